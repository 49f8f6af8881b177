package common;

import com.quavatia.app.screenoff.R;

/**
 * Style resource ids, taken from the app's R.
 */
public final class StyleRes {
    private StyleRes() {}

    public static final int defaultDialogTheme = R.style.defaultDialogTheme;
}
