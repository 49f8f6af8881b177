package com.quavatia.app.screenoff.scheduler;

import static org.junit.Assert.fail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavatia.app.screenoff.scheduler.db.Schedule;
import com.quavatia.app.screenoff.scheduler.db.ScheduleDao;
import com.quavatia.app.screenoff.scheduler.db.ScheduleDatabase;
import com.quavatia.app.screenoff.scheduler.db.ScheduleAlarm;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

/** Shared helpers of the alarm tests (schedules, their database and background work). */
public final class AlarmTestSupport {
    private AlarmTestSupport() {}

    /** An enabled schedule for 07:30 on Mondays. */
    public static Schedule monday0730() {
        Schedule s = new Schedule();
        s.setName("Wake up");
        s.setHour(7);
        s.setMinute(30);
        s.setMonday(true);
        s.setEnabled(true);
        return s;
    }

    /** The first Monday 07:30 strictly after now, worked out here independently of the app. */
    public static long nextMonday0730() {
        Calendar now = Calendar.getInstance();
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.HOUR_OF_DAY, 7);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (!c.after(now) || c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) c.add(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    /** Room refuses the main thread, so the DAO runs on a worker. */
    public static <T> T dao(Context context, java.util.function.Function<ScheduleDao, T> work) {
        Callable<T> call = () -> work.apply(ScheduleDatabase.getInstance(context).scheduleDao());
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Saves the schedule and gives it its new id. */
    public static Schedule insert(Context context, Schedule s) {
        s.setId(dao(context, d -> d.insertSchedule(s)));
        return s;
    }

    public static Schedule load(Context context, long id) {
        return dao(context, d -> d.getSchedule(id));
    }

    public static ScheduleAlarm log(Context context, long id) {
        return dao(context, d -> d.getScheduleAlarm(id));
    }

    /**
     * Delivers a broadcast as the system does: the receiver holds a pending result, which is
     * finished when onReceive returns unless the receiver went async. The future completes once
     * the broadcast is finished, after which the system may end the process.
     */
    public static Future<?> deliver(Context context, BroadcastReceiver receiver, Intent intent) {
        BroadcastReceiver.PendingResult result = new BroadcastReceiver.PendingResult(0, null, null,
                BroadcastReceiver.PendingResult.TYPE_UNREGISTERED, false, false, null, 0, 0);
        receiver.setPendingResult(result);
        receiver.onReceive(context, intent);
        if (receiver.getPendingResult() != null) result.finish();
        return ((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture();
    }

    /** Runs the main looper until the condition holds (the app's database work is on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The database is a process-wide singleton; each test gets a fresh one in its own files. */
    public static void closeDatabase() throws Exception {
        Field f = ScheduleDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        ScheduleDatabase db = (ScheduleDatabase) f.get(null);
        if (db != null) db.close();
        f.set(null, null);
    }
}
