package resources;

import com.quavatia.app.screenoff.R;

/**
 * Dimension resource ids, taken from the app's R.
 */
public final class DimenRes {
    private DimenRes() {}

    public static final int task_alarm_icon_padding = R.dimen.task_alarm_icon_padding;
}
