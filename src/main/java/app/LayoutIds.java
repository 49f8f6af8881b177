package app;

import com.quavatia.app.screenoff.R;

/**
 * Layout resource ids, taken from the app's R.
 */
public final class LayoutIds {
    private LayoutIds() {}

    public static final int details = R.layout.details;
    public static final int list = R.layout.list;
    public static final int loading = R.layout.loading;
    public static final int pager = R.layout.pager;
    public static final int picker = R.layout.picker;
    public static final int settings = R.layout.settings;
}
