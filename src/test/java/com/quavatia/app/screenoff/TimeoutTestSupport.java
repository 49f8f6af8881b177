package com.quavatia.app.screenoff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.ads.TimeoutValueManager;
import app.core.Duration;

/** Shared set-up for the screen-off timeout tests. */
final class TimeoutTestSupport {
    static final int KEEP_ON = TimeoutValueManager.VALUE_SCREEN_KEEP_ON;

    private TimeoutTestSupport() {
    }

    /**
     * Stored used/unused lists (JSON, null for none), the system timeout and WRITE_SETTINGS; the
     * maximum-timeout probe counts as done. The manager's singleton caches its lists, so a fresh one
     * is made for each test.
     */
    static Context prepare(String usedJson, String unusedJson, int systemTimeout, boolean canWrite) {
        Context context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(TimeoutValueManager.class, "instance", null);
        context.getSharedPreferences("Onboarding", 0).edit().putBoolean("hasSeen", true).commit();
        context.getSharedPreferences("Settings", 0).edit().putInt("max_timeout_value", Integer.MAX_VALUE).commit();
        context.getSharedPreferences("Timeout", 0).edit()
                .putString("used_timeout", usedJson).putString("unused_timeout", unusedJson).commit();
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, systemTimeout);
        setCanWrite(context, canWrite);
        return context;
    }

    /** Settings.System.canWrite follows the WRITE_SETTINGS app-op, as on a device. */
    static void setCanWrite(Context context, boolean canWrite) {
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(),
                canWrite ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The device's settings app, which shows the write-settings page. */
    static void installWriteSettingsPage(Context context) throws Exception {
        ComponentName settingsApp = new ComponentName("com.android.settings", "com.android.settings.WriteSettings");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(settingsApp);
        IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(settingsApp, filter);
    }

    static int systemTimeout(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
    }

    /** MainActivityTest.launch, keeping the controller so that the app can be paused and resumed. */
    static ActivityController<? extends Activity> launchMain(Context context, Intent extras) throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) intent.putExtras(extras);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The row of a timeout grid (tab or editor) that shows the given timeout, or null. */
    static View rowFor(RecyclerView grid, int millis) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            Object tag = row.getTag(R.id.timeoutTag);
            if (tag instanceof Duration && ((Duration) tag).getMillis() == millis) return row;
        }
        return null;
    }

    static String label(Context context, int millis) {
        Duration duration = new Duration();
        duration.setMillis(context, millis);
        return duration.describe(context);
    }
}
