/*
 * Robolectric tests of the schedule tab in MainActivity. Each test stores schedules through
 * ScheduleTestSupport, launches the app on the schedule tab, and works the rows' switch, the
 * delete icon and the add button. Alarms are checked through ShadowAlarmManager, and the premium
 * limits by switching BillingManager's test purchase on and off. The next-run rule is tested
 * directly on Schedule.getStartTimeAfter. Storage and the list both update asynchronously, so the
 * tests poll with await instead of idling once.
 */
package com.quavatia.app.screenoff;

import static com.quavatia.app.screenoff.ScheduleTestSupport.await;
import static com.quavatia.app.screenoff.ScheduleTestSupport.list;
import static com.quavatia.app.screenoff.ScheduleTestSupport.row;
import static com.quavatia.app.screenoff.ScheduleTestSupport.save;
import static com.quavatia.app.screenoff.ScheduleTestSupport.schedule;
import static com.quavatia.app.screenoff.ScheduleTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavatia.app.screenoff.scheduler.ScheduleTaskReceiver;
import com.quavatia.app.screenoff.scheduler.db.Schedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.ads.BillingManager;
import app.ui.binding.SettingsPanelBinding;

/** The schedule tab (tab 2) over the schedules stored through ScheduleRepository. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListTest {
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
    public void savedScheduleShowsWithItsTimeAndDays() throws Exception {
        // Monday and Friday set the weeks bits 1 << 1 and 1 << 5, 34 in all.
        save(app, schedule(7, 30, true, Calendar.MONDAY, Calendar.FRIDAY));

        // The 1 is the number of rows to wait for, not a tab index.
        MainActivity activity = ScheduleTestSupport.openScheduleTab(app, 1);

        SettingsPanelBinding row = row(activity, 0);
        // The 24-hour clock set in prepare gives a zero-padded time.
        assertEquals("07:30", row.fourthText.getText().toString());
        assertEquals("Mon Fri", row.fourteenthText.getText().toString());
    }

    @Test
    public void switchOnAndOffStoresTheFlagAndSetsOrCancelsTheAlarm() throws Exception {
        // Stored disabled so that the first switch click turns it on. A disabled row is shown as
        // selected.
        long id = save(app, schedule(7, 30, false, Calendar.MONDAY, Calendar.FRIDAY));
        MainActivity activity = ScheduleTestSupport.openScheduleTab(app, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertTrue(row(activity, 0).getRoot().isSelected());

        row(activity, 0).toggleSwitch.performClick();
        // Switching on schedules the alarm in the background, hence the wait.
        await("alarm set", () -> alarms.peekNextScheduledAlarm() != null);
        Schedule on = stored(app).get(0);
        assertTrue(on.isEnabled());
        // The alarm must carry the same PendingIntent the receiver builds for this schedule,
        // compared with equals.
        assertEquals(ScheduleTaskReceiver.companion.createRunTaskIntent(app, on),
                alarms.peekNextScheduledAlarm().operation);
        // The trigger time may differ by up to one minute from the next run computed at this
        // moment.
        assertEquals(on.getStartTimeAfter(Calendar.getInstance()).getTimeInMillis(),
                alarms.peekNextScheduledAlarm().getTriggerAtMs(), 60_000);
        assertFalse(row(activity, 0).getRoot().isSelected());

        row(activity, 0).toggleSwitch.performClick();
        // Switching off cancels the alarm. The id stays the same, so the row was updated rather
        // than replaced.
        await("alarm cancelled", () -> alarms.peekNextScheduledAlarm() == null);
        assertFalse(stored(app).get(0).isEnabled());
        assertTrue(row(activity, 0).getRoot().isSelected());
        assertEquals(id, stored(app).get(0).getId());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheSchedule() throws Exception {
        save(app, schedule(7, 30, true, Calendar.MONDAY));
        MainActivity activity = ScheduleTestSupport.openScheduleTab(app, 1);

        // The delete icon only opens a confirmation; the schedule stays stored until the positive
        // button is pressed.
        row(activity, 0).iconView.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(1, stored(app).size());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("row removed", () -> list(activity).getAdapter().getItemCount() == 0);
        assertEquals(0, stored(app).size());
    }

    /** Free users get 4 schedules; the fifth "add" shows the limit. Premium users may add more. */
    @Test
    public void fifthAddIsRefusedForFreeUsersOnly() throws Exception {
        // Fills the free limit with four schedules at minutes 0 to 3.
        for (int i = 0; i < 4; i++) {
            save(app, schedule(7, i, true));
        }
        // Grants everything that add checks first, so any refusal can only come from the limit.
        ScheduleTestSupport.grantAddPermissions(app);
        MainActivity activity = ScheduleTestSupport.openScheduleTab(app, 4);

        // The tab's backButton serves as its add action.
        ScheduleTestSupport.tab(activity).findViewById(R.id.backButton).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertNotNull(limit);
        assertEquals(app.getString(R.string.scheduleLimitFree, 4),
                ((TextView) limit.findViewById(android.R.id.message)).getText().toString());
        // No editor may start while the limit dialog is showing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        limit.dismiss();
        // With a purchase set, the same press opens EditScheduleActivity instead.
        BillingManager.setPurchaseForTest("premium", "2024-01-01");
        ScheduleTestSupport.tab(activity).findViewById(R.id.backButton).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(EditScheduleActivity.class.getName(), editor.getComponent().getClassName());
    }
    /** Music off and a sleep timer over 60 minutes are premium: the tab takes them from free users only. */
    @Test
    public void openingTheTabTakesPremiumTasksFromFreeUsersOnly() throws Exception {
        Schedule premiumTasks = schedule(7, 30, true);
        // Volume fade and a 90-minute sleep timer are the premium tasks that the tab removes for
        // free users.
        premiumTasks.setVolumeFade(true);
        premiumTasks.setSleepTimerTime(90);
        save(app, premiumTasks);

        BillingManager.setPurchaseForTest("premium", "2024-01-01");
        ScheduleTestSupport.openScheduleTab(app, 1);
        // With premium there is no change to wait for. A fixed pause gives any wrong write time to
        // land before the stored row is checked.
        Thread.sleep(300);
        assertTrue(stored(app).get(0).isVolumeFade());
        assertEquals(90, stored(app).get(0).getSleepTimerTime());

        BillingManager.setPurchaseForTest(null, null);
        ScheduleTestSupport.openScheduleTab(app, 1);
        // As a free user, the tab turns volume fade off in the store and cuts the sleep timer back
        // to 60 minutes.
        await("premium tasks cleared", () -> !storedQuietly().isVolumeFade());
        assertEquals(60, stored(app).get(0).getSleepTimerTime());
    }

    /** The alarm time: the first set weekday at hour:minute strictly after now; tomorrow for a one-time run. */
    @Test
    public void nextRunIsTheFirstSetDayStrictlyAfterNow() {
        Schedule monFri = schedule(7, 30, true, Calendar.MONDAY, Calendar.FRIDAY);
        // 3 May 2024 is a Friday.
        assertEquals(at(6, 7, 30).getTimeInMillis(), monFri.getStartTimeAfter(at(3, 8, 0)).getTimeInMillis());
        // An hour before the run, the result is still the same day at 07:30.
        assertEquals(at(3, 7, 30).getTimeInMillis(), monFri.getStartTimeAfter(at(3, 7, 0)).getTimeInMillis());
        // Exactly 07:30 is not strictly after now, so the run moves on to day 6, the next Monday.
        assertEquals(at(6, 7, 30).getTimeInMillis(), monFri.getStartTimeAfter(at(3, 7, 30)).getTimeInMillis());
        // With no weekday bits, the schedule runs once, at 07:30 on the next day, day 4.
        assertEquals(at(4, 7, 30).getTimeInMillis(), schedule(7, 30, true).getStartTimeAfter(at(3, 8, 0)).getTimeInMillis());
    }

    /**
     * Builds a calendar on the given day of the fixed month. clear() first drops the current time,
     * so seconds and milliseconds are zero and the equality checks are exact.
     */
    private static Calendar at(int mayDay, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(2024, Calendar.MAY, mayDay, hour, minute);
        return time;
    }

    /**
     * Wraps stored for use inside a BooleanSupplier, which cannot throw InterruptedException.
     */
    private Schedule storedQuietly() {
        try {
            return stored(app).get(0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
