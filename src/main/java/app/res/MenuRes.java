package app.res;

import com.quavatia.app.screenoff.R;

/**
 * Menu resource ids, taken from the app's R.
 */
public final class MenuRes {
    private MenuRes() {}

    public static final int editMenu = R.menu.edit_menu;
}
