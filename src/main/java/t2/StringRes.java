package t2;

import com.quavatia.app.screenoff.R;

/**
 * String resource ids, taken from the app's R.
 */
public final class StringRes {
    private StringRes() {}

    public static final int app_name = R.string.app_name;
    public static final int app_title = R.string.app_title;
    public static final int msg_limit_items = R.string.msg_limit_items;
    public static final int ok = R.string.ok;
}
