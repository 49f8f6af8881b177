package app.res;

import com.quavatia.app.screenoff.R;

/**
 * Style resource ids, taken from the app's R.
 */
public final class StyleRes {
    private StyleRes() {}

    public static final int alertDialogStyle = R.style.alertDialogStyle;
    public static final int dialogTheme = R.style.dialogTheme;
}
