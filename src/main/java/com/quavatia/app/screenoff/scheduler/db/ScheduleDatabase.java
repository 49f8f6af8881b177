package com.quavatia.app.screenoff.scheduler.db;

import android.content.Context;
import android.os.Build;

import dao.ScheduleDao;

import o0.o_2;
import o0.u_2;

import s5.g_2;
import s5.l_2;

public abstract class ScheduleDatabase extends u_2 {
    /**
     * Existing version-1 rows get 0 in both new columns; SQLite needs a DEFAULT to add a NOT NULL
     * column to a table that already has rows.
     */
    private static final s0.a_2 MIGRATION_1_2 = new s0.a_2(1, 2) {
        @Override
        public void b(x0.d_2 db) {
            l_2.e(db, "db");
            db.B("ALTER TABLE Schedule ADD COLUMN task_screen_off_on INTEGER NOT NULL DEFAULT 0");
            db.B("ALTER TABLE Schedule ADD COLUMN task_music_off_on INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static volatile ScheduleDatabase instance;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(g_2 marker) {
            this();
        }

        private Companion() {
        }

        public final ScheduleDatabase getInstance(Context context) {
            l_2.e(context, "context");
            // Double-checked locking: volatile makes the built instance visible across threads,
            // and the second read under the lock stops two threads from each building a database.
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
            // Device-protected storage exists only from API 24; older devices use the context as
            // passed in.
            if (Build.VERSION.SDK_INT >= 24) {
                // Keep the database in device-protected storage so it can be opened before the user unlocks
                ctx = context.createDeviceProtectedStorageContext();
                l_2.b(ctx);
            }
            return (ScheduleDatabase) o_2.a(ctx,
                    ScheduleDatabase.class,
                    "schedules")
                    .b(ScheduleDatabase.MIGRATION_1_2)
                    .d();
        }
    }

    public abstract ScheduleDao scheduleDao();
}
