package resources;

import com.quavatia.app.screenoff.R;

/**
 * Style resource ids, taken from the app's R.
 */
public final class StyleRes {
    private StyleRes() {}

    public static final int dialogTheme = R.style.dialogTheme;
    public static final int dialog_theme = R.style.dialog_theme;
}
