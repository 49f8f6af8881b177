package com.quavatia.app.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.core.StartupTabPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts what the manifest names as MAIN/LAUNCHER, as the launcher would. The timeout tab's
     * maximum-timeout probe counts as done where a test has not set it: it writes the system
     * timeout from background threads that would outlive the test.
     */
    static Activity launch(Context context) throws Exception {
        return start(context, true).get();
    }

    /** The same start, with the probe left to run when probeDone is false (the app's start). */
    static ActivityController<? extends Activity> start(Context context, boolean probeDone) throws Exception {
        SharedPreferences settings = context.getSharedPreferences("Settings", 0);
        if (probeDone && !settings.contains("max_timeout_value")) {
            settings.edit().putInt("max_timeout_value", Integer.MAX_VALUE).commit();
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void launcherShowsThreeTabsOnTheSavedStartupTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Onboarding", 0).edit().putBoolean("hasSeen", true).commit();
        StartupTabPrefs.Instance.setStartupTab(context, 2);

        Activity activity = launch(context);

        assertEquals(MainActivity.class, activity.getClass());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(context.getString(R.string.firstTabTitle), tabs.getTabAt(0).getText().toString());
        assertEquals(context.getString(R.string.thirdTabTitle), tabs.getTabAt(2).getText().toString());
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
