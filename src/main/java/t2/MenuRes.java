package t2;

import com.quavatia.app.screenoff.R;

/**
 * Menu resource ids, taken from the app's R.
 */
public final class MenuRes {
    private MenuRes() {}

    public static final int edit = R.menu.edit;
}
