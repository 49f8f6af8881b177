/*
 * Implements ScheduleDatabase for Room at schema version 2: it creates both tables in a new file
 * and checks on each open that the existing schedule and schedule_alarm tables match the expected
 * columns exactly. Before migration it drops FTS sync triggers, and after each open it starts the
 * invalidation tracker on that connection. The tracker, clearAllTables and the type-converter map
 * all cover the same two tables and the one DAO. That DAO is built lazily on the first
 * scheduleDao() call and reused afterwards.
 */
package com.quavatia.app.screenoff.scheduler.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleDatabase_Impl extends ScheduleDatabase {
  // The lambda defers building the DAO implementation (ScheduleDao_Impl);
  // its body does not run when this field is initialised.
  private final Lazy<ScheduleDao> _scheduleDao = LazyKt.lazy(
      () -> createScheduleDao(this));

  // Passes this database to the DAO so its queries run through the same connections and
  // invalidation tracker.
  private static final ScheduleDao_Impl createScheduleDao(ScheduleDatabase_Impl impl) {
    return new ScheduleDao_Impl(impl);
  }

  // Called from onOpen, so change tracking is set up on every connection Room opens, not only on a
  // newly created file.
  public static final void initInternal(ScheduleDatabase_Impl impl, SQLiteConnection connection) {
    impl.internalInitInvalidationTracker(connection);
  }

  // The delegate carries the version and the two hashes; Room calls back into it to create,
  // migrate, open and validate the file.
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 2 must equal the target of MIGRATION_1_2. The first string is also the value
    // createAllTables() writes into room_master_table, so the two must change together.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "fbef6c7f0dc3d7c05ca78f6229df938f", "081353f4acc375daee02bfc22a7a9c61") {
      @Override
      public void createAllTables(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Every column name, type, NOT NULL clause and DEFAULT here must match the expected map in
        // onValidateSchema(), or validation reports a mismatch on open.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `schedule_on` INTEGER NOT NULL DEFAULT 0, `name` TEXT DEFAULT '', `hour` INTEGER NOT NULL DEFAULT -1, `minute` INTEGER NOT NULL DEFAULT -1, `weeks` INTEGER NOT NULL DEFAULT 0, `task_sleep_timer_on` INTEGER NOT NULL DEFAULT 0, `sleep_timer_time` INTEGER NOT NULL DEFAULT 60, `task_screen_off_timeout_on` INTEGER NOT NULL DEFAULT 0, `screen_off_timeout` INTEGER NOT NULL DEFAULT -1, `task_screen_off_on` INTEGER NOT NULL DEFAULT 0, `task_music_off_on` INTEGER NOT NULL DEFAULT 0, `task_alarm_on` INTEGER NOT NULL DEFAULT 0, `alarm_name` TEXT DEFAULT '', `alarm_path` TEXT DEFAULT '', `task_vibration_on` INTEGER NOT NULL DEFAULT 0, `alarm_snooze_length` INTEGER NOT NULL DEFAULT 10, `alarm_auto_silence` INTEGER NOT NULL DEFAULT 5, `alarm_volume` REAL NOT NULL DEFAULT 1)");
        // Unlike schedule, this id has no AUTOINCREMENT and defaults to 0; the snoozing columns
        // default to -1.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `schedule_alarm` (`id` INTEGER NOT NULL DEFAULT 0, `is_sounding` INTEGER NOT NULL DEFAULT 0, `snoozing_hour` INTEGER NOT NULL DEFAULT -1, `snoozing_minute` INTEGER NOT NULL DEFAULT -1, `snoozing_day_week` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row always uses the same id, so OR REPLACE overwrites the single hash row instead of
        // adding another when tables are created again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fbef6c7f0dc3d7c05ca78f6229df938f')");
      }

      @Override
      public void dropAllTables(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Neither table has foreign keys (see the empty sets in onValidateSchema()), so the drop
        // order does not matter.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `schedule`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `schedule_alarm`");
      }

      @Override
      public void onCreate(SQLiteConnection connection) {
        // Nothing is seeded on creation, so both tables start empty.
        Intrinsics.checkNotNullParameter(connection, "connection");
      }

      @Override
      public void onOpen(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        ScheduleDatabase_Impl.initInternal(ScheduleDatabase_Impl.this, connection);
      }

      @Override
      public void onPostMigrate(SQLiteConnection connection) {
        // No clean-up is needed after migration, so this is a no-op.
        Intrinsics.checkNotNullParameter(connection, "connection");
      }

      @Override
      public void onPreMigrate(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Removes Room's FTS content-sync triggers before migrations alter tables. Neither table
        // declared here is an FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Column arguments are name, SQL type, NOT NULL, position in the primary key (0 when not
        // part of it), default value as SQL text, and origin. For example, id is (INTEGER, not
        // null, key position 1, no default).
        final Map<String, TableInfo.Column> _columnsSchedule = new LinkedHashMap<>();
        _columnsSchedule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSchedule.put("schedule_on", new TableInfo.Column("schedule_on", "INTEGER", true, 0, "0", 1));
        // This column is nullable (false), and its default is written with its quotes, as in the
        // CREATE statement, so that it compares equal to what SQLite reports.
        _columnsSchedule.put("name", new TableInfo.Column("name", "TEXT", false, 0, "''", 1));
        _columnsSchedule.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, "-1", 1));
        _columnsSchedule.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0, "-1", 1));
        _columnsSchedule.put("weeks", new TableInfo.Column("weeks", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("task_sleep_timer_on", new TableInfo.Column("task_sleep_timer_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("sleep_timer_time", new TableInfo.Column("sleep_timer_time", "INTEGER", true, 0, "60", 1));
        _columnsSchedule.put("task_screen_off_timeout_on", new TableInfo.Column("task_screen_off_timeout_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("screen_off_timeout", new TableInfo.Column("screen_off_timeout", "INTEGER", true, 0, "-1", 1));
        _columnsSchedule.put("task_screen_off_on", new TableInfo.Column("task_screen_off_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("task_music_off_on", new TableInfo.Column("task_music_off_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("task_alarm_on", new TableInfo.Column("task_alarm_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("alarm_name", new TableInfo.Column("alarm_name", "TEXT", false, 0, "''", 1));
        _columnsSchedule.put("alarm_path", new TableInfo.Column("alarm_path", "TEXT", false, 0, "''", 1));
        _columnsSchedule.put("task_vibration_on", new TableInfo.Column("task_vibration_on", "INTEGER", true, 0, "0", 1));
        _columnsSchedule.put("alarm_snooze_length", new TableInfo.Column("alarm_snooze_length", "INTEGER", true, 0, "10", 1));
        _columnsSchedule.put("alarm_auto_silence", new TableInfo.Column("alarm_auto_silence", "INTEGER", true, 0, "5", 1));
        // The REAL default is the text "1", matching DEFAULT 1 in createAllTables rather than a
        // float literal.
        _columnsSchedule.put("alarm_volume", new TableInfo.Column("alarm_volume", "REAL", true, 0, "1", 1));
        final Set<TableInfo.ForeignKey> _foreignKeysSchedule = new LinkedHashSet<>();
        final Set<TableInfo.Index> _indicesSchedule = new LinkedHashSet<>();
        final TableInfo _infoSchedule = new TableInfo("schedule", _columnsSchedule, _foreignKeysSchedule, _indicesSchedule);
        // Reads the table as it exists in the opened file, so a file migrated from version 1 is
        // compared on the same terms as a new one.
        final TableInfo _existingSchedule = TableInfo.Companion.read(connection, "schedule");
        // On a mismatch, the result carries both expected and found descriptions, so the message
        // shows which column differs; schedule_alarm is not checked once schedule has failed.
        if (!_infoSchedule.equals(_existingSchedule)) {
          return new RoomOpenDelegate.ValidationResult(false, "schedule(com.quavatia.app.screenoff.scheduler.db.Schedule).\n"
                  + " Expected:\n" + _infoSchedule + "\n"
                  + " Found:\n" + _existingSchedule);
        }
        final Map<String, TableInfo.Column> _columnsScheduleAlarm = new LinkedHashMap<>();
        // Here id has the default "0" and is the only key column, unlike schedule.id, which has no
        // default.
        _columnsScheduleAlarm.put("id", new TableInfo.Column("id", "INTEGER", true, 1, "0", 1));
        _columnsScheduleAlarm.put("is_sounding", new TableInfo.Column("is_sounding", "INTEGER", true, 0, "0", 1));
        _columnsScheduleAlarm.put("snoozing_hour", new TableInfo.Column("snoozing_hour", "INTEGER", true, 0, "-1", 1));
        _columnsScheduleAlarm.put("snoozing_minute", new TableInfo.Column("snoozing_minute", "INTEGER", true, 0, "-1", 1));
        _columnsScheduleAlarm.put("snoozing_day_week", new TableInfo.Column("snoozing_day_week", "INTEGER", true, 0, "-1", 1));
        final Set<TableInfo.ForeignKey> _foreignKeysScheduleAlarm = new LinkedHashSet<>();
        final Set<TableInfo.Index> _indicesScheduleAlarm = new LinkedHashSet<>();
        final TableInfo _infoScheduleAlarm = new TableInfo("schedule_alarm", _columnsScheduleAlarm, _foreignKeysScheduleAlarm, _indicesScheduleAlarm);
        final TableInfo _existingScheduleAlarm = TableInfo.Companion.read(connection, "schedule_alarm");
        if (!_infoScheduleAlarm.equals(_existingScheduleAlarm)) {
          return new RoomOpenDelegate.ValidationResult(false, "schedule_alarm(com.quavatia.app.screenoff.scheduler.db.ScheduleAlarm).\n"
                  + " Expected:\n" + _infoScheduleAlarm + "\n"
                  + " Found:\n" + _existingScheduleAlarm);
        }
        // Reached only when both tables match column for column, with no foreign keys or indices
        // on either side.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // only the two named tables.
    final Map<String, String> shadowTablesMap = new LinkedHashMap<>();
    final Map<String, Set<String>> viewTables = new LinkedHashMap<>();
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "schedule", "schedule_alarm");
  }

  @Override
  public void clearAllTables() {
    // The false tells Room the schema has no foreign keys, which matches the empty foreign-key
    // sets in onValidateSchema(); every row of both tables is deleted.
    super.performClear(false, "schedule", "schedule_alarm");
  }

  @Override
  protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new LinkedHashMap<>();
    // Converters are keyed by the DAO interface and come from its implementation.
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ScheduleDao.class), ScheduleDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    // No auto-migration specs or auto-migrations are declared (see createAutoMigrations()), so
    // the 1 to 2 upgrade comes only from MIGRATION_1_2 in ScheduleDatabase.
    final Set<KClass<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new LinkedHashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> createAutoMigrations(
          final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    // The specs map is not used; the empty list means Room applies no automatic migrations.
    Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
    final List<Migration> _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public ScheduleDao scheduleDao() {
    // The first call runs createScheduleDao and later calls return that same instance; kotlin.lazy
    // defaults to synchronized mode, so concurrent first calls still build it only once.
    return _scheduleDao.getValue();
  }
}
