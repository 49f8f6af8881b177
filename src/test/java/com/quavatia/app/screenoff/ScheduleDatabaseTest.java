/*
 * Tests the "schedules" Room database at the file level. One test writes a version-1 file by hand
 * with raw SQLite and then reads it back through ScheduleRepository, so the migration must keep
 * the rows and give the new columns their defaults. The other test checks that an unknown id loads
 * as null. Each test starts and ends by dropping the cached database instance through
 * ScheduleTestSupport, so every test opens the file afresh. Repository reads are asynchronous, and
 * load turns the callback into a blocking call.
 */
package com.quavatia.app.screenoff;

import static com.quavatia.app.screenoff.ScheduleTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.quavatia.app.screenoff.scheduler.db.Schedule;
import com.quavatia.app.screenoff.scheduler.db.ScheduleRepository;
import com.quavatia.app.screenoff.scheduler.db.ScheduleAlarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The Room database "schedules" on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDatabaseTest {
    /** Version 1: the version-2 tables without the two columns that MIGRATION_1_2 adds. */
    private static final String V1_SCHEDULE = "CREATE TABLE `schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "`schedule_on` INTEGER NOT NULL DEFAULT 0, `name` TEXT DEFAULT '', `hour` INTEGER NOT NULL DEFAULT -1, "
            + "`minute` INTEGER NOT NULL DEFAULT -1, `weeks` INTEGER NOT NULL DEFAULT 0, "
            + "`task_sleep_timer_on` INTEGER NOT NULL DEFAULT 0, `sleep_timer_time` INTEGER NOT NULL DEFAULT 60, "
            + "`task_screen_off_timeout_on` INTEGER NOT NULL DEFAULT 0, `screen_off_timeout` INTEGER NOT NULL DEFAULT -1, "
            + "`task_alarm_on` INTEGER NOT NULL DEFAULT 0, `alarm_name` TEXT DEFAULT '', `alarm_path` TEXT DEFAULT '', "
            + "`task_vibration_on` INTEGER NOT NULL DEFAULT 0, `alarm_snooze_length` INTEGER NOT NULL DEFAULT 10, "
            + "`alarm_auto_silence` INTEGER NOT NULL DEFAULT 5, `alarm_volume` REAL NOT NULL DEFAULT 1)";
    /**
     * The version-1 alarm table, keyed by the schedule id.
     */
    private static final String V1_ALARM = "CREATE TABLE `schedule_alarm` (`id` INTEGER NOT NULL DEFAULT 0, "
            + "`is_sounding` INTEGER NOT NULL DEFAULT 0, `snoozing_hour` INTEGER NOT NULL DEFAULT -1, "
            + "`snoozing_minute` INTEGER NOT NULL DEFAULT -1, `snoozing_day_week` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`id`))";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ScheduleTestSupport.prepare(app);
    }

    @After
    public void tearDown() throws Exception {
        ScheduleTestSupport.closeDatabase();
    }

    @Test
    public void versionOneFileOpensThroughTheMigrationWithItsRows() throws Exception {
        // The file must be where the repository opens it: in device-protected storage, under the
        // name "schedules".
        File file = app.createDeviceProtectedStorageContext().getDatabasePath("schedules");
        // The databases directory may not exist yet in a fresh Robolectric sandbox.
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL(V1_SCHEDULE);
        v1.execSQL(V1_ALARM);
        // Inserts row 3 with weeks = 2, the bit for Calendar.MONDAY (1 << (2 - 1)), and a
        // 45-minute sleep timer. The columns left out take their version-1 defaults.
        v1.execSQL("INSERT INTO schedule (id, schedule_on, name, hour, minute, weeks, task_sleep_timer_on, sleep_timer_time) "
                + "VALUES (3, 1, 'Night', 22, 15, 2, 1, 45)");
        v1.execSQL("INSERT INTO schedule_alarm (id, is_sounding) VALUES (3, 1)");
        // Stamping version 1 and closing the file means the next open through Room sees an old
        // database and runs the migration.
        v1.setVersion(1);
        v1.close();

        Schedule night = load(3);
        assertNotNull(night);
        assertEquals("Night", night.getName());
        assertEquals(22, night.getHour());
        assertEquals(15, night.getMinute());
        assertTrue(night.isMonday());
        assertTrue(night.isEnabled());
        assertEquals(45, night.getSleepTimerTime());
        // isScreenOff and isVolumeFade must come back false for the migrated row.
        assertFalse(night.isScreenOff());
        assertFalse(night.isVolumeFade());
        // The alarm row survives the migration too, under the same id 3.
        ScheduleAlarm log = new ScheduleRepository().getScheduleAlarm(app, 3);
        assertNotNull(log);
        assertTrue(log.isSounding());
    }

    /** Callers of ScheduleRepository.getSchedule take null for a schedule that is gone. */
    @Test
    public void missingScheduleLoadsAsNull() throws Exception {
        // A stored row means the table exists and is not empty, so a null can only come from the
        // id not matching.
        ScheduleTestSupport.save(app, ScheduleTestSupport.schedule(7, 30, true));

        assertNull(load(99));
    }

    /**
     * Blocks until getSchedule calls back and returns whatever it passed, null included. A
     * separate flag marks completion because a null result cannot mark it.
     */
    private Schedule load(long id) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<Schedule> result = new AtomicReference<>();
        new ScheduleRepository().getSchedule(app, id, schedule -> {
            result.set(schedule);
            done.set(true);
            // The callback is a Kotlin function type, so the Java lambda must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        await("schedule " + id, done::get);
        return result.get();
    }
}
