/*
 * Robolectric tests of the sleep timer's black overlay, driven through SleepTimerRig: starting the
 * timer from the tab opens an OverlayView window and a notification on the "BlackOverlay" channel.
 * Clicks on the overlay's text views extend, reduce or stop the timer. The notification's first
 * action removes only the overlay. Each test starts with the black overlay setting on and the
 * overlay permission granted, and the helpers find the overlay through the window manager shadow
 * and the main looper's message queue.
 */
package com.quavatia.app.screenoff;

import static com.quavatia.app.screenoff.SleepTimerRig.dial;
import static com.quavatia.app.screenoff.SleepTimerRig.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;

import com.quavatia.app.screenoff.qsetting.SleepTimerTile;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerSettings;
import com.quavatia.app.screenoff.sleeptimer.overlay.BlackOverlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import app.ads.BillingManager;
import app.core.NotificationIds;
import app.overlay.OverlayView;

@RunWith(RobolectricTestRunner.class)
public class BlackOverlayTest {
    /**
     * One rig per test instance. app and the notification manager come from its context.
     */
    private final SleepTimerRig rig = new SleepTimerRig();
    private final Context app = rig.app;
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void chooseBlackOverlay() {
        // The black overlay is turned on before each test, so starting the timer also starts
        // BlackOverlayService.
        SleepTimerSettings.Companion.getInstance().setBlackOverlay(app, true);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void clearPurchase() {
        // Clears any purchase a test sets, so that premium limits do not reach later tests.
        BillingManager.setPurchaseForTest(null, null);
    }

    @Test
    public void overlayCoversTheScreenWhileTheTimerRunsAndGoesAtItsEnd() throws Exception {
        View tab = rig.openTab();
        rig.startFromTab(tab, 2);

        OverlayView overlay = overlay();
        assertNotNull("no overlay window", overlay);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        assertEquals("2 min left", text(overlay, R.id.hintText));
        Notification notification = overlayNotification();
        assertNotNull("no overlay notification", notification);
        assertEquals("BlackOverlay", notification.getChannelId());

        // One minute into a two-minute timer, the hint already shows the noTimeLeft text rather
        // than a count of minutes.
        rig.advance(60_000);
        assertEquals(app.getString(R.string.noTimeLeft), text(overlay, R.id.hintText));

        // The second minute ends the timer, which takes away the window, the notification and the
        // overlay service.
        rig.advance(60_000);
        assertNull("the window stays after the end", overlay());
        assertNull(overlayNotification());
        assertEquals(0, overlayChannelCount());
        assertNull(rig.service(BlackOverlayService.class.getName()));
    }

    @Test
    public void extendAndReduceChangeTheTimerAndTheCloseActionRemovesOnlyTheOverlay() throws Exception {
        View tab = rig.openTab();
        rig.startFromTab(tab, 30);
        OverlayView overlay = overlay();

        // A click on appTitleText adds 10 minutes, so 30 becomes 40, and the tab's dial shows
        // 00:40 as well.
        overlay.findViewById(R.id.appTitleText).performClick();
        rig.deliver();
        assertEquals(40, rig.timer().getRemainingMinutes());
        assertEquals("40 min left", text(overlay, R.id.hintText));
        assertEquals("00:40", dial(tab));

        // A click on dateText takes off 10 minutes, so 40 goes back to 30.
        overlay.findViewById(R.id.dateText).performClick();
        rig.deliver();
        assertEquals(30, rig.timer().getRemainingMinutes());
        assertEquals("30 min left", text(overlay, R.id.hintText));

        assertTrue(ticking(overlay));
        // The first notification action is the close action. It removes the overlay while the
        // timer keeps running at 30 minutes.
        overlayNotification().actions[0].actionIntent.send();
        rig.deliver();
        assertNull("the close action leaves the window", overlay());
        assertFalse("the removed overlay's clock still ticks", ticking(overlay));
        assertEquals(0, overlayChannelCount());
        assertTrue("closing the overlay keeps the timer", rig.timer().isRunning());
        assertEquals(30, rig.timer().getRemainingMinutes());
    }

    @Test
    public void stopControlReadsStopAndStopsTheTimer() throws Exception {
        View tab = rig.openTab();
        rig.startFromTab(tab, 30);
        OverlayView overlay = overlay();
        assertEquals(app.getString(R.string.timerActionActive), text(overlay, R.id.timeText));

        // The timeText view shows the active-timer label and also acts as the stop control.
        overlay.findViewById(R.id.timeText).performClick();
        rig.deliver();
        assertFalse(rig.timer().isRunning());
        assertNull("the window stays after the stop", overlay());
    }

    @Test
    public void extendIsHeldToTheMaximumAndReduceKeepsAMinute() throws Exception {
        View tab = rig.openTab();
        rig.startFromTab(tab, 55);
        OverlayView overlay = overlay();

        // Adding 10 to 55 would give 65, but the assertion requires a free timer to hold at 60.
        overlay.findViewById(R.id.appTitleText).performClick();
        rig.deliver();
        assertEquals("a free timer stops at 60", 60, rig.timer().getRemainingMinutes());

        // Six reductions of 10 from 60 would reach 0, but the timer holds at 1 minute and keeps
        // running.
        for (int i = 0; i < 6; i++) {
            overlay.findViewById(R.id.dateText).performClick();
            rig.deliver();
        }
        assertEquals(1, rig.timer().getRemainingMinutes());
        assertTrue(rig.timer().isRunning());
    }

    @Test
    public void noOverlayWithoutThePermission() {
        ShadowSettings.setCanDrawOverlays(false);
        // Sets a test purchase, which clearPurchase removes after the test. The timer still starts
        // from the tile, but without the permission there is no overlay service and no window.
        BillingManager.setPurchaseForTest("premium", "2024-01-01");

        Robolectric.buildService(SleepTimerTile.class).create().get().onClick();
        rig.deliver();

        assertTrue(rig.timer().isRunning());
        assertNull(rig.service(BlackOverlayService.class.getName()));
        assertNull(overlay());
    }

    /**
     * Returns the first OverlayView among the windows added through the window manager, or null
     * when there is none.
     */
    private OverlayView overlay() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof OverlayView) {
                return (OverlayView) view;
            }
        }
        return null;
    }

    /** Whether the overlay's next clock tick is queued on the main looper. */
    private static boolean ticking(OverlayView overlay) {
        // Reads the main looper's queue head through its private mMessages field and walks the
        // next links. A message whose callback is the overlay itself means its next tick is
        // pending.
        Message head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (Message m = head; m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() == overlay) {
                return true;
            }
        }
        return false;
    }

    private Notification overlayNotification() {
        return shadowOf(notifications).getNotification(NotificationIds.INSTANCE.getBlackOverlayNotificationId());
    }

    /**
     * Counts the posted notifications on the "BlackOverlay" channel, so a leftover notification
     * under a different id would still be caught.
     */
    private int overlayChannelCount() {
        int count = 0;
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            if ("BlackOverlay".equals(posted.getNotification().getChannelId())) {
                count++;
            }
        }
        return count;
    }
}
