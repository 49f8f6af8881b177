package t2;

import com.quavatia.app.screenoff.R;

/**
 * Layout resource ids, taken from the app's R.
 */
public final class LayoutRes {
    private LayoutRes() {}

    public static final int activity_edit = R.layout.activity_edit;
}
