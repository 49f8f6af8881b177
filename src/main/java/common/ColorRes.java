package common;

import com.quavatia.app.screenoff.R;

/**
 * Color resource ids, taken from the app's R.
 */
public final class ColorRes {
    private ColorRes() {}

    public static final int altThemeColor = R.color.altThemeColor;
    public static final int defaultThemeColor = R.color.defaultThemeColor;
}
