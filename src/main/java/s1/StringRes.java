package s1;

import com.quavatia.app.screenoff.R;

/**
 * String resource ids, taken from the app's R.
 */
public final class StringRes {
    private StringRes() {}

    public static final int deviceAdminDisabled = R.string.deviceAdminDisabled;
    public static final int deviceAdminEnabled = R.string.deviceAdminEnabled;
    public static final int permissionInfoTypeOneAdmin = R.string.permissionInfoTypeOneAdmin;
    public static final int permissionInfoTypeOneAlternate = R.string.permissionInfoTypeOneAlternate;
    public static final int permissionInfoTypeOneExtra = R.string.permissionInfoTypeOneExtra;
    public static final int permissionInfoTypeOneMain = R.string.permissionInfoTypeOneMain;
    public static final int permissionInfoTypeOneScreenOff = R.string.permissionInfoTypeOneScreenOff;
    public static final int permissionInfoTypeTwoAlternate = R.string.permissionInfoTypeTwoAlternate;
    public static final int permissionInfoTypeTwoExtra = R.string.permissionInfoTypeTwoExtra;
    public static final int permissionInfoTypeTwoMain = R.string.permissionInfoTypeTwoMain;
    public static final int permissionInfoTypeTwoSecond = R.string.permissionInfoTypeTwoSecond;
    public static final int permissionInfoTypeTwoThird = R.string.permissionInfoTypeTwoThird;
    public static final int screenOffTile = R.string.screenOffTile;
    public static final int sleepTimerRunning = R.string.sleepTimerRunning;
    public static final int sleepTimerStopped = R.string.sleepTimerStopped;
    public static final int sleepTimerTile = R.string.sleepTimerTile;
    public static final int timerActionActive = R.string.timerActionActive;
    public static final int timerActionIdle = R.string.timerActionIdle;
    public static final int updateDownloaded = R.string.updateDownloaded;
    public static final int updateInstall = R.string.updateInstall;
}
