/*
 * Provides one shared Room database for schedules, kept in a file named schedules and, from API 24
 * on, in device-protected storage. getInstance builds it on first use under double-checked locking
 * and returns that same object on every later call. MIGRATION_1_2 upgrades version 1 files, and
 * ScheduleDatabase_Impl supplies the DAO.
 */
package com.quavatia.app.screenoff.scheduler.db;

import android.content.Context;
import android.os.Build;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ScheduleDatabase extends RoomDatabase {
    /**
     * SQLite rejects adding a NOT NULL column without a non-null default, so DEFAULT 0 is what
     * lets rows already in a version 1 file take the two new flag columns.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            db.execSQL("ALTER TABLE Schedule ADD COLUMN task_screen_off_on INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE Schedule ADD COLUMN task_music_off_on INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Volatile, so a thread that reads it as non-null also sees the fully built database; it is
     * written only inside the lock in getInstance.
     */
    private static volatile ScheduleDatabase instance;

    public static final Companion Companion = new Companion(null);

    /**
     * Static form of Companion.getInstance, as a Kotlin @JvmStatic gives. Kotlin callers need it:
     * to them ScheduleDatabase.Companion names the nested class, not the field.
     */
    public static ScheduleDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final ScheduleDatabase getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The unlocked read avoids locking once the database exists. The second read inside
            // the lock stops two threads that both saw null from each building a database. Only
            // the context of the building call is used; contexts passed in later calls are
            // ignored.
            ScheduleDatabase db = instance;
            if (db == null) {
                synchronized (this) {
                    db = instance;
                    if (db == null) {
                        instance = db = buildDatabase(context);
                    }
                }
            }
            return db;
        }

        private ScheduleDatabase buildDatabase(Context context) {
            Context ctx = context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Keep the database in device-protected storage so it can be opened before the user unlocks
                ctx = context.createDeviceProtectedStorageContext();
                Intrinsics.checkNotNull(ctx);
            }
            return Room.databaseBuilder(ctx,
                    ScheduleDatabase.class,
                    "schedules")
                    .addMigrations(ScheduleDatabase.MIGRATION_1_2)
                    .build();
        }
    }

    public abstract ScheduleDao scheduleDao();
}
