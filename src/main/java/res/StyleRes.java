package res;

import com.quavatia.app.screenoff.R;

/**
 * Style resource ids, taken from the app's R.
 */
public final class StyleRes {
    private StyleRes() {}

    public static final int AlertDialogTheme = R.style.AlertDialogTheme;
    public static final int alert_dialog_theme = R.style.alert_dialog_theme;
    public static final int dialog_theme = R.style.dialog_theme;
}
