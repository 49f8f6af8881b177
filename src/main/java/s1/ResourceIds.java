package s1;

import com.quavatia.app.screenoff.R;

/**
 * View ids, taken from the app's R.
 */
public final class ResourceIds {
    private ResourceIds() {}

    public static final int timerActionButton = R.id.action_button;
    public static final int timerDecreaseButton = R.id.left_icon;
    public static final int timerIncreaseButton = R.id.right_icon;
}
