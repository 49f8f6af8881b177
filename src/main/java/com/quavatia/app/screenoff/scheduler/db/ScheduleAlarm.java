package com.quavatia.app.screenoff.scheduler.db;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Calendar;

/**
 * One row of the schedule_alarm table: the alarm state of the schedule with the same id, either
 * sounding now or snoozed until snoozingHour:snoozingMinute on snoozingDayWeek (-1 when not
 * snoozed).
 */
@Entity(tableName = "schedule_alarm")
public final class ScheduleAlarm {
    @PrimaryKey
    @ColumnInfo(name = "id", defaultValue = "0")
    private long id;

    @ColumnInfo(name = "is_sounding", defaultValue = "0")
    private boolean sounding;

    @ColumnInfo(name = "snoozing_hour", defaultValue = "-1")
    private int snoozingHour = -1;

    @ColumnInfo(name = "snoozing_minute", defaultValue = "-1")
    private int snoozingMinute = -1;

    /** Calendar.DAY_OF_WEEK. */
    @ColumnInfo(name = "snoozing_day_week", defaultValue = "-1")
    private int snoozingDayWeek = -1;

    @Ignore
    public ScheduleAlarm() {
    }

    public ScheduleAlarm(long id, boolean sounding, int snoozingHour, int snoozingMinute, int snoozingDayWeek) {
        this.id = id;
        this.sounding = sounding;
        this.snoozingHour = snoozingHour;
        this.snoozingMinute = snoozingMinute;
        this.snoozingDayWeek = snoozingDayWeek;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSounding() {
        return sounding;
    }

    public void setSounding(boolean sounding) {
        this.sounding = sounding;
    }

    public int getSnoozingHour() {
        return snoozingHour;
    }

    public int getSnoozingMinute() {
        return snoozingMinute;
    }

    public int getSnoozingDayWeek() {
        return snoozingDayWeek;
    }

    /** Snoozed: not sounding, with a snooze time set. */
    public boolean isPending() {
        return !sounding && snoozingHour >= 0 && snoozingMinute >= 0;
    }

    /** The schedule is snoozed until the given time. */
    public void setSnoozeTime(long id, int hour, int minute, int dayOfWeek) {
        this.id = id;
        this.sounding = false;
        this.snoozingHour = hour;
        this.snoozingMinute = minute;
        this.snoozingDayWeek = dayOfWeek;
    }

    /** The schedule's alarm is sounding now; any snooze time is over. */
    public void setActive(long id) {
        this.id = id;
        this.sounding = true;
        clearSnooze();
    }

    /** Back to the state of a schedule with no alarm row. */
    public void remove(long id) {
        this.id = id;
        this.sounding = false;
        clearSnooze();
    }

    public void copyFrom(ScheduleAlarm other) {
        this.id = other.id;
        this.sounding = other.sounding;
        this.snoozingHour = other.snoozingHour;
        this.snoozingMinute = other.snoozingMinute;
        this.snoozingDayWeek = other.snoozingDayWeek;
    }

    private void clearSnooze() {
        this.snoozingHour = -1;
        this.snoozingMinute = -1;
        this.snoozingDayWeek = -1;
    }

    /** The snooze end time in the device's time style, or "" when not snoozed. */
    public String getTimeText(Context context) {
        if (snoozingHour < 0 || snoozingMinute < 0) {
            return "";
        }
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, snoozingHour);
        time.set(Calendar.MINUTE, snoozingMinute);
        return DateFormat.getTimeFormat(context).format(time.getTime());
    }
}
