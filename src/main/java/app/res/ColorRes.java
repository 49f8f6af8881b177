package app.res;

import com.quavatia.app.screenoff.R;

/**
 * Color resource ids, taken from the app's R.
 */
public final class ColorRes {
    private ColorRes() {}

    public static final int snackbarBackground = R.color.snackbarBackground;
}
