package com.quavatia.app.screenoff.scheduler.db;

import data.Schedule;

import o0.e_2;

import s5.l_2;

/**
 * Rewrites every column of the schedule row whose id matches the entity's id.
 */
public final class ScheduleUpdateAdapter extends e_2 {
    ScheduleUpdateAdapter() {
    }

    @Override // o0.e_2
    public void a(w0.e_2 statement, Object entity) {
        bind(statement, (Schedule) entity);
    }

    @Override // o0.e_2
    protected String b() {
        // The SET list also rewrites id, with the same value as the WHERE. OR ABORT stops this
        // statement on a constraint violation. An id with no row updates nothing.
        return "UPDATE OR ABORT `schedule` SET `id` = ?,`schedule_on` = ?,`name` = ?,`hour` = ?,`minute` = ?,`weeks` = ?,`task_sleep_timer_on` = ?,`sleep_timer_time` = ?,`task_screen_off_timeout_on` = ?,`screen_off_timeout` = ?,`task_screen_off_on` = ?,`task_music_off_on` = ?,`task_alarm_on` = ?,`alarm_name` = ?,`alarm_path` = ?,`task_vibration_on` = ?,`alarm_snooze_length` = ?,`alarm_auto_silence` = ?,`alarm_volume` = ? WHERE `id` = ?";
    }

    protected void bind(w0.e_2 statement, Schedule entity) {
        l_2.e(statement, "statement");
        l_2.e(entity, "entity");
        // Placeholders 1 to 19 follow the SET list. Placeholder 20 repeats the id for the WHERE,
        // so adding a column shifts that last index.
        statement.i(1, entity.getId());
        statement.i(2, entity.getScheduleOn() ? 1L : 0L);
        String name = entity.getName();
        if (name == null) {
            statement.m(3);
        } else {
            statement.a0(3, name);
        }
        statement.i(4, entity.getHour());
        statement.i(5, entity.getMinute());
        statement.i(6, entity.getWeeks());
        statement.i(7, entity.getTaskSleepTimerOn() ? 1L : 0L);
        statement.i(8, entity.getSleepTimerTime());
        statement.i(9, entity.getTaskScreenOffTimeoutOn() ? 1L : 0L);
        statement.i(10, entity.getScreenOffTimeout());
        statement.i(11, entity.getTaskScreenOffOn() ? 1L : 0L);
        statement.i(12, entity.getTaskMusicOffOn() ? 1L : 0L);
        statement.i(13, entity.getTaskAlarmOn() ? 1L : 0L);
        String alarmName = entity.getAlarmName();
        if (alarmName == null) {
            statement.m(14);
        } else {
            statement.a0(14, alarmName);
        }
        String alarmPath = entity.getAlarmPath();
        if (alarmPath == null) {
            statement.m(15);
        } else {
            statement.a0(15, alarmPath);
        }
        statement.i(16, entity.getTaskVibrationOn() ? 1L : 0L);
        statement.i(17, entity.getAlarmSnoozeLength());
        statement.i(18, entity.getAlarmAutoSilence());
        statement.h(19, entity.getAlarmVolume());
        // The id also fills the WHERE clause.
        statement.i(20, entity.getId());
    }
}
