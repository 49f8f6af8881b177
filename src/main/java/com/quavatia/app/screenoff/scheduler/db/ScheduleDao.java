package com.quavatia.app.screenoff.scheduler.db;

import data.Schedule;

import data.ScheduleLog;

import arrays.o_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import o0.e_2;
import o0.f_2;
import o0.u_2;

import s5.g_2;
import s5.l_2;

import u0.i_2;
import u0.j_2;
import u0.n_2;

/**
 * Data access for the schedule and schedule_alarm tables. Every public method hands its work to
 * u0.b_2.c. Reads pass (true, false) and writes pass (false, true), so a new method should copy
 * the flag pair of its kind.
 */
public final class ScheduleDao implements data.ScheduleDao {
    public static final Companion Companion = new Companion(null);

    private final u_2 db;
    private final e_2 deletionAdapterOfSchedule;
    private final f_2 insertionAdapterOfSchedule;
    private final f_2 insertionAdapterOfScheduleAlarm;
    private final e_2 updateAdapterOfSchedule;

    /**
     * The four adapters are built once here and then reused by every insert, delete and update
     * call on this DAO.
     */
    public ScheduleDao(u_2 __db) {
        l_2.e(__db, "__db");
        this.db = __db;
        this.insertionAdapterOfSchedule = new ScheduleInsertionAdapter();
        this.insertionAdapterOfScheduleAlarm = new ScheduleAlarmInsertionAdapter();
        this.deletionAdapterOfSchedule = new ScheduleDeletionAdapter();
        this.updateAdapterOfSchedule = new ScheduleUpdateAdapter();
    }

    /**
     * Every *OnConnection helper closes its statement in a finally block, so it is closed on every
     * exit path, including an exception thrown while binding or reading rows.
     */
    private static final int clearScreenOffTasksOnConnection(String sql, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            statement.Z0();
            return i_2.b(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * The row is matched by id alone, so the other fields of the passed Schedule do not affect
     * which row goes.
     */
    private static final int deleteScheduleOnConnection(ScheduleDao scheduleDao, Schedule schedule, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        return scheduleDao.deletionAdapterOfSchedule.c(_connection, schedule);
    }

    /**
     * An id that matches no row deletes nothing and throws nothing.
     */
    private static final int deleteScheduleAlarmOnConnection(String sql, long id, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            statement.i(1, id);
            statement.Z0();
            return i_2.b(_connection);
        } finally {
            statement.close();
        }
    }

    private static final int disableIdleSchedulesOnConnection(String sql, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            statement.Z0();
            return i_2.b(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Builds one Schedule per row. Only name, alarm_name and alarm_path are checked for SQL NULL;
     * every other column is read as a number directly.
     */
    private static final List getAllOnConnection(String sql, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            int idIndex = j_2.c(statement, "id");
            int scheduleOnIndex = j_2.c(statement, "schedule_on");
            int nameIndex = j_2.c(statement, "name");
            int hourIndex = j_2.c(statement, "hour");
            int minuteIndex = j_2.c(statement, "minute");
            int weeksIndex = j_2.c(statement, "weeks");
            int taskSleepTimerOnIndex = j_2.c(statement, "task_sleep_timer_on");
            int sleepTimerTimeIndex = j_2.c(statement, "sleep_timer_time");
            int taskScreenOffTimeoutOnIndex = j_2.c(statement, "task_screen_off_timeout_on");
            int screenOffTimeoutIndex = j_2.c(statement, "screen_off_timeout");
            int taskScreenOffOnIndex = j_2.c(statement, "task_screen_off_on");
            int taskMusicOffOnIndex = j_2.c(statement, "task_music_off_on");
            int taskAlarmOnIndex = j_2.c(statement, "task_alarm_on");
            int alarmNameIndex = j_2.c(statement, "alarm_name");
            int alarmPathIndex = j_2.c(statement, "alarm_path");
            int taskVibrationOnIndex = j_2.c(statement, "task_vibration_on");
            int alarmSnoozeLengthIndex = j_2.c(statement, "alarm_snooze_length");
            int alarmAutoSilenceIndex = j_2.c(statement, "alarm_auto_silence");
            int alarmVolumeIndex = j_2.c(statement, "alarm_volume");
            // With no rows the result is an empty list, never null.
            ArrayList list = new ArrayList();
            while (statement.Z0()) {
                long id = statement.getLong(idIndex);
                // Flags are true for any nonzero value, but only after narrowing to int. A stored
                // 4294967296 (2^32) narrows to 0 and reads as false.
                boolean scheduleOn = ((int) statement.getLong(scheduleOnIndex)) != 0;
                String name = statement.isNull(nameIndex) ? null : statement.s0(nameIndex);
                int hour = (int) statement.getLong(hourIndex);
                int minute = (int) statement.getLong(minuteIndex);
                int weeks = (int) statement.getLong(weeksIndex);
                boolean taskSleepTimerOn = ((int) statement.getLong(taskSleepTimerOnIndex)) != 0;
                int sleepTimerTime = (int) statement.getLong(sleepTimerTimeIndex);
                boolean taskScreenOffTimeoutOn = ((int) statement.getLong(taskScreenOffTimeoutOnIndex)) != 0;
                int screenOffTimeout = (int) statement.getLong(screenOffTimeoutIndex);
                boolean taskScreenOffOn = ((int) statement.getLong(taskScreenOffOnIndex)) != 0;
                boolean taskMusicOffOn = ((int) statement.getLong(taskMusicOffOnIndex)) != 0;
                boolean taskAlarmOn = ((int) statement.getLong(taskAlarmOnIndex)) != 0;
                String alarmName = statement.isNull(alarmNameIndex) ? null : statement.s0(alarmNameIndex);
                String alarmPath = statement.isNull(alarmPathIndex) ? null : statement.s0(alarmPathIndex);
                boolean taskVibrationOn = ((int) statement.getLong(taskVibrationOnIndex)) != 0;
                int alarmSnoozeLength = (int) statement.getLong(alarmSnoozeLengthIndex);
                int alarmAutoSilence = (int) statement.getLong(alarmAutoSilenceIndex);
                // alarm_volume is read as a double and narrowed to float, so it can lose
                // precision.
                float alarmVolume = (float) statement.getDouble(alarmVolumeIndex);
                // Arguments are positional and must follow Schedule's constructor order. Swapping
                // two int fields such as hour and minute still compiles but stores them crossed.
                list.add(new Schedule(id, scheduleOn, name, hour, minute, weeks, taskSleepTimerOn, sleepTimerTime, taskScreenOffTimeoutOn, screenOffTimeout, taskScreenOffOn, taskMusicOffOn, taskAlarmOn, alarmName, alarmPath, taskVibrationOn, alarmSnoozeLength, alarmAutoSilence, alarmVolume));
            }
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Alarm rows carry no nullable columns, so nothing here is null-checked.
     */
    private static final List getAllAlarmsOnConnection(String sql, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            int idIndex = j_2.c(statement, "id");
            int isSoundingIndex = j_2.c(statement, "is_sounding");
            int snoozingHourIndex = j_2.c(statement, "snoozing_hour");
            int snoozingMinuteIndex = j_2.c(statement, "snoozing_minute");
            int snoozingDayWeekIndex = j_2.c(statement, "snoozing_day_week");
            ArrayList list = new ArrayList();
            while (statement.Z0()) {
                long id = statement.getLong(idIndex);
                list.add(new ScheduleLog(id, ((int) statement.getLong(isSoundingIndex)) != 0, (int) statement.getLong(snoozingHourIndex), (int) statement.getLong(snoozingMinuteIndex), (int) statement.getLong(snoozingDayWeekIndex)));
            }
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Same column-to-Schedule mapping as getAllOnConnection. A change to the columns or to
     * Schedule must be made in both, and in getScheduleOnConnection.
     */
    private static final List getEnabledSchedulesOnConnection(String sql, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            int idIndex = j_2.c(statement, "id");
            int scheduleOnIndex = j_2.c(statement, "schedule_on");
            int nameIndex = j_2.c(statement, "name");
            int hourIndex = j_2.c(statement, "hour");
            int minuteIndex = j_2.c(statement, "minute");
            int weeksIndex = j_2.c(statement, "weeks");
            int taskSleepTimerOnIndex = j_2.c(statement, "task_sleep_timer_on");
            int sleepTimerTimeIndex = j_2.c(statement, "sleep_timer_time");
            int taskScreenOffTimeoutOnIndex = j_2.c(statement, "task_screen_off_timeout_on");
            int screenOffTimeoutIndex = j_2.c(statement, "screen_off_timeout");
            int taskScreenOffOnIndex = j_2.c(statement, "task_screen_off_on");
            int taskMusicOffOnIndex = j_2.c(statement, "task_music_off_on");
            int taskAlarmOnIndex = j_2.c(statement, "task_alarm_on");
            int alarmNameIndex = j_2.c(statement, "alarm_name");
            int alarmPathIndex = j_2.c(statement, "alarm_path");
            int taskVibrationOnIndex = j_2.c(statement, "task_vibration_on");
            int alarmSnoozeLengthIndex = j_2.c(statement, "alarm_snooze_length");
            int alarmAutoSilenceIndex = j_2.c(statement, "alarm_auto_silence");
            int alarmVolumeIndex = j_2.c(statement, "alarm_volume");
            ArrayList list = new ArrayList();
            while (statement.Z0()) {
                long id = statement.getLong(idIndex);
                boolean scheduleOn = ((int) statement.getLong(scheduleOnIndex)) != 0;
                String name = statement.isNull(nameIndex) ? null : statement.s0(nameIndex);
                int hour = (int) statement.getLong(hourIndex);
                int minute = (int) statement.getLong(minuteIndex);
                int weeks = (int) statement.getLong(weeksIndex);
                boolean taskSleepTimerOn = ((int) statement.getLong(taskSleepTimerOnIndex)) != 0;
                int sleepTimerTime = (int) statement.getLong(sleepTimerTimeIndex);
                boolean taskScreenOffTimeoutOn = ((int) statement.getLong(taskScreenOffTimeoutOnIndex)) != 0;
                int screenOffTimeout = (int) statement.getLong(screenOffTimeoutIndex);
                boolean taskScreenOffOn = ((int) statement.getLong(taskScreenOffOnIndex)) != 0;
                boolean taskMusicOffOn = ((int) statement.getLong(taskMusicOffOnIndex)) != 0;
                boolean taskAlarmOn = ((int) statement.getLong(taskAlarmOnIndex)) != 0;
                String alarmName = statement.isNull(alarmNameIndex) ? null : statement.s0(alarmNameIndex);
                String alarmPath = statement.isNull(alarmPathIndex) ? null : statement.s0(alarmPathIndex);
                boolean taskVibrationOn = ((int) statement.getLong(taskVibrationOnIndex)) != 0;
                int alarmSnoozeLength = (int) statement.getLong(alarmSnoozeLengthIndex);
                int alarmAutoSilence = (int) statement.getLong(alarmAutoSilenceIndex);
                float alarmVolume = (float) statement.getDouble(alarmVolumeIndex);
                list.add(new Schedule(id, scheduleOn, name, hour, minute, weeks, taskSleepTimerOn, sleepTimerTime, taskScreenOffTimeoutOn, screenOffTimeout, taskScreenOffOn, taskMusicOffOn, taskAlarmOn, alarmName, alarmPath, taskVibrationOn, alarmSnoozeLength, alarmAutoSilence, alarmVolume));
            }
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Unlike getScheduleAlarmOnConnection, a missing row is an error here rather than a null
     * result.
     */
    private static final Schedule getScheduleOnConnection(String sql, long scheduleId, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            statement.i(1, scheduleId);
            int idIndex = j_2.c(statement, "id");
            int scheduleOnIndex = j_2.c(statement, "schedule_on");
            int nameIndex = j_2.c(statement, "name");
            int hourIndex = j_2.c(statement, "hour");
            int minuteIndex = j_2.c(statement, "minute");
            int weeksIndex = j_2.c(statement, "weeks");
            int taskSleepTimerOnIndex = j_2.c(statement, "task_sleep_timer_on");
            int sleepTimerTimeIndex = j_2.c(statement, "sleep_timer_time");
            int taskScreenOffTimeoutOnIndex = j_2.c(statement, "task_screen_off_timeout_on");
            int screenOffTimeoutIndex = j_2.c(statement, "screen_off_timeout");
            int taskScreenOffOnIndex = j_2.c(statement, "task_screen_off_on");
            int taskMusicOffOnIndex = j_2.c(statement, "task_music_off_on");
            int taskAlarmOnIndex = j_2.c(statement, "task_alarm_on");
            int alarmNameIndex = j_2.c(statement, "alarm_name");
            int alarmPathIndex = j_2.c(statement, "alarm_path");
            int taskVibrationOnIndex = j_2.c(statement, "task_vibration_on");
            int alarmSnoozeLengthIndex = j_2.c(statement, "alarm_snooze_length");
            int alarmAutoSilenceIndex = j_2.c(statement, "alarm_auto_silence");
            int alarmVolumeIndex = j_2.c(statement, "alarm_volume");
            // An id that matches no row ends in this exception, so callers must pass an existing
            // id.
            if (!statement.Z0()) {
                throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.quavatia.app.screenoff.scheduler.db.Schedule>.");
            }
            long id = statement.getLong(idIndex);
            boolean scheduleOn = ((int) statement.getLong(scheduleOnIndex)) != 0;
            String name = statement.isNull(nameIndex) ? null : statement.s0(nameIndex);
            int hour = (int) statement.getLong(hourIndex);
            int minute = (int) statement.getLong(minuteIndex);
            int weeks = (int) statement.getLong(weeksIndex);
            boolean taskSleepTimerOn = ((int) statement.getLong(taskSleepTimerOnIndex)) != 0;
            int sleepTimerTime = (int) statement.getLong(sleepTimerTimeIndex);
            boolean taskScreenOffTimeoutOn = ((int) statement.getLong(taskScreenOffTimeoutOnIndex)) != 0;
            int screenOffTimeout = (int) statement.getLong(screenOffTimeoutIndex);
            boolean taskScreenOffOn = ((int) statement.getLong(taskScreenOffOnIndex)) != 0;
            boolean taskMusicOffOn = ((int) statement.getLong(taskMusicOffOnIndex)) != 0;
            boolean taskAlarmOn = ((int) statement.getLong(taskAlarmOnIndex)) != 0;
            String alarmName = statement.isNull(alarmNameIndex) ? null : statement.s0(alarmNameIndex);
            String alarmPath = statement.isNull(alarmPathIndex) ? null : statement.s0(alarmPathIndex);
            boolean taskVibrationOn = ((int) statement.getLong(taskVibrationOnIndex)) != 0;
            int alarmSnoozeLength = (int) statement.getLong(alarmSnoozeLengthIndex);
            int alarmAutoSilence = (int) statement.getLong(alarmAutoSilenceIndex);
            float alarmVolume = (float) statement.getDouble(alarmVolumeIndex);
            return new Schedule(id, scheduleOn, name, hour, minute, weeks, taskSleepTimerOn, sleepTimerTime, taskScreenOffTimeoutOn, screenOffTimeout, taskScreenOffOn, taskMusicOffOn, taskAlarmOn, alarmName, alarmPath, taskVibrationOn, alarmSnoozeLength, alarmAutoSilence, alarmVolume);
        } finally {
            statement.close();
        }
    }

    /**
     * Returns null when no alarm row has this id.
     */
    private static final ScheduleLog getScheduleAlarmOnConnection(String sql, long id, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            statement.i(1, id);
            int idIndex = j_2.c(statement, "id");
            int isSoundingIndex = j_2.c(statement, "is_sounding");
            int snoozingHourIndex = j_2.c(statement, "snoozing_hour");
            int snoozingMinuteIndex = j_2.c(statement, "snoozing_minute");
            int snoozingDayWeekIndex = j_2.c(statement, "snoozing_day_week");
            ScheduleLog scheduleLog = null;
            if (statement.Z0()) {
                scheduleLog = new ScheduleLog(statement.getLong(idIndex), ((int) statement.getLong(isSoundingIndex)) != 0, (int) statement.getLong(snoozingHourIndex), (int) statement.getLong(snoozingMinuteIndex), (int) statement.getLong(snoozingDayWeekIndex));
            }
            return scheduleLog;
        } finally {
            statement.close();
        }
    }

    /**
     * Reads column 0 because the query selects only screen_off_timeout. Disabled schedules are
     * included, duplicates are kept, and no order is set.
     */
    private static final List getScreenOffTimeoutsOnConnection(String sql, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            ArrayList list = new ArrayList();
            while (statement.Z0()) {
                list.add(Integer.valueOf((int) statement.getLong(0)));
            }
            return list;
        } finally {
            statement.close();
        }
    }

    private static final long insertScheduleOnConnection(ScheduleDao scheduleDao, Schedule schedule, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        return scheduleDao.insertionAdapterOfSchedule.c(_connection, schedule);
    }

    private static final long insertScheduleAlarmOnConnection(ScheduleDao scheduleDao, ScheduleLog scheduleLog, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        return scheduleDao.insertionAdapterOfScheduleAlarm.c(_connection, scheduleLog);
    }

    /**
     * The same sleepTimerTime fills both placeholders: the new value and the threshold in
     * "sleep_timer_time > ?".
     */
    private static final int resetActiveTasksOnConnection(String sql, int sleepTimerTime, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        long value = sleepTimerTime;
        try {
            statement.i(1, value);
            statement.i(2, value);
            statement.Z0();
            return i_2.b(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Placeholder 1 is the new timer value and placeholder 2 the id, matching their order in the
     * SQL.
     */
    private static final int resetSleepTimerOnConnection(String sql, int sleepTimerTime, long id, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            statement.i(1, sleepTimerTime);
            statement.i(2, id);
            statement.Z0();
            return i_2.b(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Stored as 1 or 0. getEnabledSchedules matches exactly 1, so any other truthy value would be
     * missed there.
     */
    private static final int setScheduleOnOnConnection(String sql, boolean scheduleOn, long id, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            statement.i(1, scheduleOn ? 1L : 0L);
            statement.i(2, id);
            statement.Z0();
            return i_2.b(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * ids may be empty or hold any count. Each element must be a Number, or the cast below throws
     * ClassCastException.
     */
    private static final int setScreenOffTimeoutOnConnection(String sql, int screenOffTimeout, List ids, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        w0.e_2 statement = _connection.i1(sql);
        try {
            statement.i(1, screenOffTimeout);
            // The ids fill the placeholders after the timeout value.
            int index = 2;
            Iterator iterator = ids.iterator();
            while (iterator.hasNext()) {
                statement.i(index, ((Number) iterator.next()).longValue());
                index++;
            }
            statement.Z0();
            return i_2.b(_connection);
        } finally {
            statement.close();
        }
    }

    private static final int updateScheduleOnConnection(ScheduleDao scheduleDao, Schedule schedule, w0.b_2 _connection) {
        l_2.e(_connection, "_connection");
        return scheduleDao.updateAdapterOfSchedule.c(_connection, schedule);
    }

    @Override // data.ScheduleDao
    public int clearScreenOffTasks() {
        // The WHERE limits the change to rows that have the flag set, so rows already at 0 are
        // left alone.
        String sql = "UPDATE schedule SET task_screen_off_on = 0 WHERE task_screen_off_on = 1";
        return ((Number) u0.b_2.c(this.db, false, true, connection -> clearScreenOffTasksOnConnection(sql, (w0.b_2) connection))).intValue();
    }

    @Override // data.ScheduleDao
    public int deleteSchedule(Schedule schedule) {
        l_2.e(schedule, "schedule");
        return ((Number) u0.b_2.c(this.db, false, true, connection -> deleteScheduleOnConnection(this, schedule, (w0.b_2) connection))).intValue();
    }

    @Override // data.ScheduleDao
    public int deleteScheduleAlarm(long id) {
        String sql = "DELETE FROM schedule_alarm WHERE id = ?";
        return ((Number) u0.b_2.c(this.db, false, true, connection -> deleteScheduleAlarmOnConnection(sql, id, (w0.b_2) connection))).intValue();
    }

    @Override // data.ScheduleDao
    public List getAll() {
        // Both keys sort ascending, since hour takes the default order. Rows with equal hour and
        // minute come back in no fixed order.
        String sql = "SELECT * FROM schedule ORDER BY hour, minute ASC";
        return (List) u0.b_2.c(this.db, true, false, connection -> getAllOnConnection(sql, (w0.b_2) connection));
    }

    @Override // data.ScheduleDao
    public List getAllAlarms() {
        String sql = "SELECT * FROM schedule_alarm";
        return (List) u0.b_2.c(this.db, true, false, connection -> getAllAlarmsOnConnection(sql, (w0.b_2) connection));
    }

    @Override // data.ScheduleDao
    public Schedule getSchedule(long id) {
        // Throws IllegalStateException when the id is absent; see getScheduleOnConnection.
        String sql = "SELECT * FROM schedule WHERE id = ?";
        return (Schedule) u0.b_2.c(this.db, true, false, connection -> getScheduleOnConnection(sql, id, (w0.b_2) connection));
    }

    @Override // data.ScheduleDao
    public List getScreenOffTimeouts() {
        String sql = "SELECT screen_off_timeout FROM schedule";
        return (List) u0.b_2.c(this.db, true, false, connection -> getScreenOffTimeoutsOnConnection(sql, (w0.b_2) connection));
    }

    @Override // data.ScheduleDao
    public ScheduleLog getScheduleAlarm(long id) {
        String sql = "SELECT * FROM schedule_alarm WHERE id = ?";
        return (ScheduleLog) u0.b_2.c(this.db, true, false, connection -> getScheduleAlarmOnConnection(sql, id, (w0.b_2) connection));
    }

    @Override // data.ScheduleDao
    public long insertSchedule(Schedule schedule) {
        l_2.e(schedule, "schedule");
        return ((Number) u0.b_2.c(this.db, false, true, connection -> insertScheduleOnConnection(this, schedule, (w0.b_2) connection))).longValue();
    }

    @Override // data.ScheduleDao
    public long insertScheduleAlarm(ScheduleLog scheduleAlarm) {
        l_2.e(scheduleAlarm, "scheduleAlarm");
        return ((Number) u0.b_2.c(this.db, false, true, connection -> insertScheduleAlarmOnConnection(this, scheduleAlarm, (w0.b_2) connection))).longValue();
    }

    @Override // data.ScheduleDao
    public int resetActiveTasks(int sleepTimerTime) {
        // Example with sleepTimerTime 30: a row at 45 drops to 30. A row at 20 with no flag set
        // keeps 20. A row at 20 with task_screen_off_on = 1 loses the flag and is raised to 30.
        String sql = "UPDATE schedule SET task_screen_off_on = 0, task_music_off_on = 0, sleep_timer_time = ? WHERE task_screen_off_on = 1 OR task_music_off_on = 1 OR sleep_timer_time > ?";
        return ((Number) u0.b_2.c(this.db, false, true, connection -> resetActiveTasksOnConnection(sql, sleepTimerTime, (w0.b_2) connection))).intValue();
    }

    @Override // data.ScheduleDao
    public int resetSleepTimer(long id, int sleepTimerTime) {
        // Clears both task flags and sets the timer for this one id, whatever the flags held
        // before.
        String sql = "UPDATE schedule SET task_screen_off_on = 0, task_music_off_on = 0, sleep_timer_time = ? WHERE id = ?";
        return ((Number) u0.b_2.c(this.db, false, true, connection -> resetSleepTimerOnConnection(sql, sleepTimerTime, id, (w0.b_2) connection))).intValue();
    }

    @Override // data.ScheduleDao
    public int setScheduleOn(long id, boolean scheduleOn) {
        String sql = "UPDATE schedule SET schedule_on = ? WHERE id = ?";
        return ((Number) u0.b_2.c(this.db, false, true, connection -> setScheduleOnOnConnection(sql, scheduleOn, id, (w0.b_2) connection))).intValue();
    }

    @Override // data.ScheduleDao
    public int setScreenOffTimeout(List ids, int screenOffTimeout) {
        l_2.e(ids, "ids");
        // The SQL text depends on ids.size(), so it is rebuilt on every call. The helper later
        // walks the same list to fill it, so ids must keep the same elements until the lambda
        // runs.
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE schedule SET screen_off_timeout = ");
        sb.append("?");
        sb.append(" WHERE id IN (");
        n_2.a(sb, ids.size());
        sb.append(")");
        String sql = sb.toString();
        l_2.d(sql, "toString(...)");
        return ((Number) u0.b_2.c(this.db, false, true, connection -> setScreenOffTimeoutOnConnection(sql, screenOffTimeout, ids, (w0.b_2) connection))).intValue();
    }

    @Override // data.ScheduleDao
    public int updateSchedule(Schedule schedule) {
        l_2.e(schedule, "schedule");
        return ((Number) u0.b_2.c(this.db, false, true, connection -> updateScheduleOnConnection(this, schedule, (w0.b_2) connection))).intValue();
    }

    @Override // data.ScheduleDao
    public int disableIdleSchedules() {
        // schedule_on is not in the WHERE, so rows that are already off but have no task set also
        // match.
        String sql = "UPDATE schedule SET schedule_on = 0 WHERE task_sleep_timer_on = 0 AND task_screen_off_timeout_on = 0 AND task_screen_off_on = 0 AND task_music_off_on = 0 AND task_alarm_on = 0 AND task_vibration_on = 0";
        return ((Number) u0.b_2.c(this.db, false, true, connection -> disableIdleSchedulesOnConnection(sql, (w0.b_2) connection))).intValue();
    }

    @Override // data.ScheduleDao
    public List getEnabledSchedules() {
        // Matches only schedule_on = 1, while getAll treats any nonzero value as on. A row holding
        // 2 shows as on in getAll but is absent here.
        String sql = "SELECT * FROM schedule WHERE schedule_on = 1 ORDER BY hour, minute ASC";
        return (List) u0.b_2.c(this.db, true, false, connection -> getEnabledSchedulesOnConnection(sql, (w0.b_2) connection));
    }

    public static final class Companion {
        public Companion(g_2 marker) {
            this();
        }

        public final List emptyList() {
            return o_2.h();
        }

        private Companion() {
        }
    }
}
