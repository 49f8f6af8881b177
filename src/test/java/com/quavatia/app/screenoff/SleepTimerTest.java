/*
 * Robolectric tests for the sleep timer. The sleep-timer tab in MainActivity, its quick-settings
 * tile and its home-screen widget start and stop SleepTimerService, which counts down and then
 * carries out the chosen end actions. SleepTimerRig plays the system's part and turns recorded
 * starts, stops and binds into real service calls. Each test acts through the tab, tile or widget,
 * then calls rig.deliver or rig.advance before it checks the service, the stored
 * SleepTimerSettings and the device state. rig.advance moves the main looper's clock, and that
 * clock drives the countdown.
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

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;

import com.quavatia.app.screenoff.appwidget.SleepTimerAppWidget;
import com.quavatia.app.screenoff.devicepolicy.ScreenOffAdminReceiver;
import com.quavatia.app.screenoff.qsetting.SleepTimerTile;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerSettings;
import com.quavatia.app.screenoff.widget.CircularSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ads.BillingManager;
import app.core.OffType;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    /**
     * One rig per test instance, so every test starts with no live services.
     */
    private final SleepTimerRig rig = new SleepTimerRig();
    private final Context app = rig.app;
    /**
     * Shared settings object: tests write the options here before starting a timer, then read back
     * the running flag, the last used time and the presets.
     */
    private final SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();

    @After
    public void clearPurchase() {
        BillingManager.setPurchaseForTest(null, null);
    }

    @Test
    public void tabStartsTimerCountsDownAndCarriesOutEndOptions() throws Exception {
        // Music off, volume restore and screen off are all chosen, and the device-admin method is
        // made ready below, so the end of the timer is expected to fade the music, lock the screen
        // and then restore the volume.
        settings.setMusicOff(app, true);
        settings.setRestoreVolume(app, true);
        settings.setScreenOff(app, true);
        OffType.INSTANCE.setOffType(app, 0);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, ScreenOffAdminReceiver.class));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music volume starts at 3; the restored value is checked against it at the end.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        View tab = rig.openTab();

        // Two minutes are set on the dial, which shows hours before the colon and minutes after
        // it, hence 00:02.
        rig.startFromTab(tab, 2);
        assertTrue(rig.timer().isRunning());
        assertEquals("00:02", dial(tab));
        assertTrue("the countdown keeps the CPU awake", org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());

        // After 60 000 ms one minute has passed: the dial reads 00:01 and the stored flag still
        // says running.
        rig.advance(60_000);
        assertEquals("00:01", dial(tab));
        assertTrue(settings.isTimerRunning(app));

        // 65 000 ms more passes the two-minute mark with 5 s to spare, which ends the countdown:
        // the timer stops, the wake lock is released and the admin lock shows as a locked
        // keyguard.
        rig.advance(65_000);
        assertFalse(rig.timer().isRunning());
        assertFalse(settings.isTimerRunning(app));
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        // Robolectric's ADJUST_LOWER stops at 1; the device's last step to 0 is made here.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // With the volume still at 1 the fade is unfinished, so the service has not stopped itself
        // yet.
        assertFalse("the service waits for the fade", shadowOf(rig.timer()).isStoppedBySelf());
        // Setting 0 by hand completes the fade; the next 5 s let the service stop itself and
        // restore the volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        rig.advance(5_000);
        assertTrue(shadowOf(rig.timer()).isStoppedBySelf());
        assertEquals("restored one step below the start", 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shadowOf(rig.timer()).isForegroundStopped());
        assertEquals("the dial is back on the last used time", "00:02", dial(tab));
    }

    /** ViewPager2 detaches an off-screen tab's views and attaches them again on the way back. */
    @Test
    public void dialAndStartStillWorkAfterATabRoundTrip() throws Exception {
        View tab = rig.openTab();
        androidx.viewpager2.widget.ViewPager2 pager = tab.getRootView().findViewById(R.id.view_pager);
        // Moving to tab 2 and back detaches the sleep-timer tab's views and attaches them again;
        // deliver runs the resulting work each time.
        pager.setCurrentItem(2, false);
        rig.deliver();
        pager.setCurrentItem(1, false);
        rig.deliver();

        rig.startFromTab(tab, 7);
        assertTrue(rig.timer().isRunning());
        // Starting the timer also stores the started time as the last used time, 7 minutes here.
        assertEquals(7, settings.getLastUsedTime(app));
    }

    @Test
    public void freeUserIsHeldTo60MinutesInTheTab() throws Exception {
        View tab = rig.openTab();

        ((CircularSeekBar) tab.findViewById(R.id.circular_seek_bar)).setProgress(90);
        // A free user's dial is capped at one hour, so asking for 90 minutes shows 01:00.
        assertEquals("01:00", dial(tab));

        ((CircularSeekBar) tab.findViewById(R.id.circular_seek_bar)).setProgress(20);
        // Preset 3 is expected to hold 90 minutes; for a free user, tapping it opens the max-time
        // dialog and leaves the dial at 20 minutes.
        tab.findViewById(R.id.text_preset3).performClick();
        assertEquals("a 90-minute preset leaves the dial", "00:20", dial(tab));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(app.getString(R.string.max_time_title), shadowOf(dialog).getTitle().toString());

        // Preset 2 holds 60 minutes, which is within the cap, so it moves the dial.
        tab.findViewById(R.id.text_preset2).performClick();
        assertEquals("a 60-minute preset moves the dial", "01:00", dial(tab));
    }

    @Test
    public void presetEditedInDialogIsSavedAndShown() throws Exception {
        View tab = rig.openTab();

        // A long click opens the preset editor, a dialog with its own dial.
        tab.findViewById(R.id.text_preset2).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CircularSeekBar) dialog.findViewById(R.id.circular_seek_bar)).setProgress(45);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted before the stored presets are read.
        ShadowLooper.idleMainLooper();

        // Presets are stored as an array; index 1 is the second preset, now 45 minutes and shown
        // as 00:45.
        assertEquals(45, settings.getPresets(app)[1]);
        assertEquals("00:45", text(tab, R.id.text_preset2));

        tab.findViewById(R.id.text_preset2).performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        ((CircularSeekBar) dialog.findViewById(R.id.circular_seek_bar)).setProgress(50);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel keeps the preset", 45, settings.getPresets(app)[1]);
        assertEquals("00:45", text(tab, R.id.text_preset2));
    }

    @Test
    public void premiumTileTapTogglesTheTimer() {
        BillingManager.setPurchaseForTest("premium", "2024-01-01");
        // The tile is expected to start the timer with the last used time, so remaining minutes
        // should read 45.
        settings.setLastUsedTime(app, 45);
        SleepTimerTile tile = Robolectric.buildService(SleepTimerTile.class).create().get();

        tile.onClick();
        // deliver creates and starts the service from the recorded intent; without it timer()
        // would return null.
        rig.deliver();
        assertTrue(rig.timer().isRunning());
        assertEquals(45, rig.timer().getRemainingMinutes());
        assertTrue(settings.isTimerRunning(app));

        tile.onClick();
        rig.deliver();
        // The second tap makes the service stop itself, and deliver then destroys it, so the rig
        // no longer holds a timer.
        assertNull("the stopped service is gone", rig.timer());
        assertFalse(settings.isTimerRunning(app));
    }

    @Test
    public void premiumWidgetClickTogglesTheTimerAndShowsItsState() {
        BillingManager.setPurchaseForTest("premium", "2024-01-01");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the given layout and lets the provider update it, so the idle
        // button is visible from the start.
        int id = widgets.createWidget(SleepTimerAppWidget.class, R.layout.sleep_timer_widget);
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.widgetButton).getVisibility());

        // Clicks go to the container view; once deliver has started the service, the running
        // button replaces the idle one.
        widgets.getViewFor(id).findViewById(R.id.widgetContainer).performClick();
        rig.deliver();
        assertTrue(rig.timer().isRunning());
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.widgetButtonRunning).getVisibility());
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widgetButton).getVisibility());

        widgets.getViewFor(id).findViewById(R.id.widgetContainer).performClick();
        rig.deliver();
        assertNull(rig.timer());
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.widgetButton).getVisibility());
    }

    @Test
    public void tileAndWidgetOpenMainActivityInsteadOfTogglingWhenTheyMayNot() {
        SleepTimerTile tile = Robolectric.buildService(SleepTimerTile.class).create().get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(SleepTimerAppWidget.class, R.layout.sleep_timer_widget));

        // Free: the app opens on the sleep-timer tab with the no-premium flag.
        tile.onClick();
        // A free user gets the app opened on tab 1, the sleep-timer tab, and no timer is started.
        assertOpened("INTENT_EXTRA_NO_PREMIUM", 1);
        widget.findViewById(R.id.widgetContainer).performClick();
        rig.deliver();
        // The widget click leads to the same opened activity once the rig has run the looper.
        assertOpened("INTENT_EXTRA_NO_PREMIUM", 1);

        // Premium with screen off chosen but no ready screen-off method: the app asks for it.
        BillingManager.setPurchaseForTest("premium", "2024-01-01");
        // Screen off is chosen, but this test has made no off method ready.
        settings.setScreenOff(app, true);
        tile.onClick();
        // -1 is the default that assertOpened reads, so the permission request is expected to
        // carry no tab extra.
        assertOpened("INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF", -1);
        widget.findViewById(R.id.widgetContainer).performClick();
        rig.deliver();
        assertOpened("INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF", -1);

        assertNull("no timer was started", rig.timer());
        assertFalse(settings.isTimerRunning(app));
    }

    @Test
    public void lowBatteryEndsTheTimerOnlyWhenChosen() {
        BillingManager.setPurchaseForTest("premium", "2024-01-01");
        // Music off and battery-low ending are both turned off, so the first low-battery broadcast
        // must leave the timer running.
        settings.setMusicOff(app, false);
        settings.setFinishBatteryLow(app, false);
        Robolectric.buildService(SleepTimerTile.class).create().get().onClick();
        rig.deliver();

        // The broadcast is delivered on the main looper, which deliver runs.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        rig.deliver();
        assertTrue(rig.timer().isRunning());

        settings.setFinishBatteryLow(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        rig.deliver();
        // With the option on, the same broadcast stops the timer, and deliver destroys the service
        // that stopped itself.
        assertNull(rig.timer());
        assertFalse(settings.isTimerRunning(app));
    }

    @Test
    public void minimumBrightnessIsSetAtTheStartAndRestoredAtTheEnd() {
        BillingManager.setPurchaseForTest("premium", "2024-01-01");
        // WRITE_SETTINGS is granted so that the service may change the system brightness.
        shadowOf(rig.app).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
        ContentResolver resolver = app.getContentResolver();
        // Brightness 150 in automatic mode is the state that the end of the timer must bring back.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 150);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        settings.setMusicOff(app, false);
        settings.setMinBrightness(app, true);
        // A one-minute timer, so a single advance of 60 000 ms reaches its end.
        settings.setLastUsedTime(app, 1);

        Robolectric.buildService(SleepTimerTile.class).create().get().onClick();
        rig.deliver();
        // At the start the brightness drops to 1 and the mode switches to manual, because
        // automatic mode would otherwise override a fixed value.
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        rig.advance(60_000);
        assertNull(rig.timer());
        assertEquals(150, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    private void assertOpened(String extra, int tab) {
        // Each call consumes the oldest recorded activity start.
        Intent intent = shadowOf(rig.app).getNextStartedActivity();
        assertNotNull(extra, intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(extra, intent.getBooleanExtra(extra, false));
        // -1 is returned when the intent carries no tab extra, so passing -1 asserts that none was
        // sent.
        assertEquals(tab, intent.getIntExtra("INTENT_EXTRA_TAB", -1));
    }
}
