package res;

import com.quavatia.app.screenoff.R;

/**
 * Drawable resource ids, taken from the app's R.
 */
public final class DrawableRes {
    private DrawableRes() {}

    public static final int ic_notifications_active_black_24dp = R.drawable.ic_notifications_active_black_24dp;
    public static final int ic_notifications_off_black_24dp = R.drawable.ic_notifications_off_black_24dp;
}
