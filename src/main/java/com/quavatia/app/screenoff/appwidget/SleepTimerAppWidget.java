/*
 * Home-screen widget that starts or stops the sleep timer with one tap. onUpdate shows either the
 * idle or the running button, depending on whether the timer is running, and binds the whole
 * container to a broadcast back to this provider. onReceive sends non-premium users to
 * MainActivity. If the timer is set to turn the screen off, it checks the screen-off permission.
 * It then sends a toggle action to SleepTimerService as a foreground service, and falls back to
 * MainActivity when that start throws.
 */
package com.quavatia.app.screenoff.appwidget;

import com.quavatia.app.screenoff.R;
import screenoff.admin.AdminPolicy;

import app.ads.PremiumChecker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.PendingIntentCompat;

import com.quavatia.app.screenoff.MainActivity;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerService;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerSettings;

import androidx.core.content.ContextCompat;

import app.core.OffType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import screenlock.ScreenLockHelper;

public final class SleepTimerAppWidget extends AppWidgetProvider {
    private static final String ON_SLEEP_TIMER_APP_WIDGET_CLICK = "OnSleepTimerAppWidgetClick";
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    private final PendingIntent createClickIntent(Context context) {
        Intent intent = new Intent(context, SleepTimerAppWidget.class);
        intent.setAction(ON_SLEEP_TIMER_APP_WIDGET_CLICK);
        // FLAG_UPDATE_CURRENT with request code 0. One PendingIntent is shared by all instances.
        return PendingIntentCompat.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, false);
    }

    /**
     * The permission that counts depends on the off type: an active device admin for the default
     * type, and the screen-lock helper being enabled for any other type.
     */
    private final boolean hasRequiredPermissions(Context context) {
        if (OffType.INSTANCE.isOffTypeDefault(context)) {
            return AdminPolicy.INSTANCE.isAdminActive(context);
        }
        return ScreenLockHelper.INSTANCE.isEnabled(context);
    }

    /**
     * Opens MainActivity on tab 1 with one boolean extra that tells it what to do; launch errors
     * are ignored.
     */
    private final void startMainActivityWithExtra(Context context, String extra) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("INTENT_EXTRA_TAB", 1);
                intent.putExtra(extra, true);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens MainActivity to request the screen-off permission; no tab is set and CLEAR_TOP is not
     * used.
     */
    private final void startMainActivityTurnOff(Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF", true);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (Intrinsics.areEqual(ON_SLEEP_TIMER_APP_WIDGET_CLICK, intent != null ? intent.getAction() : null) && context != null) {
            if (PremiumChecker.INSTANCE.isPremium(context)) {
                SleepTimerSettings sleepTimerSettings = SleepTimerSettings.Companion.getInstance();
                // The permission is checked only when the timer will turn the screen off; a timer
                // without screen-off starts with no check.
                if (sleepTimerSettings.isScreenOff(context) && !hasRequiredPermissions(context)) {
                    startMainActivityTurnOff(context);
                    return;
                }
                try {
                    Intent intentToggle = new Intent(context, SleepTimerService.class);
                    intentToggle.setComponent(new ComponentName(context, SleepTimerService.class));
                    intentToggle.setAction("com.quavatia.app.screenoff.sleeptimer.ACTION_TOGGLE_START_STOP_TIMER");
                    // ContextCompat picks startForegroundService on API 26 and above and
                    // startService below; the service receives the toggle action.
                    ContextCompat.startForegroundService(context, intentToggle);
                    return;
                } catch (Exception ignored) {
                    // If the service cannot be started, MainActivity is asked to toggle the timer
                    // itself.
                    startMainActivityWithExtra(context, "INTENT_EXTRA_TOGGLE_START_STOP_TIMER");
                    return;
                }
            }
            // Reached only by non-premium users.
            startMainActivityWithExtra(context, "INTENT_EXTRA_NO_PREMIUM");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        for (int id : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sleep_timer_widget);
            // The two buttons swap visibility to show the timer's state as of this update. The
            // click handler in this class does not call onUpdate, so the view changes only when
            // onUpdate runs again.
            if (SleepTimerSettings.Companion.getInstance().isTimerRunning(context)) {
                views.setViewVisibility(R.id.widgetButton, View.GONE);
                views.setViewVisibility(R.id.widgetButtonRunning, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.widgetButton, View.VISIBLE);
                views.setViewVisibility(R.id.widgetButtonRunning, View.GONE);
            }
            // The click is bound to the container, so either visible button sends the same toggle
            // broadcast.
            views.setOnClickPendingIntent(R.id.widgetContainer, createClickIntent(context));
            appWidgetManager.updateAppWidget(id, views);
        }
    }
}
