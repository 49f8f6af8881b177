/*
 * Robolectric tests of the premium upgrade screen and of the premium gate behind it. Each test
 * sets the billing state through BillingManager's test hooks, opens PremiumUpgradeActivity either
 * directly or through MainActivity's menu, and checks what the screen shows and what it returns.
 * PremiumChecker and SleepTimerSettings are then read to confirm that a failed restore or an
 * unpaid upgrade grants nothing. Temporary premium lives in DarkModeHelper's preferences, which
 * the last test rewrites to end it early.
 */
package com.quavatia.app.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavatia.app.screenoff.sleeptimer.SleepTimerSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ads.BillingManager;
import app.ads.DarkModeHelper;
import app.ads.PremiumChecker;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Commits the onboarding flag before any activity of the test starts;
        // ScheduleTestSupport.prepare sets the same flag.
        app.getSharedPreferences("Onboarding", 0).edit().putBoolean("hasSeen", true).commit();
    }

    @After
    public void clearPurchase() {
        // Runs after every test so that a purchase set by one test cannot be seen by the next.
        // Passing two nulls is how these tests say "no purchase".
        BillingManager.setPurchaseForTest(null, null);
    }

    /**
     * Builds the upgrade screen through create, start and resume from an explicit intent, without
     * going through MainActivity's menu.
     */
    private Activity openPremiumScreen() {
        return Robolectric.buildActivity(PremiumUpgradeActivity.class,
                new Intent(app, PremiumUpgradeActivity.class)).setup().get();
    }

    private static Button restoreButton(Activity a) {
        // The restore action is the layout's second button.
        return a.findViewById(R.id.second_button);
    }

    @Test
    public void premiumScreenOpensFromMenuShowsFreeStateAndRestoreFailure() throws Exception {
        Activity main = MainActivityTest.launch(app);
        shadowOf(main).clickMenuItem(R.id.action_premium);
        // The menu item must start exactly PremiumUpgradeActivity. The captured intent is reused
        // to build the screen, so the screen gets the same extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PremiumUpgradeActivity.class.getName(), started.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(PremiumUpgradeActivity.class, started).setup().get();
        // With no purchase, the title row stays hidden and the message is formatted with 3 as its
        // argument.
        assertEquals(View.GONE, screen.findViewById(R.id.title).getVisibility());
        assertEquals(app.getString(R.string.premium_upgrade_message, 3),
                ((TextView) screen.findViewById(R.id.message)).getText().toString());
        Button restore = restoreButton(screen);
        assertTrue(restore.isEnabled());

        restore.performClick();
        // The stand-in answers "no purchase": the spinner goes and the button comes back.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        // Until the main looper runs, the button keeps the checking label. Idling it for 500 ms
        // delivers the answer and brings back the usual label and the enabled state.
        assertEquals(app.getString(R.string.checking_purchase), restore.getText().toString());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(restore.isEnabled());
        assertEquals(app.getString(R.string.restore_purchase), restore.getText().toString());
        assertFalse("a failed restore must not grant premium", PremiumChecker.INSTANCE.isPremium(app));
    }

    @Test
    public void purchaseIsShownWithProductAndDateOrProductAlone() {
        // When the screen can parse the purchase date, the title shows it written out in long form
        // next to the product name.
        BillingManager.setPurchaseForTest("Premium", "2024-05-01");
        TextView title = openPremiumScreen().findViewById(R.id.title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(app.getString(R.string.purchase_info_with_date, "Premium", "May 1, 2024"), title.getText().toString());

        // A date string that cannot be parsed drops back to the product-only text rather than
        // failing.
        BillingManager.setPurchaseForTest("Premium", "not a date");
        title = openPremiumScreen().findViewById(R.id.title);
        assertEquals(app.getString(R.string.purchase_info, "Premium"), title.getText().toString());
    }

    @Test
    public void temporaryPremiumShowsRemainingTimeAndBlocksRestore() {
        // Ten minutes of temporary premium: restore is disabled while it lasts, and the button
        // shows the time left instead of its label.
        BillingManager.setTemporaryPremiumForTest(app, 10 * 60_000L);
        Activity screen = openPremiumScreen();
        Button restore = restoreButton(screen);

        assertFalse(restore.isEnabled());
        // The remaining time, at most 10:00 however long the start took.
        String shown = restore.getText().toString();
        // Accepts 10:00 or any mm:ss whose minutes start with 0, so a clock tick during startup
        // does not fail the test.
        assertTrue(shown, shown.matches(".*\\b(10:00|0\\d:\\d\\d)\\b.*"));
        restore.performClick(); // a disabled button still takes performClick: the code must refuse it
        // An unchanged label shows that the click handler itself checks the temporary state.
        assertEquals(shown, restore.getText().toString());
    }

    /** "Upgrade" hands MainActivity the upgrade result; the billing stand-in answers unpaid. */
    @Test
    public void upgradeButtonReturnsTheUpgradeResult() throws Exception {
        Activity main = MainActivityTest.launch(app);
        shadowOf(main).clickMenuItem(R.id.action_premium);
        Intent started = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PremiumUpgradeActivity.class, started).setup().get();
        // The first button is Upgrade. It must finish the screen with RESULT_OK and an intent that
        // isUpgradeResult recognises.
        screen.findViewById(R.id.first_button).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(PremiumUpgradeActivity.Companion.isUpgradeResult(shadowOf(screen).getResultIntent()));
        // Robolectric does not pass the result back by itself. receiveResult hands it to
        // MainActivity, and idling the looper lets MainActivity react with the snackbar.
        shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.purchase_not_completed),
                ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(PremiumChecker.INSTANCE.isPremium(app));
    }

    /** The sleep timer's limit is one premium gate: 60 minutes free, 480 with premium. */
    @Test
    public void freeUserIsRefusedAtTheGateUntilPremiumAndAgainWhenTemporaryPremiumEnds() {
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        // The same settings instance is read after each change of premium state, so each value
        // below reflects the state at the time of the call.
        assertEquals("free by default", 60, settings.getMaxRemainTime(app));

        BillingManager.setPurchaseForTest("Premium", "2024-05-01");
        assertEquals("purchased", 480, settings.getMaxRemainTime(app));
        BillingManager.setPurchaseForTest(null, null);

        BillingManager.setTemporaryPremiumForTest(app, 60_000L);
        assertEquals("temporary premium", 480, settings.getMaxRemainTime(app));

        // Stores an end time one second in the past, which ends the temporary premium without
        // waiting the full minute.
        app.getSharedPreferences(DarkModeHelper.PREFS_NAME, 0).edit()
                .putLong(DarkModeHelper.KEY_TEMPORARY_PREMIUM_UNTIL, System.currentTimeMillis() - 1000L).commit();
        assertEquals("temporary premium over", 60, settings.getMaxRemainTime(app));
    }
}
