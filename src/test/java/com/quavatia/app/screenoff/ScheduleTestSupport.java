/*
 * Shared helpers for the schedule tests. prepare and closeDatabase reset process-wide state around
 * each test, save and stored wrap ScheduleRepository's callbacks into blocking calls, and
 * openScheduleTab, tab, list and row reach the schedule tab's views inside a launched
 * MainActivity. Every asynchronous step goes through await, which runs the main looper and polls a
 * condition with a ten-second limit. MediaProvider, once installed under the "media" authority,
 * answers sound queries from a fixed table.
 */
package com.quavatia.app.screenoff;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatia.app.screenoff.scheduler.db.Schedule;
import com.quavatia.app.screenoff.scheduler.db.ScheduleDatabase;
import com.quavatia.app.screenoff.scheduler.db.ScheduleRepository;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.ads.BillingManager;
import app.core.PermissionHelper;
import app.core.StartupTabPrefs;
import app.ui.binding.SettingsPanelBinding;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/** Shared steps of the schedule tests. */
final class ScheduleTestSupport {
    private ScheduleTestSupport() {
    }

    /** Fresh database for this test's files, 24-hour clock, onboarding seen, free user. */
    static void prepare(Application app) throws Exception {
        // Closing first drops any database a previous test left open, before anything else reads
        // it.
        closeDatabase();
        // The timeout manager caches its lists for the process: start each test from the stored ones.
        org.robolectric.util.ReflectionHelpers.setStaticField(app.ads.TimeoutValueManager.class, "instance", null);
        // Every test starts as a free user.
        BillingManager.setPurchaseForTest(null, null);
        // Forces the 24-hour format that time assertions such as "07:30" depend on.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        app.getSharedPreferences("Onboarding", 0).edit().putBoolean("hasSeen", true).commit();
        // Startup tab 2 makes MainActivity open on the schedule tab, whose fragment tab() looks up
        // under the tag "f2".
        StartupTabPrefs.Instance.setStartupTab(app, 2);
    }

    /** The database is a process-wide singleton: drop it so the next test opens its own file. */
    static void closeDatabase() throws Exception {
        Field field = ScheduleDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Reads the private static field through reflection. A database that is open is closed
        // before the field is cleared.
        ScheduleDatabase db = (ScheduleDatabase) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
        // The purchase is cleared here as well, because tearDown calls only this method.
        BillingManager.setPurchaseForTest(null, null);
    }

    /**
     * What "add" needs before it opens the editor. Robolectric's NotificationManager always
     * refuses full-screen intents, so the user has dismissed that dialog (type 8) for good.
     */
    static void grantAddPermissions(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        PermissionHelper.INSTANCE.setNeverShowAgain(app, 8, true);
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Polls until done holds. Each pass runs main-looper tasks due within 20 ms, checks the
        // condition, then sleeps 10 ms so background threads can progress. After 10_000_000_000 ns
        // (ten seconds), the test fails with the given description.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * weeks is a bit mask indexed by the Calendar day constants: SUNDAY (1) sets bit 0 and MONDAY
     * (2) sets bit 1, so Monday plus Friday gives 2 | 32 = 34. With no days the mask is 0. The
     * sleep-timer task is always turned on.
     */
    static Schedule schedule(int hour, int minute, boolean enabled, int... days) {
        Schedule s = new Schedule();
        s.setHour(hour);
        s.setMinute(minute);
        s.setEnabled(enabled);
        int weeks = 0;
        for (int day : days) {
            weeks |= 1 << (day - 1);
        }
        s.setWeeks(weeks);
        s.setSleepTimer(true);
        return s;
    }

    /** Saves through ScheduleRepository and returns the new id. */
    static long save(Application app, Schedule schedule) throws InterruptedException {
        AtomicReference<Long> id = new AtomicReference<>();
        // The callback also receives the full list, which is unused here. The id stays null until
        // the callback runs, which is what await checks.
        new ScheduleRepository().insertSchedule(app, schedule, (newId, all) -> {
            id.set(newId);
            return kotlin.Unit.INSTANCE;
        });
        await("insert", () -> id.get() != null);
        return id.get();
    }

    /**
     * Same pattern as save, for reads: blocks until getAllSchedules delivers its list.
     */
    static List<Schedule> stored(Application app) throws InterruptedException {
        AtomicReference<List<Schedule>> list = new AtomicReference<>();
        new ScheduleRepository().getAllSchedules(app, all -> {
            list.set(all);
            return kotlin.Unit.INSTANCE;
        });
        await("load", () -> list.get() != null);
        return list.get();
    }

    /** Starts the app as the launcher does, on the schedule tab, and waits for the list. */
    static MainActivity openScheduleTab(Application app, int expectedRows) throws Exception {
        MainActivity activity = (MainActivity) MainActivityTest.launch(app);
        // Waits for both the adapter count and the number of laid-out children, so row() finds a
        // view holder at every position.
        await(expectedRows + " schedule rows", () -> list(activity).getAdapter() != null
                && list(activity).getAdapter().getItemCount() == expectedRows
                && list(activity).getChildCount() == expectedRows);
        return activity;
    }

    static View tab(MainActivity activity) {
        // requireView throws if the fragment has no view yet.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f2");
        return fragment.requireView();
    }

    static RecyclerView list(MainActivity activity) {
        return tab(activity).findViewById(R.id.recyclerView);
    }

    static SettingsPanelBinding row(MainActivity activity, int position) {
        // The position must be laid out, or the holder is null. bind wraps the row's existing
        // views.
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        return SettingsPanelBinding.bind(holder.itemView);
    }
    /** All views of a type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth-first: the root itself comes first, then each child's subtree in child order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** The device's sounds as MediaStore serves them to RingtoneManager (internal volume only). */
    public static final class MediaProvider extends ContentProvider {
        /** id, title, kind; in title order, as RingtoneManager asks for. */
        static final Object[][] SOUNDS = {{1L, "Bell", "ringtone"}, {2L, "Chime", "ringtone"},
                {3L, "Dawn", "alarm"}, {4L, "Rooster", "alarm"}};

        static void install() {
            // Registers the provider for the "media" authority, so content queries there reach
            // query below.
            Robolectric.setupContentProvider(MediaProvider.class, "media");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns follow the projection the caller asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the internal volume has sounds. Any other volume gets an empty cursor that
            // still has the requested columns.
            if (!"internal".equals(uri.getPathSegments().get(0))) {
                return cursor;
            }
            for (Object[] sound : SOUNDS) {
                // A selection filters by kind through its is_<kind>=1 clause; for example,
                // is_alarm=1 keeps Dawn and Rooster. With no selection, all four sounds are
                // returned.
                if (selection != null && !selection.contains("is_" + sound[2] + "=1")) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // _id gets the number, title_key gets the lowercase title, and every other
                    // column gets the title itself.
                    row[i] = projection[i].equals("_id") ? sound[0]
                            : projection[i].equals("title_key") ? ((String) sound[1]).toLowerCase() : sound[1];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookups and writes are not served: they return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
