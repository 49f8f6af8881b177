package res;

import com.quavatia.app.screenoff.R;

/**
 * Layout resource ids, taken from the app's R.
 */
public final class LayoutIds {
    private LayoutIds() {}

    public static final int dual_list = R.layout.dual_list;
    public static final int frame_icon_item = R.layout.frame_icon_item;
    public static final int frame_image_pair = R.layout.frame_image_pair;
    public static final int icon_text_item = R.layout.icon_text_item;
    public static final int image_pair_item = R.layout.image_pair_item;
    public static final int list_progress = R.layout.list_progress;
    public static final int list_progress_panel = R.layout.list_progress_panel;
    public static final int main = R.layout.main;
    public static final int main_scroll = R.layout.main_scroll;
    public static final int permissionDetail = R.layout.permission_detail;
    public static final int permission_page = R.layout.permission_page;
    public static final int progress_text = R.layout.progress_text;
    public static final int relative_item = R.layout.relative_item;
    public static final int screenOffTimeoutWidget = R.layout.screen_off_timeout_widget;
    public static final int screenOffWidget = R.layout.screen_off_widget;
    public static final int scroll_panel = R.layout.scroll_panel;
    public static final int search_list = R.layout.search_list;
    public static final int seek_bar_panel = R.layout.seek_bar_panel;
    public static final int settings = R.layout.settings_timeout;
    public static final int settings_panel = R.layout.settings_panel;
    public static final int sleepTimerWidget = R.layout.sleep_timer_widget;
    public static final int status = R.layout.status;
    public static final int tab_pager = R.layout.tab_pager;
    public static final int time_picker = R.layout.time_picker;
    public static final int timerPage = R.layout.timer_page;
    public static final int two_text_item = R.layout.two_text_item;
}
