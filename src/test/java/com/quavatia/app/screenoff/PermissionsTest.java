/*
 * Tests what the schedule tab's add button does about the permissions that schedules need. In the
 * cases here, two missing grants open AllPermissionsAllowActivity with type 100, a missing
 * exact-alarm grant alone shows a single prompt dialog, and a missing notification permission
 * alone makes the app ask Android for it. setUp grants everything and each test takes away what it
 * checks. FullScreenIntentShadow answers canUseFullScreenIntent from a static flag. After changing
 * a grant, a test pauses and resumes the screen, since the screen is only checked again on resume.
 */
package com.quavatia.app.screenoff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

/** The all-permissions screen and the permission prompts, as the schedule list opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PermissionsTest.FullScreenIntentShadow.class)
public class PermissionsTest {
    /** The system's full-screen-intent grant, which Robolectric does not model. */
    @Implements(NotificationManager.class)
    public static class FullScreenIntentShadow extends ShadowNotificationManager {
        /**
         * Static so that the tests and the shadow instance share it. It survives between tests,
         * which is why setUp sets it back to true.
         */
        static boolean allowed;

        /**
         * Only replaces the real method when the test runs at API 34 or above.
         */
        @Implementation(minSdk = 34)
        protected boolean canUseFullScreenIntent() {
            return allowed;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before the grants are given, so the app's schedule storage is ready when the tab
        // opens.
        ScheduleTestSupport.prepare(app);
        // Everything "add" needs is granted; each test takes away what it is about.
        ScheduleTestSupport.grantAddPermissions(app);
        FullScreenIntentShadow.allowed = true;
    }

    @After
    public void tearDown() throws Exception {
        // Each test opens a schedule database through the tab; it is closed here so the next test
        // gets its own.
        ScheduleTestSupport.closeDatabase();
    }

    /** Opens the schedule tab and presses "add"; returns the tab's activity. */
    private MainActivity pressAdd() throws Exception {
        MainActivity main = ScheduleTestSupport.openScheduleTab(app, 0);
        // The tab's button with id backButton is the one that acts as "add" in these tests.
        ScheduleTestSupport.tab(main).findViewById(R.id.backButton).performClick();
        // Runs the work that the press posted, so a prompt or a started activity can be checked
        // right after.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static View row(Activity screen, int rowId) {
        // Looks only inside permission_info_view, because the schedule tab has rows with the same
        // ids, such as rowOne.
        return screen.findViewById(R.id.permission_info_view).findViewById(rowId);
    }

    private static String label(Activity screen, int labelId) {
        return ((TextView) screen.findViewById(R.id.permission_info_view).findViewById(labelId)).getText().toString();
    }

    private ActivityController<AllPermissionsAllowActivity> openAllPermissionsFrom(MainActivity main) {
        // Takes the intent off the queue, so a later call sees only what was started after it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the schedule list opened nothing", intent);
        assertEquals(AllPermissionsAllowActivity.class.getName(), intent.getComponent().getClassName());
        // 100 is the type the schedule list puts on this screen, and the screen is expected only
        // with it.
        assertEquals(100, intent.getIntExtra("INTENT_EXTRA_TYPE", -1));
        ActivityController<AllPermissionsAllowActivity> controller = Robolectric.buildActivity(AllPermissionsAllowActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void allPermissionsScreenListsExactAlarmAndClosesOnceAllIsGranted() throws Exception {
        // Two grants are missing, exact alarms and full-screen intents, so add opens the list
        // screen instead of a single prompt.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        FullScreenIntentShadow.allowed = false;
        ActivityController<AllPermissionsAllowActivity> controller = openAllPermissionsFrom(pressAdd());
        AllPermissionsAllowActivity screen = controller.get();

        assertTrue(row(screen, R.id.rowTwo).isShown());
        assertEquals(app.getString(R.string.permissionInfoTypeTwoSecond), label(screen, R.id.labelTwo));
        row(screen, R.id.rowTwo).performClick();
        // Tapping the exact-alarm row opens the system page for that grant.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(screen).getNextStartedActivity().getAction());

        // Back from the system page with exact alarms allowed: the row goes, the full-screen one stays.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Pausing and resuming stands in for coming back from the system page, which is when the
        // screen checks its rows again.
        controller.pause().resume();
        // Idles three seconds so that any delayed check on resume has run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, row(screen, R.id.rowTwo).getVisibility());
        assertTrue(row(screen, R.id.rowThree).isShown());
        assertFalse(screen.isFinishing());

        FullScreenIntentShadow.allowed = true;
        controller.pause().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Once the last grant is in place the screen closes by itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void confirmOnAllPermissionsScreenStopsItComingBack() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        FullScreenIntentShadow.allowed = false;
        MainActivity main = pressAdd();
        AllPermissionsAllowActivity screen = openAllPermissionsFrom(main).get();

        // Confirming with second_button closes the screen even though grants are still missing.
        screen.findViewById(R.id.second_button).performClick();
        assertTrue(screen.isFinishing());

        ScheduleTestSupport.tab(main).findViewById(R.id.backButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The next add goes straight to the schedule editor, so the list screen does not come
        // back.
        assertEquals(EditScheduleActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void exactAlarmPromptNeverShowAgainIsNotAskedAgain() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        MainActivity main = pressAdd();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.exact_alarm_heading), ((TextView) prompt.findViewById(R.id.titleText)).getText().toString());
        // A missing exact-alarm grant alone shows a dialog and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The neutral button is the one that asks never to be shown again.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        ScheduleTestSupport.tab(main).findViewById(R.id.backButton).performClick();

        assertEquals(EditScheduleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The latest dialog is still the first one, so no new prompt was created.
        assertEquals("a second prompt was shown", prompt, ShadowDialog.getLatestDialog());
    }

    /** Row one names a denied notification permission, or else a muted "alarm" channel. */
    @Test
    public void notificationRowTellsDeniedPermissionFromMutedAlarmChannel() throws Exception {
        FullScreenIntentShadow.allowed = false;
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AllPermissionsAllowActivity screen = openAllPermissionsFrom(pressAdd()).get();
        // A denied notification permission picks the main text for row one.
        assertEquals(app.getString(R.string.permissionInfoTypeTwoMain), label(screen, R.id.labelOne));

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the permission granted, the row is still shown because a channel with id "alarm"
        // has importance none.
        app.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("alarm", "Alarm", NotificationManager.IMPORTANCE_NONE));
        screen = openAllPermissionsFrom(pressAdd()).get();
        // Then row one uses the alternate text, which names the muted channel.
        assertEquals(app.getString(R.string.permissionInfoTypeTwoAlternate), label(screen, R.id.labelOne));
    }

    /** The sleep timer's muted channel is not the schedules' business: one prompt, no list screen. */
    @Test
    public void mutedSleepTimerChannelDoesNotCountForSchedules() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // A muted channel with id "sleepTimer" counts for nothing here. Only the exact-alarm grant
        // is missing, so one prompt appears.
        app.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("sleepTimer", "Sleep timer", NotificationManager.IMPORTANCE_NONE));

        MainActivity main = pressAdd();

        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.exact_alarm_heading), ((TextView) prompt.findViewById(R.id.titleText)).getText().toString());
    }

    /**
     * "+" with only the notification permission missing asks Android for it, and the tab's
     * notification row goes once it is granted, after a tab round trip as before it.
     */
    @Test
    public void addAsksForNotificationsAndTheRowGoesOnceGrantedAfterATabRoundTrip() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Starts the launcher with the timeout probe marked done, keeping the controller so the
        // screen can be paused and resumed later.
        ActivityController<? extends Activity> controller = MainActivityTest.start(app, true);
        MainActivity main = (MainActivity) controller.get();
        main.selectTab(0, false);
        ShadowLooper.idleMainLooper();
        // Switching to tab 0 and then to tab 2 is the round trip that shows the schedule tab with
        // its permission rows.
        main.selectTab(2, false);
        ShadowLooper.idleMainLooper();
        View notificationRow = ScheduleTestSupport.tab(main).findViewById(R.id.rowOne);
        assertEquals(View.VISIBLE, notificationRow.getVisibility());

        ScheduleTestSupport.tab(main).findViewById(R.id.backButton).performClick();
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        controller.pause().resume();
        // Resuming alone hides the row; the same view object is checked, with no new tab switch.
        assertEquals(View.GONE, notificationRow.getVisibility());
    }
}
