package app.res;

import com.quavatia.app.screenoff.R;

/**
 * Drawable resource ids (notification and list icons), taken from the app's R.
 */
public final class NotificationResources {
    private NotificationResources() {}

    public static final int actionIcon = R.drawable.action_icon;
    public static final int availableIcon = R.drawable.available_icon;
    public static final int smallIcon = R.drawable.small_icon;
    public static final int unavailableIcon = R.drawable.unavailable_icon;
}
