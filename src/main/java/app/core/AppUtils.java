/*
 * Stateless helpers on one shared Instance. They query window and activity state, push refresh
 * broadcasts to the three home-screen widget providers, test whether an implicit intent has a
 * handler, and open the app's store page. The three widget methods all route through
 * updateWidgets, which sends nothing when no widget of that kind is placed. Most failures from the
 * system are swallowed and turned into a no-op or false rather than thrown.
 */
package app.core;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.quavatia.app.screenoff.appwidget.ScreenOffAppWidget;
import com.quavatia.app.screenoff.appwidget.ScreenOffTimeoutAppWidget;
import com.quavatia.app.screenoff.appwidget.SleepTimerAppWidget;

import kotlin.jvm.internal.Intrinsics;

public final class AppUtils {
    public static final AppUtils Instance = new AppUtils();

    private AppUtils() {
    }

    /**
     * Returns false below API 24, where isInMultiWindowMode is not available, and for a null
     * activity.
     */
    public final boolean isInMultiWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null) {
            return activity.isInMultiWindowMode();
        }
        return false;
    }

    /**
     * Sends an explicit APPWIDGET_UPDATE to provider carrying every placed widget id, so the
     * provider refreshes them all. With zero ids nothing is sent, and any exception from the
     * widget service is dropped.
     */
    private final void updateWidgets(Context context, Class<?> provider) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, provider));
            if (appWidgetIds != null) {
                if (appWidgetIds.length == 0) {
                    return;
                }
                Intent intent = new Intent(context, provider);
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                intent.putExtra("appWidgetIds", appWidgetIds);
                context.sendBroadcast(intent);
            }
        } catch (Exception unused) {
        }
    }

    public final void updateSleepTimerWidget(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        updateWidgets(context, SleepTimerAppWidget.class);
    }

    public final void updateTimeoutWidget(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        updateWidgets(context, ScreenOffTimeoutAppWidget.class);
    }

    public final void updateScreenOffWidget(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        updateWidgets(context, ScreenOffAppWidget.class);
    }

    /**
     * Returns false both when no activity matches and when the package manager throws.
     */
    public final boolean canResolveIntent(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        try {
            // Only activities accepting default-category implicit intents count.
            return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        } catch (Exception unused) {
            return false;
        }
    }

    public final boolean isActivityDead(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return activity.isFinishing() || activity.isDestroyed();
    }

    public final boolean isContextDead(Context context) {
        if (context instanceof Activity) {
            return isActivityDead((Activity) context);
        }
        return true;
    }

    /**
     * Points the store listing at this app's own package.
     */
    public final void rateApp(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        openStoreListing(context, context.getPackageName());
    }

    /**
     * Tries the store app's market URI first and uses the web listing only when no activity can
     * handle it; a null or empty package name does nothing.
     */
    public final void openStoreListing(Context context, String packageName) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException unused) {
            // No store app installed: fall back to the web listing.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // The fallback adds FLAG_ACTIVITY_NEW_TASK so it can also start from a context that is
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
