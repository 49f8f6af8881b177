package com.quavatia.app.screenoff.scheduler.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.core.Duration;

import com.quavatia.app.screenoff.R;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * One row of the schedule table: a time of day, the weekdays it repeats on (none means once) and
 * the tasks it runs. Field defaults are the column defaults of ScheduleDatabase_Impl. Passed
 * between screens and receivers as a Parcelable.
 */
@Entity(tableName = "schedule")
public final class Schedule implements Parcelable {
    /** Longest sleep timer, in minutes, a free user's schedule keeps (see clearPremiumOptions). */
    private static final int FREE_SLEEP_TIMER_MAX = 60;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "schedule_on", defaultValue = "0")
    private boolean enabled;

    @ColumnInfo(name = "name", defaultValue = "''")
    private String name = "";

    @ColumnInfo(name = "hour", defaultValue = "-1")
    private int hour = -1;

    @ColumnInfo(name = "minute", defaultValue = "-1")
    private int minute = -1;

    /** Bit (Calendar.DAY_OF_WEEK - 1) is set for each repeat day; 0 runs once. */
    @ColumnInfo(name = "weeks", defaultValue = "0")
    private int weeks;

    @ColumnInfo(name = "task_sleep_timer_on", defaultValue = "0")
    private boolean sleepTimer;

    /** Minutes. */
    @ColumnInfo(name = "sleep_timer_time", defaultValue = "60")
    private int sleepTimerTime = 60;

    @ColumnInfo(name = "task_screen_off_timeout_on", defaultValue = "0")
    private boolean screenTimeout;

    /** Screen-off timeout in milliseconds, as stored in Settings.System. */
    @ColumnInfo(name = "screen_off_timeout", defaultValue = "-1")
    private int timeout = -1;

    @ColumnInfo(name = "task_screen_off_on", defaultValue = "0")
    private boolean screenOff;

    @ColumnInfo(name = "task_music_off_on", defaultValue = "0")
    private boolean volumeFade;

    @ColumnInfo(name = "task_alarm_on", defaultValue = "0")
    private boolean alarmSound;

    @ColumnInfo(name = "alarm_name", defaultValue = "''")
    private String ringtoneTitle = "";

    @ColumnInfo(name = "alarm_path", defaultValue = "''")
    private String ringtoneUri = "";

    @ColumnInfo(name = "task_vibration_on", defaultValue = "0")
    private boolean alarmVibration;

    /** Minutes a snooze lasts. */
    @ColumnInfo(name = "alarm_snooze_length", defaultValue = "10")
    private int snoozeMinutes = 10;

    /** Minutes a ringing alarm lasts before it snoozes by itself. */
    @ColumnInfo(name = "alarm_auto_silence", defaultValue = "5")
    private int timeoutMinutes = 5;

    /** 0 to 1. */
    @ColumnInfo(name = "alarm_volume", defaultValue = "1")
    private float volume = 1.0f;

    @Ignore
    public Schedule() {
    }

    /**
     * Arguments in column order, as the DAO reads a row.
     */
    public Schedule(long id, boolean enabled, String name, int hour, int minute, int weeks, boolean sleepTimer, int sleepTimerTime, boolean screenTimeout, int timeout, boolean screenOff, boolean volumeFade, boolean alarmSound, String ringtoneTitle, String ringtoneUri, boolean alarmVibration, int snoozeMinutes, int timeoutMinutes, float volume) {
        this.id = id;
        this.enabled = enabled;
        this.name = name;
        this.hour = hour;
        this.minute = minute;
        this.weeks = weeks;
        this.sleepTimer = sleepTimer;
        this.sleepTimerTime = sleepTimerTime;
        this.screenTimeout = screenTimeout;
        this.timeout = timeout;
        this.screenOff = screenOff;
        this.volumeFade = volumeFade;
        this.alarmSound = alarmSound;
        this.ringtoneTitle = ringtoneTitle;
        this.ringtoneUri = ringtoneUri;
        this.alarmVibration = alarmVibration;
        this.snoozeMinutes = snoozeMinutes;
        this.timeoutMinutes = timeoutMinutes;
        this.volume = volume;
    }

    private Schedule(Parcel in) {
        this(in.readLong(), in.readInt() != 0, in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt() != 0, in.readInt(), in.readInt() != 0, in.readInt(), in.readInt() != 0, in.readInt() != 0, in.readInt() != 0, in.readString(), in.readString(), in.readInt() != 0, in.readInt(), in.readInt(), in.readFloat());
    }

    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** Same order as the Parcel constructor reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(name);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(weeks);
        dest.writeInt(sleepTimer ? 1 : 0);
        dest.writeInt(sleepTimerTime);
        dest.writeInt(screenTimeout ? 1 : 0);
        dest.writeInt(timeout);
        dest.writeInt(screenOff ? 1 : 0);
        dest.writeInt(volumeFade ? 1 : 0);
        dest.writeInt(alarmSound ? 1 : 0);
        dest.writeString(ringtoneTitle);
        dest.writeString(ringtoneUri);
        dest.writeInt(alarmVibration ? 1 : 0);
        dest.writeInt(snoozeMinutes);
        dest.writeInt(timeoutMinutes);
        dest.writeFloat(volume);
    }

    // ----- Columns -------------------------------------------------------------------------------

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public boolean isSleepTimer() {
        return sleepTimer;
    }

    public void setSleepTimer(boolean sleepTimer) {
        this.sleepTimer = sleepTimer;
    }

    public int getSleepTimerTime() {
        return sleepTimerTime;
    }

    public void setSleepTimerTime(int sleepTimerTime) {
        this.sleepTimerTime = sleepTimerTime;
    }

    public boolean isScreenTimeout() {
        return screenTimeout;
    }

    public void setScreenTimeout(boolean screenTimeout) {
        this.screenTimeout = screenTimeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isScreenOff() {
        return screenOff;
    }

    public void setScreenOff(boolean screenOff) {
        this.screenOff = screenOff;
    }

    public boolean isVolumeFade() {
        return volumeFade;
    }

    public void setVolumeFade(boolean volumeFade) {
        this.volumeFade = volumeFade;
    }

    public boolean isAlarmSound() {
        return alarmSound;
    }

    public void setAlarmSound(boolean alarmSound) {
        this.alarmSound = alarmSound;
    }

    public String getRingtoneTitle() {
        return ringtoneTitle;
    }

    public void setRingtoneTitle(String ringtoneTitle) {
        this.ringtoneTitle = ringtoneTitle;
    }

    public String getRingtoneUri() {
        return ringtoneUri;
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }

    public boolean isAlarmVibration() {
        return alarmVibration;
    }

    public void setAlarmVibration(boolean alarmVibration) {
        this.alarmVibration = alarmVibration;
    }

    public int getSnoozeMinutes() {
        return snoozeMinutes;
    }

    public void setSnoozeMinutes(int snoozeMinutes) {
        this.snoozeMinutes = snoozeMinutes;
    }

    public int getTimeoutMinutes() {
        return timeoutMinutes;
    }

    public void setTimeoutMinutes(int timeoutMinutes) {
        this.timeoutMinutes = timeoutMinutes;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    // ----- Weekdays ------------------------------------------------------------------------------

    private static int dayBit(int dayOfWeek) {
        return 1 << (dayOfWeek - 1);
    }

    private boolean isDay(int dayOfWeek) {
        return (weeks & dayBit(dayOfWeek)) != 0;
    }

    private void setDay(int dayOfWeek, boolean on) {
        weeks = on ? (weeks | dayBit(dayOfWeek)) : (weeks & ~dayBit(dayOfWeek));
    }

    public boolean isMonday() {
        return isDay(Calendar.MONDAY);
    }

    public void setMonday(boolean on) {
        setDay(Calendar.MONDAY, on);
    }

    public boolean isTuesday() {
        return isDay(Calendar.TUESDAY);
    }

    public void setTuesday(boolean on) {
        setDay(Calendar.TUESDAY, on);
    }

    public boolean isWednesday() {
        return isDay(Calendar.WEDNESDAY);
    }

    public void setWednesday(boolean on) {
        setDay(Calendar.WEDNESDAY, on);
    }

    public boolean isThursday() {
        return isDay(Calendar.THURSDAY);
    }

    public void setThursday(boolean on) {
        setDay(Calendar.THURSDAY, on);
    }

    public boolean isFriday() {
        return isDay(Calendar.FRIDAY);
    }

    public void setFriday(boolean on) {
        setDay(Calendar.FRIDAY, on);
    }

    public boolean isSaturday() {
        return isDay(Calendar.SATURDAY);
    }

    public void setSaturday(boolean on) {
        setDay(Calendar.SATURDAY, on);
    }

    public boolean isSunday() {
        return isDay(Calendar.SUNDAY);
    }

    public void setSunday(boolean on) {
        setDay(Calendar.SUNDAY, on);
    }

    /** True when at least one weekday is set; otherwise the schedule runs once. */
    public boolean isRepeating() {
        return (weeks & 0x7f) != 0;
    }

    // ----- State ---------------------------------------------------------------------------------

    /**
     * A time of day is set and at least one task is on; the same six task flags that
     * ScheduleDao.disableIdleSchedules looks at.
     */
    public boolean isValid() {
        boolean hasTask = sleepTimer || screenTimeout || screenOff || volumeFade || alarmSound || alarmVibration;
        return hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59 && hasTask;
    }

    /**
     * The options ScheduleDao.resetActiveTasks takes from free users: screen off, volume fade and
     * a sleep timer longer than the free maximum.
     */
    public boolean hasPremiumOptions() {
        return screenOff || volumeFade || sleepTimerTime > FREE_SLEEP_TIMER_MAX;
    }

    public void clearPremiumOptions() {
        screenOff = false;
        volumeFade = false;
        if (sleepTimerTime > FREE_SLEEP_TIMER_MAX) {
            sleepTimerTime = FREE_SLEEP_TIMER_MAX;
        }
    }

    /** True when a ringtone has been picked for the alarm. */
    public boolean hasRingtone() {
        return ringtoneUri != null && !ringtoneUri.isEmpty();
    }

    // ----- Times ---------------------------------------------------------------------------------

    /**
     * The first run strictly after the given time: today or a later day at hour:minute, on a set
     * weekday when the schedule repeats. The argument is not changed.
     */
    public Calendar getStartTimeAfter(Calendar after) {
        Calendar time = (Calendar) after.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (!time.after(after)) {
            time.add(Calendar.DATE, 1);
        }
        if (isRepeating()) {
            for (int i = 0; i < 7 && !isDay(time.get(Calendar.DAY_OF_WEEK)); i++) {
                time.add(Calendar.DATE, 1);
            }
        }
        return time;
    }

    // ----- Texts ---------------------------------------------------------------------------------

    /** hour:minute in the device's 12- or 24-hour style, without the AM/PM marker. */
    public String getTimeText(Context context) {
        if (DateFormat.is24HourFormat(context)) {
            return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        }
        int h = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.getDefault(), "%d:%02d", h, minute);
    }

    /** The AM/PM marker, or "" in 24-hour style. */
    public String getAmPm(Context context) {
        if (DateFormat.is24HourFormat(context)) {
            return "";
        }
        return DateFormatSymbols.getInstance().getAmPmStrings()[hour < 12 ? 0 : 1];
    }

    /** Short names of the repeat days from the first day of the week, or "" for a one-time run. */
    public String getDescription() {
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        int first = Calendar.getInstance().getFirstDayOfWeek();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            int day = (first - 1 + i) % 7 + 1;
            if (isDay(day)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(names[day]);
            }
        }
        return sb.toString();
    }

    /** Weekday and time of the next run from now. */
    public String getNextTime(Context context) {
        long millis = getStartTimeAfter(Calendar.getInstance()).getTimeInMillis();
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_TIME);
    }

    /** The sleep timer length as h:mm. */
    public String getSleepTimerText() {
        return String.format(Locale.getDefault(), "%d:%02d", sleepTimerTime / 60, sleepTimerTime % 60);
    }

    /** The screen-off timeout as text, e.g. "30 seconds". */
    public String getTimeoutText(Context context) {
        Duration duration = new Duration();
        duration.setMillis(context, timeout);
        return duration.describe(context);
    }

    /** The alarm's ringtone title, or "" when none is set. */
    public String getRingtoneLabel(Context context) {
        return ringtoneTitle != null ? ringtoneTitle : "";
    }

    /** How long the alarm rings before it snoozes by itself. */
    public String getAutoSilenceText(Context context) {
        return minutesText(context, timeoutMinutes);
    }

    /** How long a snooze lasts. */
    public String getSnoozeLengthText(Context context) {
        return minutesText(context, snoozeMinutes);
    }

    /** The time a snooze started now would end, in the device's time style. */
    public String getSnoozeEndText(Context context) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, snoozeMinutes);
        return DateFormat.getTimeFormat(context).format(time.getTime());
    }

    private static String minutesText(Context context, int minutes) {
        return context.getString(minutes == 1 ? R.string.minute_format : R.string.minutes_format, minutes);
    }
}
