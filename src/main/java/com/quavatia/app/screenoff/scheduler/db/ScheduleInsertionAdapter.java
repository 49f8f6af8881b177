/*
 * Maps a Schedule onto the nineteen columns of the schedule table: Room builds the statement from
 * createQuery() and calls bind() for each entity, which fills placeholders 1 to 19 in column
 * order.
 */
package com.quavatia.app.screenoff.scheduler.db;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

/**
 * Writes a Schedule through INSERT OR REPLACE. The bind order must follow the column list in
 * createQuery().
 */
public final class ScheduleInsertionAdapter extends EntityInsertAdapter<Schedule> {
    ScheduleInsertionAdapter() {
    }

    @Override
    protected String createQuery() {
        // nullif(?, 0) sends NULL instead of 0 for the id, so SQLite picks the row id; any other
        // id is written as given, and OR REPLACE overwrites a row that already has it.
        return "INSERT OR REPLACE INTO `schedule` (`id`,`schedule_on`,`name`,`hour`,`minute`,`weeks`,`task_sleep_timer_on`,`sleep_timer_time`,`task_screen_off_timeout_on`,`screen_off_timeout`,`task_screen_off_on`,`task_music_off_on`,`task_alarm_on`,`alarm_name`,`alarm_path`,`task_vibration_on`,`alarm_snooze_length`,`alarm_auto_silence`,`alarm_volume`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, Schedule entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getId());
        // Booleans are stored as 1 or 0, here and at positions 7, 9, 11, 12, 13 and 16.
        statement.bindLong(2, entity.isEnabled() ? 1L : 0L);
        String name = entity.getName();
        // name, alarm_name and alarm_path can hold NULL, so each null string goes through bindNull
        // rather than bindText.
        if (name == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, name);
        }
        statement.bindLong(4, entity.getHour());
        statement.bindLong(5, entity.getMinute());
        statement.bindLong(6, entity.getWeeks());
        statement.bindLong(7, entity.isSleepTimer() ? 1L : 0L);
        statement.bindLong(8, entity.getSleepTimerTime());
        statement.bindLong(9, entity.isScreenTimeout() ? 1L : 0L);
        statement.bindLong(10, entity.getTimeout());
        statement.bindLong(11, entity.isScreenOff() ? 1L : 0L);
        // Getter names differ from column names: isVolumeFade fills task_music_off_on and, at 18,
        // getTimeoutMinutes fills alarm_auto_silence; the index, not the name, picks the column.
        statement.bindLong(12, entity.isVolumeFade() ? 1L : 0L);
        statement.bindLong(13, entity.isAlarmSound() ? 1L : 0L);
        String alarmName = entity.getRingtoneTitle();
        if (alarmName == null) {
            statement.bindNull(14);
        } else {
            statement.bindText(14, alarmName);
        }
        String alarmPath = entity.getRingtoneUri();
        if (alarmPath == null) {
            statement.bindNull(15);
        } else {
            statement.bindText(15, alarmPath);
        }
        statement.bindLong(16, entity.isAlarmVibration() ? 1L : 0L);
        statement.bindLong(17, entity.getSnoozeMinutes());
        statement.bindLong(18, entity.getTimeoutMinutes());
        // alarm_volume is the only floating-point column, so it alone uses bindDouble.
        statement.bindDouble(19, entity.getVolume());
    }
}
