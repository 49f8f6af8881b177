/*
 * Robolectric tests that drive a ringing alarm from an AlarmService start to AlarmActivity and
 * AlarmSnoozedDismissActivity, sliding their sliders the way a finger would and checking the
 * stored ScheduleAlarm, the snooze notification, the scheduled snooze alarm and the MediaPlayer.
 * setUp registers the ringtone with ShadowMediaPlayer and records each created player in player.
 * ringing and snoozedScreen store the started service for the assertions that follow. tearDown
 * clears the create listener and closes the test database so that nothing carries into the next
 * test.
 */
package com.quavatia.app.screenoff;

import static com.quavatia.app.screenoff.scheduler.AlarmTestSupport.insert;
import static com.quavatia.app.screenoff.scheduler.AlarmTestSupport.log;
import static com.quavatia.app.screenoff.scheduler.AlarmTestSupport.monday0730;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quavatia.app.screenoff.scheduler.AlarmService;
import com.quavatia.app.screenoff.scheduler.AlarmTestSupport;
import com.quavatia.app.screenoff.scheduler.ScheduleTaskReceiver;
import com.quavatia.app.screenoff.scheduler.db.Schedule;
import com.quavatia.app.screenoff.scheduler.db.ScheduleAlarm;
import com.quavatia.app.screenoff.widget.ActionSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;

import app.core.NotificationIds;
import util.BroadcastUtils;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingingTest {
    /**
     * The schedule's ringtone. setUp registers media info for this exact source so that the shadow
     * player can prepare and start it.
     */
    private static final Uri RINGTONE = Uri.parse("content://media/internal/audio/media/7");

    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;
    /**
     * The most recently created MediaPlayer, set by the create listener. It stays null until the
     * code under test plays something.
     */
    private MediaPlayer player;
    /**
     * Set by ringing or snoozedScreen, so it holds the service of the latest alarm start in the
     * current test.
     */
    private AlarmService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        notifications = app.getSystemService(NotificationManager.class);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The alarm screen shows over the lock screen.
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(true);
        // A duration of 60 000 ms and a preparation delay of 0, so the ringtone's prepare and
        // start complete at once under the shadow.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app, RINGTONE), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Each new player overwrites the field, so the assertions see only the last one created.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
    }

    @After
    public void tearDown() throws Exception {
        // The listener is static, so it is removed here; otherwise later tests would keep writing
        // into this instance's field.
        ShadowMediaPlayer.setCreateListener(null);
        AlarmTestSupport.closeDatabase();
    }

    /**
     * Sound on, the test ringtone, volume 0.5 and a 10-minute snooze. Inserting the schedule gives
     * it the id that log lookups and notification ids depend on.
     */
    private Schedule alarmSchedule() {
        Schedule s = monday0730();
        s.setAlarmSound(true);
        s.setRingtoneUri(RINGTONE.toString());
        s.setVolume(0.5f);
        s.setSnoozeMinutes(10);
        return insert(app, s);
    }

    /**
     * The alarm rings as ScheduleTaskReceiver starts it; the screen opens from the notification's
     * full-screen intent and binds the running service.
     */
    private Activity ringing(Schedule s) {
        // The action and the extra key match what ScheduleTaskReceiver sends. The key is the value
        // of BroadcastUtils.EXTRA_SCHEDULE.
        Intent start = new Intent(app, AlarmService.class)
                .setAction("com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_START")
                .putExtra("INTENT_EXTRA_ALARM_SCHEDULE", s);
        // Creates the service and delivers one start command with flags 0 and startId 1, as the
        // system would on a first start.
        service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1).get();
        // Binding AlarmService returns this instance's binder, so the activity talks to the
        // service that is already ringing and not to a fresh one.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AlarmService.class), service.onBind(start));
        Notification n = shadowOf(service).getLastForegroundNotification();
        // The screen is opened with the intent that the notification's full-screen PendingIntent
        // wraps, which is what the system would launch over the lock screen.
        Intent screen = shadowOf(n.fullScreenIntent).getSavedIntent();
        return Robolectric.buildActivity(AlarmActivity.class, screen).setup().get();
    }

    /** Drags the slider's thumb from its start to its end, as a finger would. */
    private static void slide(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        ActionSlider slider = activity.findViewById(id);
        // A slider with zero size would let the touch coordinates below miss the thumb, so the
        // test stops early with a clear message.
        assertTrue("slider not laid out", slider.getWidth() > 0 && slider.getHeight() > 0);
        // The touch runs along the vertical middle. The down event starts half the slider's height
        // in from the left edge.
        float y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The gesture is a down, a move to the middle, a move to the end and an up at the end, 50
        // ms apart, so the slider sees a real drag rather than a jump.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, y, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The exit animation and the one-second pause before the screen closes. */
    private static void letTheScreenClose() {
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static Calendar minutesFromNow(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return c;
    }

    private static int minuteOfDay(Calendar c) {
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private Notification snoozeNotification(Schedule s) {
        int id = NotificationIds.INSTANCE.getReminderNotificationId(s);
        for (android.service.notification.StatusBarNotification sbn : notifications.getActiveNotifications()) {
            if (sbn.getId() == id) return sbn.getNotification();
        }
        return null;
    }

    @Test
    public void snoozeSliderSnoozesTheAlarmUntilTheSnoozeEndsAndItRingsAgain() {
        Schedule s = alarmSchedule();
        Activity activity = ringing(s);

        // The snooze time is taken while the slide runs. Bracketing it with times read before and
        // after lets the check pass even when a minute boundary passes in between.
        Calendar from = minutesFromNow(10);
        slide(activity, R.id.unlockSlider);
        Calendar to = minutesFromNow(10);

        ScheduleAlarm log = log(app, s.getId());
        assertNotNull("no ScheduleAlarm", log);
        assertTrue(log.isPending());
        // The time is turned into minutes of the day to compare with minuteOfDay, so 07:40 gives 7
        // × 60 + 40 = 460.
        int at = log.getSnoozingHour() * 60 + log.getSnoozingMinute();
        assertTrue("snoozed until " + at, at == minuteOfDay(from) || at == minuteOfDay(to));
        Notification n = snoozeNotification(s);
        assertNotNull("no snooze notification", n);
        assertEquals(app.getString(R.string.snooze_until, log.getTimeText(app)),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        letTheScreenClose();
        assertTrue(activity.isFinishing());

        // The snooze alarm, when it goes off, makes the alarm ring again.
        ScheduledAlarm again = alarms.getNextScheduledAlarm();
        assertTrue(again.triggerAtTime >= from.getTimeInMillis() && again.triggerAtTime <= to.getTimeInMillis());
        // Delivers the saved PendingIntent to the receiver, as AlarmManager would when the snooze
        // ends.
        new ScheduleTaskReceiver().onReceive(app, shadowOf(again.operation).getSavedIntent());
        Intent restart = shadowOf(app).getNextStartedService();
        while (restart != null && restart.getAction() == null) restart = shadowOf(app).getNextStartedService(); // the screen's bind
        assertNotNull("alarm not started again", restart);
        assertEquals(AlarmService.class.getName(), restart.getComponent().getClassName());
        assertEquals("com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_START", restart.getAction());
        assertEquals(s.getId(), BroadcastUtils.INSTANCE.getSchedule(restart).getId());
    }

    @Test
    public void dismissSliderStopsTheSoundAndClosesTheScreen() {
        Schedule s = alarmSchedule();
        Activity activity = ringing(s);
        assertNotNull("nothing played", player);
        ShadowMediaPlayer shadowPlayer = shadowOf(player);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowPlayer.getState());
        assertEquals(RINGTONE, shadowPlayer.getSourceUri());
        assertEquals(0.5f, shadowPlayer.getLeftVolume(), 0.001f);
        assertTrue(player.isLooping());

        slide(activity, R.id.cancelSlider);

        // END means the player was released, not only paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowPlayer.getState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Dismissing deletes the schedule's ScheduleAlarm record.
        assertNull(log(app, s.getId()));
        letTheScreenClose();
        assertTrue(activity.isFinishing());
    }

    /** Snoozes through the ringing alarm's service and opens the snoozed screen from its notification. */
    private Activity snoozedScreen(Schedule s) {
        Intent start = new Intent(app, AlarmService.class)
                .setAction("com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_START")
                .putExtra("INTENT_EXTRA_ALARM_SCHEDULE", s);
        service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1).get();
        // Snoozes straight through the service, with no alarm screen, so the snoozed screen is
        // reached only through the notification's content intent.
        service.snoozeCurrent();
        Intent open = shadowOf(snoozeNotification(s).contentIntent).getSavedIntent();
        assertEquals(AlarmSnoozedDismissActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmSnoozedDismissActivity.class, open).setup().get();
    }

    @Test
    public void snoozedScreenDismissClearsTheSnooze() {
        Schedule s = alarmSchedule();
        Activity activity = snoozedScreen(s);
        assertEquals(app.getString(R.string.snooze_until, log(app, s.getId()).getTimeText(app)),
                ((TextView) activity.findViewById(R.id.messageText)).getText().toString());
        // The snooze alarm is set before the slide, so the emptiness check below shows that the
        // dismiss cancelled it.
        assertFalse(alarms.getScheduledAlarms().isEmpty());

        slide(activity, R.id.unlockSlider);

        assertTrue("snooze alarm still set", alarms.getScheduledAlarms().isEmpty());
        assertNull(log(app, s.getId()));
        assertNull(snoozeNotification(s));
        letTheScreenClose();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void snoozedScreenStaysForAnotherSchedulesDismissButClosesWhenTheAlarmRingsAgain() {
        Schedule s = alarmSchedule();
        Activity activity = snoozedScreen(s);
        // A second inserted schedule with its own id, used to check that the screen reacts only to
        // broadcasts for its own schedule.
        Schedule other = alarmSchedule();

        // A snoozed-alarm dismiss for another schedule must leave this screen open.
        BroadcastUtils.INSTANCE.sendBroadcast(app, "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_SNOOZED_ALARM_DISMISS", other);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        // A new alarm start for the snoozed schedule closes its snoozed screen.
        BroadcastUtils.INSTANCE.sendBroadcast(app, "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_START", s);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
