package com.quavatia.app.screenoff.scheduler.db;

import data.ScheduleLog;

import o0.f_2;

import s5.l_2;

import w0.e_2;

/**
 * Writes a ScheduleLog through INSERT OR REPLACE, in the order of the column list in b().
 */
public final class ScheduleAlarmInsertionAdapter extends f_2 {
    ScheduleAlarmInsertionAdapter() {
    }

    @Override // o0.f_2
    public void a(e_2 statement, Object entity) {
        bind(statement, (ScheduleLog) entity);
    }

    @Override // o0.f_2
    protected String b() {
        // There is no nullif here, so an id of 0 is stored as 0 like any other id. An existing row
        // that conflicts with it is replaced.
        return "INSERT OR REPLACE INTO `schedule_alarm` (`id`,`is_sounding`,`snoozing_hour`,`snoozing_minute`,`snoozing_day_week`) VALUES (?,?,?,?,?)";
    }

    protected void bind(e_2 statement, ScheduleLog entity) {
        l_2.e(statement, "statement");
        l_2.e(entity, "entity");
        statement.i(1, entity.getId());
        statement.i(2, entity.isSounding() ? 1L : 0L);
        statement.i(3, entity.getSnoozingHour());
        statement.i(4, entity.getSnoozingMinute());
        statement.i(5, entity.getSnoozingDayWeek());
    }
}
