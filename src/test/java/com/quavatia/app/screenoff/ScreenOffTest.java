/*
 * Robolectric tests for the screen-off shortcuts: the quick-settings tile and the home-screen
 * widget either lock the screen through the device-admin receiver or start the accessibility
 * service to perform the lock. Which path is taken depends on the purchase state and the stored
 * off type. Each test sets purchase, off type, admin activation and enabled accessibility services
 * through the private helpers. It then clicks the tile or widget and checks the keyguard, the
 * recorded activity starts and the recorded service starts. Recorded service intents are run
 * through a real service instance so that its global actions can be checked.
 */
package com.quavatia.app.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.service.quicksettings.Tile;

import com.quavatia.app.screenoff.accessibility.ScreenOffAccessibilityService;
import com.quavatia.app.screenoff.appwidget.ScreenOffAppWidget;
import com.quavatia.app.screenoff.devicepolicy.ScreenOffAdminReceiver;
import com.quavatia.app.screenoff.qsetting.ScreenOffTile;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ads.BillingManager;
import app.core.OffType;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffTest {
    /**
     * Action string that makes the accessibility service perform the home global action;
     * accessibilityServiceGoesHomeAndIgnoresOtherActions expects any other action to perform
     * nothing.
     */
    private static final String HOME_ACTION = "com.quavatia.app.screenoff.accessibility.as_perform_global_action_home";

    private Application app;

    @Before
    public void setUp() {
        // All system services, settings and recorded starts used below are taken from this
        // Robolectric application.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void clearPurchase() {
        // The purchase is set through a static method and outlives the test instance, so it is
        // cleared after every test; otherwise a premium test would turn the free-user tests
        // premium.
        BillingManager.setPurchaseForTest(null, null);
    }

    private void premium() {
        // Gives the user a premium purchase, the first condition the tile and widget check before
        // they lock anything.
        BillingManager.setPurchaseForTest("premium", "2024-05-01");
    }

    /** 0 is the device-admin method; 1 the accessibility service. */
    private void offType(int type) {
        OffType.INSTANCE.setOffType(app, type);
        // Idling the main looper runs any work posted by the change before the next step reads the
        // off type.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Makes DevicePolicyManager report the app's admin receiver as active, which the device-admin
     * method needs to count as ready.
     */
    private void activateAdmin() {
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, ScreenOffAdminReceiver.class));
    }

    private void enableAccessibility(String services) {
        // Replaces the whole setting, a colon-separated list of flattened component names, so each
        // call states the complete set of enabled services.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
    }

    private boolean locked() {
        // The device-admin lock is observed only through the keyguard state; the accessibility
        // lock leaves it unlocked and shows as a recorded global action instead.
        return app.getSystemService(KeyguardManager.class).isKeyguardLocked();
    }

    private void clickWidget() {
        // Sends the click action straight to a new receiver instance rather than through a widget
        // view.
        new ScreenOffAppWidget().onReceive(app,
                new Intent(app, ScreenOffAppWidget.class).setAction("OnScreenOffAppWidgetClick"));
    }

    private Intent nextActivity() {
        // Removes and returns the oldest recorded activity start, so each call consumes one
        // intent; null means nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpensMain(Intent intent, String extra) {
        assertNotNull("MainActivity was not opened", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The extra's name is also the failure message, so a failing assertion names the missing
        // flag.
        assertTrue(extra, intent.getBooleanExtra(extra, false));
    }

    /** Runs the started service intent through ScreenOffAccessibilityService as Android would. */
    private static java.util.List<Integer> runAccessibilityService(Intent intent) {
        // startCommand passes flags 0 and start id 1; the service acts on the intent when the
        // start command arrives, and the shadow records each global action it performs.
        ScreenOffAccessibilityService service = Robolectric.buildService(ScreenOffAccessibilityService.class, intent)
                .create().startCommand(0, 1).get();
        return shadowOf(service).getGlobalActionsPerformed();
    }

    @Test
    public void premiumTileClickLocksThroughDeviceAdmin() {
        premium();
        // The device-admin method is chosen and ready, so the click is expected to lock directly
        // and open no activity.
        offType(0);
        activateAdmin();

        // setupService creates the tile service, so onClick runs as it would for a user's tap.
        Robolectric.setupService(ScreenOffTile.class).onClick();

        assertTrue(locked());
        assertNull(nextActivity());
    }

    @Test
    public void premiumWidgetClickLocksThroughDeviceAdmin() {
        premium();
        offType(0);
        activateAdmin();

        clickWidget();

        assertTrue(locked());
        assertNull(nextActivity());
    }

    @Test
    public void otherOffTypeClickReachesTheAccessibilityServiceLock() {
        premium();
        offType(1);
        activateAdmin(); // must not be used for this method
        enableAccessibility(new ComponentName(app, ScreenOffAccessibilityService.class).flattenToString());

        Robolectric.setupService(ScreenOffTile.class).onClick();

        // With off type 1 the tile starts ScreenOffAccessibilityService instead of locking, and
        // the intent is taken from the recorded starts.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the accessibility service was not started", started);
        assertEquals(ScreenOffAccessibilityService.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList(8), runAccessibilityService(started)); // GLOBAL_ACTION_LOCK_SCREEN
        // The keyguard stays unlocked because the active admin is not used; the lock here is only
        // the recorded global action.
        assertFalse(locked());
        assertNull(nextActivity());

        clickWidget();
        // The widget takes the same path: its recorded service intent also yields a single
        // lock-screen action.
        assertEquals(Arrays.asList(8), runAccessibilityService(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void freeUserClickOpensMainActivityWithNoPremium() {
        // No purchase is set, so the user counts as free even with the admin ready.
        offType(0);
        activateAdmin();

        Robolectric.setupService(ScreenOffTile.class).onClick();
        // Taken before the widget click because recorded starts come out in order and each call
        // removes one.
        Intent fromTile = nextActivity();
        clickWidget();
        Intent fromWidget = nextActivity();

        assertFalse("a free user must not lock the screen", locked());
        assertOpensMain(fromTile, "INTENT_EXTRA_NO_PREMIUM");
        // The tile also asks for tab 0; the widget's tab extra is not checked.
        assertEquals(0, fromTile.getIntExtra("INTENT_EXTRA_TAB", -1));
        assertOpensMain(fromWidget, "INTENT_EXTRA_NO_PREMIUM");
    }

    @Test
    public void noMethodReadyClickAsksForThePermission() {
        premium();
        offType(0); // admin not active
        Robolectric.setupService(ScreenOffTile.class).onClick();
        // A premium user whose chosen method is not ready gets MainActivity with the permission
        // flag instead of a lock.
        assertOpensMain(nextActivity(), "INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF");

        // Only another app's service, and a name that merely starts like ours, are enabled.
        offType(1);
        String own = new ComponentName(app, ScreenOffAccessibilityService.class).flattenToString();
        // Appending X to our own flattened name gives an entry that begins like ours but is not
        // equal to it; the test expects that entry to leave the service counted as disabled.
        enableAccessibility("com.other.app/.LockService:" + own + "X");
        clickWidget();
        assertOpensMain(nextActivity(), "INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF");
        assertNull("nothing may be started for a disabled service", shadowOf(app).getNextStartedService());
        assertFalse(locked());
    }

    /** The request that tile and widget send shows its explanation until "Never show again". */
    @Test
    public void screenOffRequestShowsNoDialogAfterNeverShowAgain() throws Exception {
        offType(0); // admin not active
        // The controller lets the test deliver further intents to the running MainActivity.
        ActivityController<? extends Activity> main = MainActivityTest.start(app, true);
        Intent request = new Intent(app, MainActivity.class).putExtra("INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF", true);
        // A fresh copy is delivered each time, so request keeps its extra for the second delivery.
        main.newIntent(new Intent(request)); // MainActivity removes the extra it acted on
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The neutral button is the one that stands for "Never show again" here.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the work the button posted before the second request arrives.
        ShadowLooper.idleMainLooper();

        main.newIntent(new Intent(request));
        // If the latest dialog is still the first one, no new dialog was created for the second
        // request.
        assertEquals("a second dialog was shown", prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void tileIsActiveOnlyForPremiumWithTheChosenMethodReady() {
        offType(0);
        activateAdmin();
        ScreenOffTile tile = Robolectric.setupService(ScreenOffTile.class);
        // The state is read after onStartListening, which is called again after each change so
        // that the tile picks the change up.
        tile.onStartListening();
        assertEquals("free", Tile.STATE_INACTIVE, tile.getQsTile().getState());

        premium();
        tile.onStartListening();
        assertEquals("premium, admin active", Tile.STATE_ACTIVE, tile.getQsTile().getState());

        offType(1); // accessibility service not enabled
        tile.onStartListening();
        assertEquals("premium, service off", Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void accessibilityServiceGoesHomeAndIgnoresOtherActions() {
        // 2 is AccessibilityService.GLOBAL_ACTION_HOME; the unknown action must yield an empty
        // list.
        assertEquals(Arrays.asList(2), runAccessibilityService(
                new Intent(app, ScreenOffAccessibilityService.class).setAction(HOME_ACTION)));
        assertEquals(Arrays.asList(), runAccessibilityService(
                new Intent(app, ScreenOffAccessibilityService.class).setAction("other")));
    }

    @Test
    public void adminReceiverToastsOnEnableAndDisable() {
        // DeviceAdminReceiver.onReceive routes these two actions to its enabled and disabled
        // callbacks; each is expected to toast its own string.
        ScreenOffAdminReceiver receiver = new ScreenOffAdminReceiver();

        receiver.onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        assertEquals(app.getString(R.string.deviceAdminEnabled), ShadowToast.getTextOfLatestToast());

        receiver.onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        assertEquals(app.getString(R.string.deviceAdminDisabled), ShadowToast.getTextOfLatestToast());
    }
}
