package resources;

import com.quavatia.app.screenoff.R;

/**
 * Drawable resource ids, taken from the app's R.
 */
public final class NotificationResources {
    private NotificationResources() {}

    public static final int groupSummaryTitle = R.drawable.group_summary_title;
}
