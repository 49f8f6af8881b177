/*
 * Implements ScheduleDao on a Room database for the schedule and schedule_alarm tables. Each
 * public method builds its SQL text, or picks one of the shared entity adapters, and passes a
 * lambda to DBUtil.performBlocking, which supplies the SQLiteConnection to a private static
 * *OnConnection helper. Read helpers prepare a statement, look up column indexes by name, step
 * through the rows and build Schedule or ScheduleAlarm objects. Write helpers bind values by
 * 1-based placeholder position, step once and return the changed-row count that
 * SQLiteConnectionUtil.getTotalChangedRows reads from the connection. The only state shared
 * between calls is the database reference and the four adapters; rows are never cached here.
 */
package com.quavatia.app.screenoff.scheduler.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

/**
 * Data access for the schedule and schedule_alarm tables. Every public method hands its work to
 * DBUtil.performBlocking. Reads pass (true, false) and writes pass (false, true), so a new method should copy
 * the flag pair of its kind.
 */
public final class ScheduleDao_Impl implements ScheduleDao {
    /**
     * Single Companion instance. Its only method, getRequiredConverters, returns an empty list of
     * converter classes.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The database every performBlocking call runs against. It is set once in the constructor and
     * never replaced.
     */
    private final RoomDatabase db;
    /**
     * Used only by deleteScheduleOnConnection. The int that handle returns passes unchanged back
     * to deleteSchedule's caller.
     */
    private final EntityDeleteOrUpdateAdapter<Schedule> deletionAdapterOfSchedule;
    /**
     * Used only by insertScheduleOnConnection. The long from insertAndReturnId is what
     * insertSchedule returns.
     */
    private final EntityInsertAdapter<Schedule> insertionAdapterOfSchedule;
    /**
     * Used only by insertScheduleAlarmOnConnection, for rows of schedule_alarm.
     */
    private final EntityInsertAdapter<ScheduleAlarm> insertionAdapterOfScheduleAlarm;
    /**
     * Used only by updateScheduleOnConnection. handle's int result is returned unchanged by
     * updateSchedule.
     */
    private final EntityDeleteOrUpdateAdapter<Schedule> updateAdapterOfSchedule;

    /**
     * The four adapters are built once here and then reused by every insert, delete and update
     * call on this DAO.
     */
    public ScheduleDao_Impl(RoomDatabase __db) {
        // Throws at once on a null database, before any field is assigned, so a DAO is never left
        // half built.
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.db = __db;
        // None of the adapters is given the database here. Each receives the connection as an
        // argument on every call instead.
        this.insertionAdapterOfSchedule = new ScheduleInsertionAdapter();
        this.insertionAdapterOfScheduleAlarm = new ScheduleAlarmInsertionAdapter();
        this.deletionAdapterOfSchedule = new ScheduleDeletionAdapter();
        this.updateAdapterOfSchedule = new ScheduleUpdateAdapter();
    }

    /**
     * Every *OnConnection helper closes its statement in a finally block, so it is closed on every
     * exit path, including an exception thrown while binding or reading rows.
     */
    private static final int clearScreenOffTasksOnConnection(String sql, SQLiteConnection _connection) {
        // Every helper starts with this same check on the connection that performBlocking hands to
        // the lambda.
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // prepare sits outside the try, so if preparing throws there is no statement yet and
        // nothing for the finally block to close.
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // A single step runs the whole UPDATE. Its boolean result is ignored because this
            // statement returns no rows.
            statement.step();
            // The count is read from the same connection right after the step, so it reflects the
            // rows this UPDATE touched. For example, three schedules with the flag set give 3.
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * The row is matched by id alone, so the other fields of the passed Schedule do not affect
     * which row goes.
     */
    private static final int deleteScheduleOnConnection(ScheduleDao_Impl scheduleDao, Schedule schedule, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The adapter binds the schedule and runs its own statement on this connection, so the
        // delete happens inside the same performBlocking call as the caller's request.
        return scheduleDao.deletionAdapterOfSchedule.handle(_connection, schedule);
    }

    /**
     * An id that matches no row deletes nothing and throws nothing.
     */
    private static final int deleteScheduleAlarmOnConnection(String sql, long id, SQLiteConnection _connection) {
        // Same null check as the other helpers. Only the connection can be null here, since id is
        // a primitive.
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // Placeholder indexes start at 1, and the single ? in the DELETE takes the id.
            statement.bindLong(1, id);
            statement.step();
            // id is the primary key of schedule_alarm, so the count is 1 when a row was removed
            // and 0 when none had that id.
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Same shape as clearScreenOffTasksOnConnection: no placeholders, one step, then the
     * changed-row count.
     */
    private static final int disableIdleSchedulesOnConnection(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.step();
            // Every row matched by the WHERE counts, including rows whose schedule_on was already
            // 0.
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Builds one Schedule per row. Only name, alarm_name and alarm_path are checked for SQL NULL;
     * every other column is read as a number directly.
     */
    private static final List getAllOnConnection(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // The indexes are looked up by column name once, before the loop, so the mapping does
            // not rely on the column order of SELECT *. A missing column throws here, before any
            // row is read.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int scheduleOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "schedule_on");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int hourIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hour");
            int minuteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "minute");
            int weeksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "weeks");
            int taskSleepTimerOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_sleep_timer_on");
            int sleepTimerTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sleep_timer_time");
            int taskScreenOffTimeoutOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_screen_off_timeout_on");
            int screenOffTimeoutIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "screen_off_timeout");
            int taskScreenOffOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_screen_off_on");
            int taskMusicOffOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_music_off_on");
            int taskAlarmOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_alarm_on");
            int alarmNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_name");
            int alarmPathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_path");
            int taskVibrationOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_vibration_on");
            int alarmSnoozeLengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_snooze_length");
            int alarmAutoSilenceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_auto_silence");
            int alarmVolumeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_volume");
            // With no rows the result is an empty list, never null.
            ArrayList list = new ArrayList();
            // Each step moves to the next result row. It returns false after the last row, which
            // ends the loop. With no rows the body never runs.
            while (statement.step()) {
                // The id is kept as a full long, the only integer column here that is not narrowed
                // to int.
                long id = statement.getLong(idIndex);
                // Flags are true for any nonzero value, but only after narrowing to int. A stored
                // 4294967296 (2^32) narrows to 0 and reads as false.
                boolean scheduleOn = ((int) statement.getLong(scheduleOnIndex)) != 0;
                // isNull is tested before getText, so a SQL NULL name becomes a Java null rather
                // than text.
                String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                // A plain cast from long to int keeps the low 32 bits. A stored value past the int
                // range wraps to another number rather than throwing.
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
                String alarmName = statement.isNull(alarmNameIndex) ? null : statement.getText(alarmNameIndex);
                String alarmPath = statement.isNull(alarmPathIndex) ? null : statement.getText(alarmPathIndex);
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
            // The list is returned as a raw List. Its elements are Schedule objects in the order
            // the ORDER BY produced.
            return list;
        } finally {
            // The statement is closed before the list reaches the caller. The list holds plain
            // objects, so it stays usable afterwards.
            statement.close();
        }
    }

    /**
     * Alarm rows carry no nullable columns, so nothing here is null-checked.
     */
    private static final List getAllAlarmsOnConnection(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // Same five lookups as getScheduleAlarmOnConnection, which must change together with
            // this helper if schedule_alarm gains or loses a column.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int isSoundingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_sounding");
            int snoozingHourIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "snoozing_hour");
            int snoozingMinuteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "snoozing_minute");
            int snoozingDayWeekIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "snoozing_day_week");
            ArrayList list = new ArrayList();
            while (statement.step()) {
                long id = statement.getLong(idIndex);
                // The arguments follow the order of ScheduleAlarm's five-argument constructor: id,
                // is_sounding, snoozing_hour, snoozing_minute, snoozing_day_week. A stored -1 in a
                // snooze column passes through as -1. ScheduleAlarm then treats the row as not
                // snoozed: isPending is false and getTimeText gives "".
                list.add(new ScheduleAlarm(id, ((int) statement.getLong(isSoundingIndex)) != 0, (int) statement.getLong(snoozingHourIndex), (int) statement.getLong(snoozingMinuteIndex), (int) statement.getLong(snoozingDayWeekIndex)));
            }
            // An empty schedule_alarm table yields an empty list. No ORDER BY is used, so row
            // order is whatever the query returns.
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Same column-to-Schedule mapping as getAllOnConnection. A change to the columns or to
     * Schedule must be made in both, and in getScheduleOnConnection.
     */
    private static final List getEnabledSchedulesOnConnection(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int scheduleOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "schedule_on");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int hourIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hour");
            int minuteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "minute");
            int weeksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "weeks");
            int taskSleepTimerOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_sleep_timer_on");
            int sleepTimerTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sleep_timer_time");
            int taskScreenOffTimeoutOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_screen_off_timeout_on");
            int screenOffTimeoutIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "screen_off_timeout");
            int taskScreenOffOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_screen_off_on");
            int taskMusicOffOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_music_off_on");
            int taskAlarmOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_alarm_on");
            int alarmNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_name");
            int alarmPathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_path");
            int taskVibrationOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_vibration_on");
            int alarmSnoozeLengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_snooze_length");
            int alarmAutoSilenceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_auto_silence");
            int alarmVolumeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_volume");
            ArrayList list = new ArrayList();
            // The rows arrive already filtered to schedule_on = 1 and sorted by the SQL, so the
            // loop does no filtering of its own. scheduleOn below is true for every row, since
            // (int) 1 != 0.
            while (statement.step()) {
                long id = statement.getLong(idIndex);
                boolean scheduleOn = ((int) statement.getLong(scheduleOnIndex)) != 0;
                String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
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
                String alarmName = statement.isNull(alarmNameIndex) ? null : statement.getText(alarmNameIndex);
                String alarmPath = statement.isNull(alarmPathIndex) ? null : statement.getText(alarmPathIndex);
                boolean taskVibrationOn = ((int) statement.getLong(taskVibrationOnIndex)) != 0;
                int alarmSnoozeLength = (int) statement.getLong(alarmSnoozeLengthIndex);
                int alarmAutoSilence = (int) statement.getLong(alarmAutoSilenceIndex);
                // Same double-to-float narrowing as in getAllOnConnection.
                float alarmVolume = (float) statement.getDouble(alarmVolumeIndex);
                list.add(new Schedule(id, scheduleOn, name, hour, minute, weeks, taskSleepTimerOn, sleepTimerTime, taskScreenOffTimeoutOn, screenOffTimeout, taskScreenOffOn, taskMusicOffOn, taskAlarmOn, alarmName, alarmPath, taskVibrationOn, alarmSnoozeLength, alarmAutoSilence, alarmVolume));
            }
            // No enabled schedules gives an empty list, not null.
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Like getScheduleAlarmOnConnection, returns null when no row has this id.
     */
    private static final Schedule getScheduleOnConnection(String sql, long scheduleId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // The id fills the only placeholder, in WHERE id = ?.
            statement.bindLong(1, scheduleId);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int scheduleOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "schedule_on");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int hourIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hour");
            int minuteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "minute");
            int weeksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "weeks");
            int taskSleepTimerOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_sleep_timer_on");
            int sleepTimerTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sleep_timer_time");
            int taskScreenOffTimeoutOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_screen_off_timeout_on");
            int screenOffTimeoutIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "screen_off_timeout");
            int taskScreenOffOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_screen_off_on");
            int taskMusicOffOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_music_off_on");
            int taskAlarmOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_alarm_on");
            int alarmNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_name");
            int alarmPathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_path");
            int taskVibrationOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_vibration_on");
            int alarmSnoozeLengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_snooze_length");
            int alarmAutoSilenceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_auto_silence");
            int alarmVolumeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "alarm_volume");
            // Only the first row is read. A false step means no row matched, and the early return
            // still passes through the finally block that closes the statement.
            if (!statement.step()) {
                return null;
            }
            long id = statement.getLong(idIndex);
            boolean scheduleOn = ((int) statement.getLong(scheduleOnIndex)) != 0;
            String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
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
            String alarmName = statement.isNull(alarmNameIndex) ? null : statement.getText(alarmNameIndex);
            String alarmPath = statement.isNull(alarmPathIndex) ? null : statement.getText(alarmPathIndex);
            boolean taskVibrationOn = ((int) statement.getLong(taskVibrationOnIndex)) != 0;
            int alarmSnoozeLength = (int) statement.getLong(alarmSnoozeLengthIndex);
            int alarmAutoSilence = (int) statement.getLong(alarmAutoSilenceIndex);
            float alarmVolume = (float) statement.getDouble(alarmVolumeIndex);
            // Same positional argument order as the Schedule built in getAllOnConnection and
            // getEnabledSchedulesOnConnection.
            return new Schedule(id, scheduleOn, name, hour, minute, weeks, taskSleepTimerOn, sleepTimerTime, taskScreenOffTimeoutOn, screenOffTimeout, taskScreenOffOn, taskMusicOffOn, taskAlarmOn, alarmName, alarmPath, taskVibrationOn, alarmSnoozeLength, alarmAutoSilence, alarmVolume);
        } finally {
            statement.close();
        }
    }

    /**
     * Returns null when no alarm row has this id.
     */
    private static final ScheduleAlarm getScheduleAlarmOnConnection(String sql, long id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // The id is bound to the single placeholder before the first step runs the query.
            statement.bindLong(1, id);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int isSoundingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_sounding");
            int snoozingHourIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "snoozing_hour");
            int snoozingMinuteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "snoozing_minute");
            int snoozingDayWeekIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "snoozing_day_week");
            // Stays null when step finds no row, which is the value returned for an absent id.
            ScheduleAlarm scheduleAlarm = null;
            if (statement.step()) {
                // Only one row is read. is_sounding maps to true for any nonzero value after
                // narrowing to int.
                scheduleAlarm = new ScheduleAlarm(statement.getLong(idIndex), ((int) statement.getLong(isSoundingIndex)) != 0, (int) statement.getLong(snoozingHourIndex), (int) statement.getLong(snoozingMinuteIndex), (int) statement.getLong(snoozingDayWeekIndex));
            }
            return scheduleAlarm;
        } finally {
            statement.close();
        }
    }

    /**
     * Reads column 0 because the query selects only screen_off_timeout. Disabled schedules are
     * included, duplicates are kept, and no order is set.
     */
    private static final List getScreenOffTimeoutsOnConnection(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            ArrayList list = new ArrayList();
            while (statement.step()) {
                // Column 0 is narrowed to int and boxed. For example, schedules holding 30, 30 and
                // 60 give a list with those three values, in no set order.
                list.add(Integer.valueOf((int) statement.getLong(0)));
            }
            // One entry per schedule row, so the size equals the number of rows in schedule.
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Delegates to the shared insertion adapter on the connection supplied by performBlocking.
     */
    private static final long insertScheduleOnConnection(ScheduleDao_Impl scheduleDao, Schedule schedule, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return scheduleDao.insertionAdapterOfSchedule.insertAndReturnId(_connection, schedule);
    }

    /**
     * ScheduleAlarm's primary key has no autoGenerate. The id already set on the object, for
     * example through setActive or setSnoozeTime, becomes the row key.
     */
    private static final long insertScheduleAlarmOnConnection(ScheduleDao_Impl scheduleDao, ScheduleAlarm scheduleAlarm, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return scheduleDao.insertionAdapterOfScheduleAlarm.insertAndReturnId(_connection, scheduleAlarm);
    }

    /**
     * The same sleepTimerTime fills both placeholders: the new value and the threshold in
     * "sleep_timer_time > ?".
     */
    private static final int resetActiveTasksOnConnection(String sql, int sleepTimerTime, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        // The int is widened to long once and reused for both bindings.
        long value = sleepTimerTime;
        try {
            statement.bindLong(1, value);
            statement.bindLong(2, value);
            statement.step();
            // Counts every row the WHERE matched, including a row whose values end up the same as
            // before.
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Placeholder 1 is the new timer value and placeholder 2 the id, matching their order in the
     * SQL.
     */
    private static final int resetSleepTimerOnConnection(String sql, int sleepTimerTime, long id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // Placeholder 1 sets sleep_timer_time and placeholder 2 picks the row by id.
            statement.bindLong(1, sleepTimerTime);
            statement.bindLong(2, id);
            statement.step();
            // 0 when no schedule has this id. Otherwise it is the number of rows with that id.
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Stored as 1 or 0. getEnabledSchedules matches exactly 1, so any other truthy value would be
     * missed there.
     */
    private static final int setScheduleOnOnConnection(String sql, boolean scheduleOn, long id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindLong(1, scheduleOn ? 1L : 0L);
            // The id goes into placeholder 2, in WHERE id = ?.
            statement.bindLong(2, id);
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * ids may be empty or hold any count. Each element must be a Number, or the cast below throws
     * ClassCastException.
     */
    private static final int setScreenOffTimeoutOnConnection(String sql, int screenOffTimeout, List ids, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // Placeholder 1 is the single ? after SET screen_off_timeout =.
            statement.bindLong(1, screenOffTimeout);
            // The ids fill the placeholders after the timeout value.
            int index = 2;
            Iterator iterator = ids.iterator();
            while (iterator.hasNext()) {
                // Example with ids [4, 9]: the SQL ends IN (?,?), the timeout is bound at 1, 4 at
                // 2 and 9 at 3. With an empty list nothing is bound here, the SQL reads IN (),
                // which SQLite accepts and which matches no row, so the result is 0.
                statement.bindLong(index, ((Number) iterator.next()).longValue());
                index++;
            }
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Delegates to the shared update adapter, which runs its statement on this connection.
     */
    private static final int updateScheduleOnConnection(ScheduleDao_Impl scheduleDao, Schedule schedule, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return scheduleDao.updateAdapterOfSchedule.handle(_connection, schedule);
    }

    @Override
    public int clearScreenOffTasks() {
        // The WHERE limits the change to rows that have the flag set, so rows already at 0 are
        // left alone.
        String sql = "UPDATE schedule SET task_screen_off_on = 0 WHERE task_screen_off_on = 1";
        // Runs as a write. The result is the number of schedules whose task_screen_off_on went
        // from 1 to 0, so a second call right after returns 0.
        return DBUtil.performBlocking(this.db, false, true, connection -> clearScreenOffTasksOnConnection(sql, connection));
    }

    @Override
    public int deleteSchedule(Schedule schedule) {
        // Rejects a null schedule on the calling thread, before any database work starts.
        Intrinsics.checkNotNullParameter(schedule, "schedule");
        return DBUtil.performBlocking(this.db, false, true, connection -> deleteScheduleOnConnection(this, schedule, connection));
    }

    @Override
    public int deleteScheduleAlarm(long id) {
        String sql = "DELETE FROM schedule_alarm WHERE id = ?";
        // The SQL is a constant and only the id is bound later, so the id never becomes part of
        // the SQL text.
        return DBUtil.performBlocking(this.db, false, true, connection -> deleteScheduleAlarmOnConnection(sql, id, connection));
    }

    @Override
    public List getAll() {
        // Both keys sort ascending, since hour takes the default order. Rows with equal hour and
        // minute come back in no fixed order.
        String sql = "SELECT * FROM schedule ORDER BY hour, minute ASC";
        // Runs as a read. Every schedule row is returned, whatever its schedule_on value.
        return DBUtil.performBlocking(this.db, true, false, connection -> getAllOnConnection(sql, connection));
    }

    @Override
    public List getAllAlarms() {
        // No WHERE or ORDER BY, so every alarm row comes back in no set order.
        String sql = "SELECT * FROM schedule_alarm";
        return DBUtil.performBlocking(this.db, true, false, connection -> getAllAlarmsOnConnection(sql, connection));
    }

    @Override
    public Schedule getSchedule(long id) {
        // Null when the id is absent; see getScheduleOnConnection.
        String sql = "SELECT * FROM schedule WHERE id = ?";
        return DBUtil.performBlocking(this.db, true, false, connection -> getScheduleOnConnection(sql, id, connection));
    }

    @Override
    public List getScreenOffTimeouts() {
        // Selects only one column, which is why the helper reads index 0 instead of looking the
        // column up by name.
        String sql = "SELECT screen_off_timeout FROM schedule";
        return DBUtil.performBlocking(this.db, true, false, connection -> getScreenOffTimeoutsOnConnection(sql, connection));
    }

    @Override
    public ScheduleAlarm getScheduleAlarm(long id) {
        String sql = "SELECT * FROM schedule_alarm WHERE id = ?";
        // Runs as a read. A missing row gives null rather than a ScheduleAlarm with default
        // values.
        return DBUtil.performBlocking(this.db, true, false, connection -> getScheduleAlarmOnConnection(sql, id, connection));
    }

    @Override
    public long insertSchedule(Schedule schedule) {
        Intrinsics.checkNotNullParameter(schedule, "schedule");
        // The returned long is whatever the insertion adapter reports for the new row.
        return DBUtil.performBlocking(this.db, false, true, connection -> insertScheduleOnConnection(this, schedule, connection));
    }

    @Override
    public long insertScheduleAlarm(ScheduleAlarm scheduleAlarm) {
        Intrinsics.checkNotNullParameter(scheduleAlarm, "scheduleAlarm");
        // The alarm row is written with the id already held by the ScheduleAlarm object.
        return DBUtil.performBlocking(this.db, false, true, connection -> insertScheduleAlarmOnConnection(this, scheduleAlarm, connection));
    }

    @Override
    public int resetActiveTasks(int sleepTimerTime) {
        // Example with sleepTimerTime 30: a row at 45 drops to 30. A row at 20 with no flag set
        // keeps 20. A row at 20 with task_screen_off_on = 1 loses the flag and is raised to 30.
        String sql = "UPDATE schedule SET task_screen_off_on = 0, task_music_off_on = 0, sleep_timer_time = ? WHERE task_screen_off_on = 1 OR task_music_off_on = 1 OR sleep_timer_time > ?";
        // The result counts all matched rows. With the example values above it would be 2: the row
        // at 45 and the flagged row at 20.
        return DBUtil.performBlocking(this.db, false, true, connection -> resetActiveTasksOnConnection(sql, sleepTimerTime, connection));
    }

    @Override
    public int resetSleepTimer(long id, int sleepTimerTime) {
        // Clears both task flags and sets the timer for this one id, whatever the flags held
        // before.
        String sql = "UPDATE schedule SET task_screen_off_on = 0, task_music_off_on = 0, sleep_timer_time = ? WHERE id = ?";
        // At most the rows with this id change, so other schedules keep their flags and timers.
        return DBUtil.performBlocking(this.db, false, true, connection -> resetSleepTimerOnConnection(sql, sleepTimerTime, id, connection));
    }

    @Override
    public int setScheduleOn(long id, boolean scheduleOn) {
        // The boolean becomes 1 or 0 in the helper, not in this SQL text.
        String sql = "UPDATE schedule SET schedule_on = ? WHERE id = ?";
        return DBUtil.performBlocking(this.db, false, true, connection -> setScheduleOnOnConnection(sql, scheduleOn, id, connection));
    }

    @Override
    public int setScreenOffTimeout(List ids, int screenOffTimeout) {
        // Rejects a null list before the SQL is built, since ids.size() is needed to build it.
        Intrinsics.checkNotNullParameter(ids, "ids");
        // The SQL text depends on ids.size(), so it is rebuilt on every call. The helper later
        // walks the same list to fill it, so ids must keep the same elements until the lambda
        // runs.
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE schedule SET screen_off_timeout = ");
        sb.append("?");
        sb.append(" WHERE id IN (");
        // Appends ids.size() question marks separated by commas. For three ids the full text is
        // UPDATE schedule SET screen_off_timeout = ? WHERE id IN (?,?,?).
        StringUtil.appendPlaceholders(sb, ids.size());
        sb.append(")");
        String sql = sb.toString();
        // StringBuilder.toString never returns null, so this check does not fail.
        Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");
        // The lambda keeps a reference to the same ids list, not a copy, so its size must still
        // match the placeholder count when binding runs.
        return DBUtil.performBlocking(this.db, false, true, connection -> setScreenOffTimeoutOnConnection(sql, screenOffTimeout, ids, connection));
    }

    @Override
    public int updateSchedule(Schedule schedule) {
        Intrinsics.checkNotNullParameter(schedule, "schedule");
        // The row to change is picked by the update adapter from the passed schedule. The int
        // result is returned unchanged.
        return DBUtil.performBlocking(this.db, false, true, connection -> updateScheduleOnConnection(this, schedule, connection));
    }

    @Override
    public int disableIdleSchedules() {
        // schedule_on is not in the WHERE, so rows that are already off but have no task set also
        // match.
        String sql = "UPDATE schedule SET schedule_on = 0 WHERE task_sleep_timer_on = 0 AND task_screen_off_timeout_on = 0 AND task_screen_off_on = 0 AND task_music_off_on = 0 AND task_alarm_on = 0 AND task_vibration_on = 0";
        // Example: a row with every task flag at 0 and schedule_on 1 is switched off. A row with
        // task_alarm_on 1 is left as it is, whatever its other flags hold.
        return DBUtil.performBlocking(this.db, false, true, connection -> disableIdleSchedulesOnConnection(sql, connection));
    }

    @Override
    public List getEnabledSchedules() {
        // Matches only schedule_on = 1, while getAll treats any nonzero value as on. A row holding
        // 2 shows as on in getAll but is absent here.
        String sql = "SELECT * FROM schedule WHERE schedule_on = 1 ORDER BY hour, minute ASC";
        // Runs as a read. The ORDER BY matches getAll, so both lists sort the same way.
        return DBUtil.performBlocking(this.db, true, false, connection -> getEnabledSchedulesOnConnection(sql, connection));
    }

    /**
     * Holds no state. The public constructor ignores its marker argument and runs the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a new empty list on each call. No converter classes are listed.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }

        /**
         * Private, so code outside Companion reaches the no-argument constructor only through the
         * marker constructor above.
         */
        private Companion() {
        }
    }
}
