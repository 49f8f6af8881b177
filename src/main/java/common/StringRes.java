package common;

import com.quavatia.app.screenoff.R;

/**
 * String resource ids, taken from the app's R.
 */
public final class StringRes {
    private StringRes() {}

    public static final int firstTabTitle = R.string.firstTabTitle;
    public static final int secondTabTitle = R.string.secondTabTitle;
    public static final int thirdTabTitle = R.string.thirdTabTitle;
}
