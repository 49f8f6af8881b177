/*
 * Application class that sets up multidex first, applies the saved theme mode once at process
 * start, and records whether the last activity to resume was MainActivity. The flag is written
 * only by the resume callback registered in onCreate and is read through getMainActivityVisible.
 * It therefore tracks the most recently resumed activity, not current visibility: it stays true
 * after MainActivity pauses or stops, until another activity of this app resumes.
 */
package com.quavatia.app.screenoff;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.core.ThemeModePrefs;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import kotlin.jvm.internal.Intrinsics;

public final class SofApplication extends MultiDexApplication {
    /**
     * False until the first activity resumes, and never reset on pause, stop or destroy.
     */
    private boolean mainActivityVisible;

    public final boolean getMainActivityVisible() {
        return mainActivityVisible;
    }

    @Override
    protected void attachBaseContext(Context base) {
        Intrinsics.checkNotNullParameter(base, "base");
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because it needs the attached base context, and
        // before onCreate, so later code can load classes from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Applied here, before any activity is created, so activities start in the saved mode.
        ThemeModePrefs.Instance.applySavedTheme(this);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Overwritten on each resume: true for MainActivity, false for any other activity.
                mainActivityVisible = activity instanceof MainActivity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(outState, "outState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }
        });
    }
}
