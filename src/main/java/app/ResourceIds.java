package app;

import com.quavatia.app.screenoff.R;

/**
 * View ids, taken from the app's R.
 */
public final class ResourceIds {
    private ResourceIds() {}

    public static final int bodyText = R.id.bodyText;
    public static final int buttonInfo = R.id.buttonInfo;
    public static final int firstPicker = R.id.firstPicker;
    public static final int footerText = R.id.footerText;
    public static final int insetBottom = R.id.insetBottom;
    public static final int labelFive = R.id.labelFive;
    public static final int labelFour = R.id.labelFour;
    public static final int labelOne = R.id.labelOne;
    public static final int labelSeven = R.id.labelSeven;
    public static final int labelSix = R.id.labelSix;
    public static final int labelThree = R.id.labelThree;
    public static final int labelTwo = R.id.labelTwo;
    public static final int layoutOffType = R.id.layoutOffType;
    public static final int messageText = R.id.messageText;
    public static final int pager = R.id.pager;
    public static final int pagerImage = R.id.pagerImage;
    public static final int progressBar = R.id.progressBar;
    public static final int radioGroupOffType = R.id.radioGroupOffType;
    public static final int radioGroupStartupTab = R.id.radioGroupStartupTab;
    public static final int radioGroupTheme = R.id.radioGroupTheme;
    public static final int radioOffTypeDefault = R.id.radioOffTypeDefault;
    public static final int radioOffTypeOther = R.id.radioOffTypeOther;
    public static final int radioStartupTabFirst = R.id.radioStartupTabFirst;
    public static final int radioStartupTabSecond = R.id.radioStartupTabSecond;
    public static final int radioStartupTabThird = R.id.radioStartupTabThird;
    public static final int radioThemeDark = R.id.radioThemeDark;
    public static final int radioThemeLight = R.id.radioThemeLight;
    public static final int radioThemeSystem = R.id.radioThemeSystem;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rowAccess = R.id.rowAccess;
    public static final int rowDeveloperApps = R.id.rowDeveloperApps;
    public static final int rowDeviceAdmin = R.id.rowDeviceAdmin;
    public static final int rowExactAlarm = R.id.rowExactAlarm;
    public static final int rowLanguage = R.id.rowLanguage;
    public static final int rowNotification = R.id.rowNotification;
    public static final int rowOpenSource = R.id.rowOpenSource;
    public static final int rowRateApp = R.id.rowRateApp;
    public static final int rowServiceStatus = R.id.rowServiceStatus;
    public static final int rowWriteSettings = R.id.rowWriteSettings;
    public static final int secondPicker = R.id.secondPicker;
    public static final int sectionFive = R.id.sectionFive;
    public static final int sectionOne = R.id.sectionOne;
    public static final int sectionSeven = R.id.sectionSeven;
    public static final int sectionThree = R.id.sectionThree;
    public static final int sectionTwo = R.id.sectionTwo;
    public static final int seekBar = R.id.seekBar;
    public static final int subtitleText = R.id.subtitleText;
    public static final int switchAccess = R.id.switchAccess;
    public static final int switchAdmin = R.id.switchAdmin;
    public static final int switchExactAlarm = R.id.switchExactAlarm;
    public static final int switchNotification = R.id.switchNotification;
    public static final int switchServiceStatus = R.id.switchServiceStatus;
    public static final int switchWriteSettings = R.id.switchWriteSettings;
    public static final int tabLayout = R.id.tabLayout;
    public static final int textAppName = R.id.textAppName;
    public static final int textLanguage = R.id.textLanguage;
    public static final int textOffTypeDefault = R.id.textOffTypeDefault;
    public static final int textOffTypeOther = R.id.textOffTypeOther;
    public static final int textVersion = R.id.textVersion;
    public static final int titleText = R.id.titleText;
    public static final int toolbar = R.id.toolbar;
}
