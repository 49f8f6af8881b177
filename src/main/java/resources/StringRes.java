package resources;

import com.quavatia.app.screenoff.R;

/**
 * String resource ids, taken from the app's R.
 */
public final class StringRes {
    private StringRes() {}

    public static final int buttonAdd = R.string.buttonAdd;
    public static final int buttonSave = R.string.buttonSave;
    public static final int cancel = R.string.cancel;
    public static final int day_format = R.string.day_format;
    public static final int days_format = R.string.days_format;
    public static final int delete = R.string.delete;
    public static final int delete_schedule_message = R.string.delete_schedule_message;
    public static final int delete_schedule_title = R.string.delete_schedule_title;
    public static final int hour_format = R.string.hour_format;
    public static final int hours_format = R.string.hours_format;
    public static final int intervalDialogTitle = R.string.intervalDialogTitle;
    public static final int invalidSchedule = R.string.invalidSchedule;
    public static final int minute_after_hours_format = R.string.minute_after_hours_format;
    public static final int minute_format = R.string.minute_format;
    public static final int minutes_after_hours_format = R.string.minutes_after_hours_format;
    public static final int minutes_format = R.string.minutes_format;
    public static final int no_next_schedule = R.string.no_next_schedule;
    public static final int notice = R.string.notice;
    public static final int off = R.string.off;
    public static final int ok = R.string.ok;
    public static final int on = R.string.on;
    public static final int openTab = R.string.openTab;
    public static final int overlaySettingsMessage = R.string.overlaySettingsMessage;
    public static final int overlayStartFailed = R.string.overlayStartFailed;
    public static final int permissionRequestFailed = R.string.permissionRequestFailed;
    public static final int remaining_format = R.string.remaining_format;
    public static final int remaining_next_format = R.string.remaining_next_format;
    public static final int remaining_next_under_minute = R.string.remaining_next_under_minute;
    public static final int remaining_under_minute = R.string.remaining_under_minute;
    public static final int scheduleLimitFree = R.string.scheduleLimitFree;
    public static final int scheduleLimitPremium = R.string.scheduleLimitPremium;
    public static final int schedule_pending_format = R.string.schedule_pending_format;
    public static final int schedule_timeout_restored = R.string.schedule_timeout_restored;
    public static final int schedules_reset = R.string.schedules_reset;
    public static final int schedules_updated = R.string.schedules_updated;
    public static final int snoozeDialogTitle = R.string.snoozeDialogTitle;
    public static final int task_alarm = R.string.task_alarm;
    public static final int titleAddSchedule = R.string.titleAddSchedule;
    public static final int titleEditSchedule = R.string.titleEditSchedule;
    public static final int unavailable = R.string.unavailable;
    public static final int upgrade = R.string.upgrade;
    public static final int writeSettingsRequired = R.string.writeSettingsRequired;
}
