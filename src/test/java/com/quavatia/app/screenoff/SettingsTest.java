/*
 * Robolectric tests for the settings screen reached from MainActivity's menu. Each test opens the
 * screen through openSettings as a user would, acts on one row or option, and then checks the
 * stored preference, the system state or the activity the row started. setUp marks onboarding as
 * seen before any activity starts. tearDown resets the process-wide night mode so that a theme
 * test cannot affect later tests. Shadows set the device-admin, app-ops and package-manager state
 * before the rows that read it are opened.
 */
package com.quavatia.app.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.quavatia.app.screenoff.devicepolicy.ScreenOffAdminReceiver;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.ThemeModePrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Marks onboarding as seen before MainActivity is launched; commit writes synchronously,
        // unlike apply, so the value is in place before the launch.
        context.getSharedPreferences("Onboarding", 0).edit().putBoolean("hasSeen", true).commit();
    }

    @After
    public void tearDown() {
        // The night mode is process-wide; put it back for the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Starts the app as the launcher does, picks "settings" in its menu and starts what that asks for. */
    private Activity openSettings() throws Exception {
        // Launches MainActivity through the shared test helper and then clicks the settings menu
        // item as a user would.
        Activity main = MainActivityTest.launch(context);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Under Robolectric the click only records the start, so the recorded intent is turned
        // into a real SettingActivity below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the settings menu item started nothing", intent);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent so that any extras reach SettingActivity;
        // setup takes it through create, start and resume.
        Activity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Runs the work posted during setup so the views are in their final state before the
        // checks.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    @Test
    public void menuOpensSettingsScreen() throws Exception {
        Activity settings = openSettings();

        assertEquals(context.getString(R.string.settings), ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(settings.findViewById(R.id.rowWriteSettings).isShown());
        // The version label is expected to read 1.0.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.textVersion)).getText().toString());
    }

    @Test
    public void darkThemeIsStoredAndApplied() throws Exception {
        Activity settings = openSettings();

        // Choosing the dark radio button is expected to store theme mode 2 and switch AppCompat's
        // default night mode to MODE_NIGHT_YES; tearDown undoes the night-mode change.
        settings.findViewById(R.id.radioThemeDark).performClick();

        assertEquals(2, ThemeModePrefs.Instance.getThemeMode(context));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void secondStartupTabOpensTheAppOnIt() throws Exception {
        Activity settings = openSettings();

        settings.findViewById(R.id.radioStartupTabSecond).performClick();
        // The second tab binds SleepTimerService; hand over its binder as Android would.
        SleepTimerService timer = Robolectric.buildService(SleepTimerService.class).create().get();
        // The binder is registered before the launch, so MainActivity's bindService call connects
        // to this timer instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SleepTimerService.class), timer.onBind(new Intent(context, SleepTimerService.class)));
        Activity main = MainActivityTest.launch(context);

        // The pager is zero-based, so index 1 is the second tab.
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void deviceAdminSwitchOffRemovesTheAdmin() throws Exception {
        DevicePolicyManager dpm = context.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(context, ScreenOffAdminReceiver.class);
        // The admin is active before the screen opens, so the switch starts checked.
        shadowOf(dpm).setActiveAdmin(admin);
        Activity settings = openSettings();
        CompoundButton adminSwitch = settings.findViewById(R.id.switchAdmin);
        assertTrue(adminSwitch.isChecked());

        // The tap goes to the row, not the switch; the test expects it to remove the admin and
        // uncheck the switch.
        settings.findViewById(R.id.rowDeviceAdmin).performClick();

        assertFalse(dpm.isAdminActive(admin));
        assertFalse(adminSwitch.isChecked());
    }

    @Test
    public void writeSettingsRowOpensSystemPageWhenPermissionMissing() throws Exception {
        // The system's write-settings page, as a device provides it.
        Intent page = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // The package and class names only label the resolving activity; the assertions check the
        // started intent, not its target.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.WriteSettingsActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(page, info);
        // The user has not allowed "modify system settings".
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        Activity settings = openSettings();
        // The platform check and the switch must both show the permission as missing before the
        // row is tapped.
        assertFalse(Settings.System.canWrite(context));
        assertFalse(((CompoundButton) settings.findViewById(R.id.switchWriteSettings)).isChecked());

        settings.findViewById(R.id.rowWriteSettings).performClick();

        Intent started = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the write-settings row opened nothing", started);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        // The data must be this app's package URI so that the system page opens for this app.
        assertEquals("package:" + context.getPackageName(), started.getDataString());
    }

    @Test
    public void openSourceRowShowsLicenceList() throws Exception {
        Activity settings = openSettings();

        settings.findViewById(R.id.rowOpenSource).performClick();

        Intent started = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the open-source row opened nothing", started);
        assertEquals(OssLicensesMenuActivity.class.getName(), started.getComponent().getClassName());
        // The licence activity is built from the started intent so that its title and list can be
        // checked.
        Activity licences = Robolectric.buildActivity(OssLicensesMenuActivity.class, started).setup().get();
        assertEquals(context.getString(R.string.open_source_licenses), licences.getTitle().toString());
        // The list is found by walking the view tree, since no view id from the library is used.
        ListView list = findList(licences.getWindow().getDecorView());
        // At least one licence entry must be listed.
        assertTrue(list.getAdapter().getCount() > 0);
    }

    private static ListView findList(android.view.View view) {
        // Depth-first search: returns the view itself if it is a ListView; otherwise the first
        // ListView found among its children in order, or null.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
