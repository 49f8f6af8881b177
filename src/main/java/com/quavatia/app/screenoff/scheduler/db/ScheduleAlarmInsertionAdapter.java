/*
 * Turns a ScheduleAlarm into one schedule_alarm row: Room takes the SQL from createQuery() and
 * calls bind() for each entity, filling the five placeholders by 1-based position.
 */
package com.quavatia.app.screenoff.scheduler.db;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

/**
 * Writes a ScheduleAlarm through INSERT OR REPLACE, in the order of the column list in
 * createQuery().
 */
public final class ScheduleAlarmInsertionAdapter extends EntityInsertAdapter<ScheduleAlarm> {
    ScheduleAlarmInsertionAdapter() {
    }

    @Override
    protected String createQuery() {
        // The id has no nullif here, unlike the schedule insert, so an id of 0 is written as 0.
        return "INSERT OR REPLACE INTO `schedule_alarm` (`id`,`is_sounding`,`snoozing_hour`,`snoozing_minute`,`snoozing_day_week`) VALUES (?,?,?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, ScheduleAlarm entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getId());
        // SQLite has no boolean type, so is_sounding is stored as 1 or 0.
        statement.bindLong(2, entity.isSounding() ? 1L : 0L);
        statement.bindLong(3, entity.getSnoozingHour());
        statement.bindLong(4, entity.getSnoozingMinute());
        statement.bindLong(5, entity.getSnoozingDayWeek());
    }
}
