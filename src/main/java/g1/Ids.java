package g1;

import com.quavatia.app.screenoff.R;

/**
 * View ids, taken from the app's R.
 */
public final class Ids {
    private Ids() {}

    public static final int loadingView = R.id.loadingView;
    public static final int toolbar = R.id.toolbar;
    public static final int webView = R.id.webView;
}
