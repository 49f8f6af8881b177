package app.res;

import com.quavatia.app.screenoff.R;

/**
 * View, tag and menu item ids, taken from the app's R.
 */
public final class ResourceIds {
    private ResourceIds() {}

    public static final int actionAdd = R.id.actionAdd;
    public static final int actionReload = R.id.actionReload;
    public static final int deleteIcon = R.id.main_icon;
    public static final int dismissDialogsButton = R.id.saveButton;
    public static final int faqButton = R.id.primaryButton;
    public static final int positionTag = R.id.positionTag;
    public static final int refreshActionBarButton = R.id.closeButton;
    public static final int resetAppBarButton = R.id.resetButton;
    public static final int scrollToTopButton = R.id.contentLayout;
    public static final int timeoutTag = R.id.timeoutTag;
}
