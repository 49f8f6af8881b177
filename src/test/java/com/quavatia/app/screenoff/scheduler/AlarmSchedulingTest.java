/*
 * Robolectric tests that drive the scheduler from a stored schedule to its run: AlarmTestSupport
 * saves the schedule, AlarmScheduler.INSTANCE.scheduleNext arms it on the shadow AlarmManager, and
 * fire() hands the alarm's saved intent to a new ScheduleTaskReceiver as the system would. The
 * receiver finishes its work after onReceive returns, so tests poll with waitUntil for the visible
 * effects: a re-armed alarm, a changed system setting, a started service or a rewritten stored
 * schedule. setUp grants exact alarms and tearDown closes the database singleton, so each test
 * starts with no schedules.
 */
package com.quavatia.app.screenoff.scheduler;

import static com.quavatia.app.screenoff.scheduler.AlarmTestSupport.insert;
import static com.quavatia.app.screenoff.scheduler.AlarmTestSupport.load;
import static com.quavatia.app.screenoff.scheduler.AlarmTestSupport.monday0730;
import static com.quavatia.app.screenoff.scheduler.AlarmTestSupport.nextMonday0730;
import static com.quavatia.app.screenoff.scheduler.AlarmTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.provider.Settings;

import com.quavatia.app.screenoff.AlarmActivity;
import com.quavatia.app.screenoff.scheduler.db.Schedule;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.concurrent.Future;

import app.ads.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulingTest {
    /**
     * The action the receiver's PendingIntent must carry, compared with the saved intent in the
     * first test.
     */
    private static final String RUN_TASK = "com.quavatia.app.screenoff.schedule.ACTION_SCHEDULE_RUN_TASK";

    private Application app;
    /**
     * getNextScheduledAlarm removes the alarm it returns while peekNextScheduledAlarm leaves it
     * listed, and several tests rely on that difference.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // The permission test turns this static flag off, so every test first sets it back to
        // granted.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() throws Exception {
        AlarmTestSupport.closeDatabase();
    }

    /** Fires an alarm as AlarmManager would: its PendingIntent's intent reaches the receiver. */
    private Future<?> fire(ScheduledAlarm alarm) {
        // The returned future completes only when the receiver's pending result is finished, which
        // shows whether the receiver went async.
        return AlarmTestSupport.deliver(app, new ScheduleTaskReceiver(), shadowOf(alarm.operation).getSavedIntent());
    }

    /**
     * Drains the shadow's queue of started services: starts of other classes ahead of a match are
     * dropped, and null means the queue ran out without one.
     */
    private Intent nextStartedService(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    @Test
    public void enabledMondayScheduleHasAnExactAlarmForNextMonday0730UntilCancelled() {
        Schedule s = insert(app, monday0730());

        AlarmScheduler.INSTANCE.scheduleNext(app, s);

        List<ScheduledAlarm> list = alarms.getScheduledAlarms();
        assertEquals(1, list.size());
        ScheduledAlarm a = list.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
        // Compared with a time worked out apart from the app; run on a Monday at 08:00, both must
        // give the following Monday at 07:30.
        assertEquals(nextMonday0730(), a.triggerAtTime);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, a.getWindowLengthMs());
        Intent fired = shadowOf(a.operation).getSavedIntent();
        assertEquals(ScheduleTaskReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(RUN_TASK, fired.getAction());
        // The default of -1 makes a missing extra fail rather than match.
        assertEquals(s.getId(), fired.getLongExtra("EXTRA_SCHEDULE_ID", -1));

        AlarmScheduler.INSTANCE.cancelAlarm(app, s);
        // Cancelling must find the same PendingIntent that scheduleNext registered, or the alarm
        // would stay listed.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmSetsTheTimeoutStartsTheRingingAlarmAndArmsTheNextRun() {
        // Starting from 60000 means that reading 30000 afterwards can only come from the run.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Schedule s = monday0730();
        s.setScreenTimeout(true);
        s.setTimeout(30000);
        s.setAlarmSound(true);
        insert(app, s);
        AlarmScheduler.INSTANCE.scheduleNext(app, s);

        Future<?> broadcast = fire(alarms.getNextScheduledAlarm());
        // The broadcast keeps the process until the schedule is loaded and run.
        assertFalse("the broadcast ended before the run", broadcast.isDone());

        waitUntil("the next run", () -> !alarms.getScheduledAlarms().isEmpty());
        assertTrue(broadcast.isDone());
        // The run happens at test time, not at 07:30, so the weekly re-arm again lands on the next
        // Monday 07:30.
        assertEquals(nextMonday0730(), alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        Intent start = nextStartedService(AlarmService.class);
        assertNotNull("AlarmService not started", start);
        assertEquals("com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_START", start.getAction());

        // The service is built from the captured start intent, with start flags 0 and start id 1.
        ServiceController<AlarmService> ringing = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        Notification n = shadowOf(ringing.get()).getLastForegroundNotification();
        assertNotNull("no foreground alarm notification", n);
        assertEquals(AlarmNotifier.CHANNEL_ID, n.getChannelId());
        assertNotNull("no full-screen intent", n.fullScreenIntent);
        Intent screen = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmActivity.class.getName(), screen.getComponent().getClassName());
        // The ringing screen learns its schedule from the intent, read back here through
        // util.BroadcastUtils.
        assertEquals(s.getId(), util.BroadcastUtils.INSTANCE.getSchedule(screen).getId());
        ringing.destroy(); // ends the auto-silence timer
    }

    @Test
    public void freeUserLosesPremiumOptionsAfterTheRunWhilePremiumKeepsThem() {
        // Two schedules with the same options, so the free and the premium run can be compared.
        Schedule free = insert(app, premiumOptions(monday0730()));
        Schedule paid = insert(app, premiumOptions(monday0730()));
        AlarmScheduler.INSTANCE.scheduleNext(app, free);

        fire(alarms.getNextScheduledAlarm());
        waitUntil("free run re-armed", () -> !alarms.getScheduledAlarms().isEmpty());

        // This run still had its 120-minute sleep timer; the stored schedule is cut back afterwards.
        Intent timer = nextStartedService(SleepTimerService.class);
        assertNotNull("sleep timer not started", timer);
        assertEquals("com.quavatia.app.screenoff.sleeptimer.ACTION_START_RESET_TIMER", timer.getAction());
        // The run itself still passes the 120 minutes; only the stored copy is cut afterwards.
        assertEquals(120, timer.getIntExtra("INTENT_EXTRA_TIME", -1));
        Schedule stored = load(app, free.getId());
        assertFalse(stored.isScreenOff());
        assertFalse(stored.isVolumeFade());
        // A free user's stored sleep timer drops from 120 to 60 minutes.
        assertEquals(60, stored.getSleepTimerTime());

        // Premium lasts one hour from now, written to the preferences that the stub billing class
        // uses.
        BillingManager.setTemporaryPremiumForTest(app, 3_600_000L);
        // Removes the free schedule's re-armed alarm, so that the next fire and the wait below
        // concern only the paid schedule.
        alarms.getNextScheduledAlarm();
        AlarmScheduler.INSTANCE.scheduleNext(app, paid);
        fire(alarms.getNextScheduledAlarm());
        waitUntil("premium run re-armed", () -> !alarms.getScheduledAlarms().isEmpty());

        Schedule kept = load(app, paid.getId());
        assertTrue(kept.isScreenOff());
        assertTrue(kept.isVolumeFade());
        assertEquals(120, kept.getSleepTimerTime());
    }

    private static Schedule premiumOptions(Schedule s) {
        s.setScreenOff(true);
        s.setVolumeFade(true);
        s.setSleepTimer(true);
        s.setSleepTimerTime(120);
        return s;
    }

    @Test
    public void oneTimeScheduleIsSwitchedOffAfterItsRunInsteadOfReArmed() {
        Schedule s = monday0730();
        // With no weekday set the schedule runs once.
        s.setMonday(false);
        s.setAlarmVibration(true);
        insert(app, s);
        AlarmScheduler.INSTANCE.scheduleNext(app, s);

        fire(alarms.getNextScheduledAlarm());

        waitUntil("schedule switched off", () -> !load(app, s.getId()).isEnabled());
        // Once switched off, a one-time schedule leaves no alarm behind.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void exactAlarmPermissionChangeReArmsEnabledSchedulesExactOnlyWithThePermission() {
        Schedule on = insert(app, monday0730());
        Schedule off = monday0730();
        // A disabled schedule must not be armed by the re-arm.
        off.setEnabled(false);
        insert(app, off);
        Intent changed = new Intent("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED");

        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        AlarmTestSupport.deliver(app, new SchedulePermissionReceiver(), changed);
        waitUntil("inexact re-arm", () -> !alarms.getScheduledAlarms().isEmpty());
        // Taking this alarm out of the list lets the empty check below prove that only the enabled
        // schedule was armed.
        ScheduledAlarm a = alarms.getNextScheduledAlarm();
        assertEquals(on.getId(), shadowOf(a.operation).getSavedIntent().getLongExtra("EXTRA_SCHEDULE_ID", -1));
        assertEquals(nextMonday0730(), a.triggerAtTime);
        assertFalse(a.getWindowLengthMs() == ShadowAlarmManager.WINDOW_EXACT);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The preference records which mode was used: 0 inexact, 1 exact; -1 would mean it was
        // never written.
        assertEquals(0, app.getSharedPreferences("Scheduler", 0).getInt("exact_alarm", -1));

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmTestSupport.deliver(app, new SchedulePermissionReceiver(), changed);
        waitUntil("exact re-arm", () -> !alarms.getScheduledAlarms().isEmpty());
        // Peeked, not taken, since nothing later in the test reads the list.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarms.peekNextScheduledAlarm().getWindowLengthMs());
        assertEquals(1, app.getSharedPreferences("Scheduler", 0).getInt("exact_alarm", -1));
    }
}
