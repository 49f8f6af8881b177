package com.quavatia.app.screenoff.scheduler.db;

import d5.g_2;
import d5.h_2;

import dao.ScheduleDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o0.y_2;

import s5.l_2;
import s5.x_2;

import u0.o_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleDatabase_Impl extends ScheduleDatabase {
  // The lambda defers building ScheduleDao_Impl; its body does not run when this field is
  // initialised.
  private final g_2 _scheduleDao = h_2.b(
      () -> createScheduleDao(this));

  private static final ScheduleDao_Impl createScheduleDao(ScheduleDatabase_Impl impl) {
    return new ScheduleDao_Impl(impl);
  }

  public static final void initInternal(ScheduleDatabase_Impl impl, w0.b_2 connection) {
    impl.I(connection);
  }

  @Override
  protected y_2 o() {
    // Version 2 must equal the target of MIGRATION_1_2. The first string is also the value a()
    // writes into room_master_table, so the two must change together.
    final y_2 _openDelegate = new y_2(2, "fbef6c7f0dc3d7c05ca78f6229df938f", "089b46de24b68fbfafe7d586cfb3a8eb") {
      @Override
      public void a(w0.b_2 connection) {
        l_2.e(connection, "connection");
        // Every column name, type, NOT NULL clause and DEFAULT here must match the expected map in
        // j(), or validation reports a mismatch on open.
        w0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `schedule_on` INTEGER NOT NULL DEFAULT 0, `name` TEXT DEFAULT '', `hour` INTEGER NOT NULL DEFAULT -1, `minute` INTEGER NOT NULL DEFAULT -1, `weeks` INTEGER NOT NULL DEFAULT 0, `task_sleep_timer_on` INTEGER NOT NULL DEFAULT 0, `sleep_timer_time` INTEGER NOT NULL DEFAULT 60, `task_screen_off_timeout_on` INTEGER NOT NULL DEFAULT 0, `screen_off_timeout` INTEGER NOT NULL DEFAULT -1, `task_screen_off_on` INTEGER NOT NULL DEFAULT 0, `task_music_off_on` INTEGER NOT NULL DEFAULT 0, `task_alarm_on` INTEGER NOT NULL DEFAULT 0, `alarm_name` TEXT DEFAULT '', `alarm_path` TEXT DEFAULT '', `task_vibration_on` INTEGER NOT NULL DEFAULT 0, `alarm_snooze_length` INTEGER NOT NULL DEFAULT 10, `alarm_auto_silence` INTEGER NOT NULL DEFAULT 5, `alarm_volume` REAL NOT NULL DEFAULT 1)");
        w0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `schedule_alarm` (`id` INTEGER NOT NULL DEFAULT 0, `is_sounding` INTEGER NOT NULL DEFAULT 0, `snoozing_hour` INTEGER NOT NULL DEFAULT -1, `snoozing_minute` INTEGER NOT NULL DEFAULT -1, `snoozing_day_week` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`id`))");
        w0.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, overwritten each time the
        // tables are created.
        w0.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fbef6c7f0dc3d7c05ca78f6229df938f')");
      }

      @Override
      public void b(w0.b_2 connection) {
        l_2.e(connection, "connection");
        // Neither table has foreign keys (see the empty sets in j()), so the drop order does not
        // matter.
        w0.a_2.a(connection, "DROP TABLE IF EXISTS `schedule`");
        w0.a_2.a(connection, "DROP TABLE IF EXISTS `schedule_alarm`");
      }

      @Override
      public void f(w0.b_2 connection) {
        l_2.e(connection, "connection");
      }

      @Override
      public void g(w0.b_2 connection) {
        l_2.e(connection, "connection");
        ScheduleDatabase_Impl.initInternal(ScheduleDatabase_Impl.this, connection);
      }

      @Override
      public void h(w0.b_2 connection) {
        l_2.e(connection, "connection");
      }

      @Override
      public void i(w0.b_2 connection) {
        l_2.e(connection, "connection");
        u0.b_2.a(connection);
      }

      @Override
      public y_2.a_2 j(w0.b_2 connection) {
        l_2.e(connection, "connection");
        // Expected schema for schedule, in CREATE order. The third argument is false only for the
        // three TEXT columns, the ones without NOT NULL. Defaults are SQL literals, e.g. "''" and
        // "-1".
        final Map _columnsSchedule = new LinkedHashMap();
        _columnsSchedule.put("id", new o_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSchedule.put("schedule_on", new o_2.a_2("schedule_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("name", new o_2.a_2("name", "TEXT", false, 0, "''", 1));
        _columnsSchedule.put("hour", new o_2.a_2("hour", "INTEGER", true, 0, "-1", 1));
        _columnsSchedule.put("minute", new o_2.a_2("minute", "INTEGER", true, 0, "-1", 1));
        _columnsSchedule.put("weeks", new o_2.a_2("weeks", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("task_sleep_timer_on", new o_2.a_2("task_sleep_timer_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("sleep_timer_time", new o_2.a_2("sleep_timer_time", "INTEGER", true, 0, "60", 1));
        _columnsSchedule.put("task_screen_off_timeout_on", new o_2.a_2("task_screen_off_timeout_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("screen_off_timeout", new o_2.a_2("screen_off_timeout", "INTEGER", true, 0, "-1", 1));
        _columnsSchedule.put("task_screen_off_on", new o_2.a_2("task_screen_off_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("task_music_off_on", new o_2.a_2("task_music_off_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("task_alarm_on", new o_2.a_2("task_alarm_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("alarm_name", new o_2.a_2("alarm_name", "TEXT", false, 0, "''", 1));
        _columnsSchedule.put("alarm_path", new o_2.a_2("alarm_path", "TEXT", false, 0, "''", 1));
        _columnsSchedule.put("task_vibration_on", new o_2.a_2("task_vibration_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("alarm_snooze_length", new o_2.a_2("alarm_snooze_length", "INTEGER", true, 0, "10", 1));
        _columnsSchedule.put("alarm_auto_silence", new o_2.a_2("alarm_auto_silence", "INTEGER", true, 0, "5", 1));
        _columnsSchedule.put("alarm_volume", new o_2.a_2("alarm_volume", "REAL", true, 0, "1", 1));
        final Set _foreignKeysSchedule = new LinkedHashSet();
        final Set _indicesSchedule = new LinkedHashSet();
        final o_2 _infoSchedule = new o_2("schedule", _columnsSchedule, _foreignKeysSchedule, _indicesSchedule);
        final o_2 _existingSchedule = o_2.e.a(connection, "schedule");
        // Returns on the first table that differs, so schedule_alarm is checked only when schedule
        // matches. The message carries both the expected and the found schema.
        if (!_infoSchedule.equals(_existingSchedule)) {
          return new y_2.a_2(false, "schedule(com.quavatia.app.screenoff.scheduler.db.Schedule).\n"
                  + " Expected:\n" + _infoSchedule + "\n"
                  + " Found:\n" + _existingSchedule);
        }
        final Map _columnsScheduleAlarm = new LinkedHashMap();
        // Unlike schedule.id, this key has DEFAULT 0 and no AUTOINCREMENT, so its expected default
        // is "0" rather than null.
        _columnsScheduleAlarm.put("id", new o_2.a_2("id", "INTEGER", true, 1, "0", 1));
        _columnsScheduleAlarm.put("is_sounding", new o_2.a_2("is_sounding", "INTEGER", true, 0, "0", 1));
        _columnsScheduleAlarm.put("snoozing_hour", new o_2.a_2("snoozing_hour", "INTEGER", true, 0, "-1", 1));
        _columnsScheduleAlarm.put("snoozing_minute", new o_2.a_2("snoozing_minute", "INTEGER", true, 0, "-1", 1));
        _columnsScheduleAlarm.put("snoozing_day_week", new o_2.a_2("snoozing_day_week", "INTEGER", true, 0, "-1", 1));
        final Set _foreignKeysScheduleAlarm = new LinkedHashSet();
        final Set _indicesScheduleAlarm = new LinkedHashSet();
        final o_2 _infoScheduleAlarm = new o_2("schedule_alarm", _columnsScheduleAlarm, _foreignKeysScheduleAlarm, _indicesScheduleAlarm);
        final o_2 _existingScheduleAlarm = o_2.e.a(connection, "schedule_alarm");
        if (!_infoScheduleAlarm.equals(_existingScheduleAlarm)) {
          return new y_2.a_2(false, "schedule_alarm(com.quavatia.app.screenoff.scheduler.db.ScheduleAlarm).\n"
                  + " Expected:\n" + _infoScheduleAlarm + "\n"
                  + " Found:\n" + _existingScheduleAlarm);
        }
        return new y_2.a_2(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected androidx.room.c_2 n() {
    // There are no shadow tables or views; only the two table names are passed on.
    final Map<String, String> shadowTablesMap = new LinkedHashMap<>();
    final Map<String, Set<String>> viewTables = new LinkedHashMap<>();
    return new androidx.room.c_2(this, shadowTablesMap, viewTables, "schedule", "schedule_alarm");
  }

  @Override
  protected Map z() {
    final Map _typeConvertersMap = new LinkedHashMap();
    // Converters are keyed by the DAO class and come from ScheduleDao_Impl.
    _typeConvertersMap.put(x_2.b(ScheduleDao.class), ScheduleDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set x() {
    // No auto-migration specs or auto-migrations are declared (see k()), so the 1 to 2 upgrade
    // comes only from MIGRATION_1_2 in ScheduleDatabase.
    final Set _autoMigrationSpecsSet = new LinkedHashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List k(
          final Map autoMigrationSpecs) {
    l_2.e(autoMigrationSpecs, "autoMigrationSpecs");
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public ScheduleDao scheduleDao() {
    return (ScheduleDao) _scheduleDao.getValue();
  }
}
