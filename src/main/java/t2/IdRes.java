package t2;

import com.quavatia.app.screenoff.R;

/**
 * View and menu item ids, taken from the app's R.
 */
public final class IdRes {
    private IdRes() {}

    public static final int action_confirm = R.id.action_confirm;
    public static final int action_reset = R.id.action_reset;
    public static final int action_save = R.id.action_save;
    public static final int simple_empty_view = R.id.simple_empty_view;
    public static final int toolbar = R.id.toolbar;
    public static final int total_count = R.id.total_count;
    public static final int unused_count = R.id.unused_count;
    public static final int unused_recycler = R.id.topRecyclerView;
    public static final int used_count = R.id.used_count;
    public static final int used_recycler = R.id.bottomRecyclerView;
}
