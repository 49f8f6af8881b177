package app.res;

import com.quavatia.app.screenoff.R;

/**
 * String resource ids, taken from the app's R.
 */
public final class StringRes {
    private StringRes() {}

    public static final int channelName = R.string.channelName;
    public static final int closeAction = R.string.closeAction;
    public static final int deleteDialogCancel = R.string.deleteDialogCancel;
    public static final int deleteDialogConfirm = R.string.deleteDialogConfirm;
    public static final int deleteDialogMessage = R.string.deleteDialogMessage;
    public static final int deleteDialogTitle = R.string.deleteDialogTitle;
    public static final int dialogTitle = R.string.dialogTitle;
    public static final int extendFormat = R.string.extendFormat;
    public static final int hoursFormat = R.string.hoursFormat;
    public static final int hoursMinutesFormat = R.string.hoursMinutesFormat;
    public static final int keepOnOverlayFailed = R.string.keepOnOverlayFailed;
    public static final int lastTimeoutWarning = R.string.lastTimeoutWarning;
    public static final int messageAdded = R.string.messageAdded;
    public static final int messageRemoved = R.string.messageRemoved;
    public static final int minimumTimeoutsMessage = R.string.minimumTimeoutsMessage;
    public static final int minutesFormat = R.string.minutesFormat;
    public static final int noTimeLeft = R.string.noTimeLeft;
    public static final int notificationText = R.string.notificationText;
    public static final int ok = R.string.ok;
    public static final int pauseLabel = R.string.pauseLabel;
    public static final int reduceFormat = R.string.reduceFormat;
    public static final int resumeLabel = R.string.resumeLabel;
    public static final int timeLeftFormat = R.string.timeLeftFormat;
    public static final int timeout_change_failed = R.string.timeout_change_failed;
    public static final int timeout_hour_format = R.string.timeout_hour_format;
    public static final int timeout_hours_format = R.string.timeout_hours_format;
    public static final int timeout_minute_format = R.string.timeout_minute_format;
    public static final int timeout_minutes_format = R.string.timeout_minutes_format;
    public static final int timeout_second_format = R.string.timeout_second_format;
    public static final int timeout_seconds_format = R.string.timeout_seconds_format;
    public static final int timeout_sync_progress = R.string.timeout_sync_progress;
    public static final int titleApps = R.string.titleApps;
    public static final int titleEditTimeouts = R.string.titleEditTimeouts;
    public static final int titleFaqs = R.string.titleFaqs;
}
