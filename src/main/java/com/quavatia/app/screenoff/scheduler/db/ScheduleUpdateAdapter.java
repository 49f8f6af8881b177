/*
 * Rewrites every column of an existing schedule row, matched by id: Room takes the UPDATE from
 * createQuery() and calls bind() for each entity, binding the same nineteen values as the insert
 * adapter and then the id once more.
 */
package com.quavatia.app.screenoff.scheduler.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleUpdateAdapter extends EntityDeleteOrUpdateAdapter<Schedule> {
    ScheduleUpdateAdapter() {
    }

    @Override
    protected String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing rows;
        // an id that matches no row changes nothing and adds no row.
        return "UPDATE OR ABORT `schedule` SET `id` = ?,`schedule_on` = ?,`name` = ?,`hour` = ?,`minute` = ?,`weeks` = ?,`task_sleep_timer_on` = ?,`sleep_timer_time` = ?,`task_screen_off_timeout_on` = ?,`screen_off_timeout` = ?,`task_screen_off_on` = ?,`task_music_off_on` = ?,`task_alarm_on` = ?,`alarm_name` = ?,`alarm_path` = ?,`task_vibration_on` = ?,`alarm_snooze_length` = ?,`alarm_auto_silence` = ?,`alarm_volume` = ? WHERE `id` = ?";
    }

    @Override
    protected void bind(SQLiteStatement statement, Schedule entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The id is bound without nullif, so SET id = ? writes back the same id the WHERE clause
        // matches and the row keeps its key.
        statement.bindLong(1, entity.getId());
        // Booleans are stored as 1 or 0, here and at positions 7, 9, 11, 12, 13 and 16.
        statement.bindLong(2, entity.isEnabled() ? 1L : 0L);
        String name = entity.getName();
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
        // As in the insert adapter, isVolumeFade fills task_music_off_on and getTimeoutMinutes
        // fills alarm_auto_silence; only the index decides the column.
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
        // Indexes 1 to 19 must stay in step with the SET list, and the WHERE placeholder comes
        // after all of them, so it takes index 20.
        statement.bindDouble(19, entity.getVolume());
        // The id also fills the WHERE clause.
        statement.bindLong(20, entity.getId());
    }
}
