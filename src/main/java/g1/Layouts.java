package g1;

import com.quavatia.app.screenoff.R;

/**
 * Layout resource ids, taken from the app's R.
 */
public final class Layouts {
    private Layouts() {}

    public static final int help = R.layout.help;
}
