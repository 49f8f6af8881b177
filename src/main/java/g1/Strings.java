package g1;

import com.quavatia.app.screenoff.R;

/**
 * String resource ids, taken from the app's R.
 */
public final class Strings {
    private Strings() {}

    public static final int helpTitle = R.string.helpTitle;
}
