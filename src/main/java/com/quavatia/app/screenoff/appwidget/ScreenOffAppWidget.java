/*
 * Home-screen widget with a single button that turns the screen off. onUpdate binds the button of
 * each placed instance to a broadcast back to this provider, and onReceive handles that broadcast.
 * Non-premium users are sent to MainActivity. For premium users the screen is locked through the
 * device-admin policy or the screen-lock helper, depending on the chosen off type. When that lock
 * call returns false, MainActivity is opened to request the screen-off permission.
 */
package com.quavatia.app.screenoff.appwidget;

import com.quavatia.app.screenoff.R;
import screenoff.admin.AdminPolicy;

import app.ads.PremiumChecker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.PendingIntentCompat;

import com.quavatia.app.screenoff.MainActivity;

import app.core.OffType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import screenlock.ScreenLockHelper;

public final class ScreenOffAppWidget extends AppWidgetProvider {
    /**
     * Private action that ties the click PendingIntent to the check in onReceive, so both must use
     * the same string.
     */
    private static final String ON_SCREEN_OFF_APP_WIDGET_CLICK = "OnScreenOffAppWidgetClick";
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    private final PendingIntent createClickIntent(Context context) {
        Intent intent = new Intent(context, ScreenOffAppWidget.class);
        intent.setAction(ON_SCREEN_OFF_APP_WIDGET_CLICK);
        // Request code 0 and an identical intent mean every widget instance shares one
        // PendingIntent. The click does not carry the widget id.
        return PendingIntentCompat.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, false);
    }

    /**
     * Opens MainActivity on tab 0 with the no-premium flag; CLEAR_TOP removes activities above an
     * existing MainActivity.
     */
    private final void startMainActivity(Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK is required when starting an activity from a receiver context. Launch
                // failures are swallowed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("INTENT_EXTRA_TAB", 0);
                intent.putExtra("INTENT_EXTRA_NO_PREMIUM", true);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens MainActivity with the extra that asks it to request the screen-off permission.
     */
    private final void startMainActivityTurnOff(Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK only. Without CLEAR_TOP, activities above an existing MainActivity are
                // kept.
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
        // super dispatches the standard widget broadcasts, such as updates, to onUpdate; the
        // custom click action is handled after that.
        super.onReceive(context, intent);
        // Needs both the click action and a non-null context; any other broadcast stops here.
        if (Intrinsics.areEqual(ON_SCREEN_OFF_APP_WIDGET_CLICK, intent != null ? intent.getAction() : null) && context != null) {
            // Premium is checked first, then the off type. Example: a premium user with the
            // default off type goes to AdminPolicy.lockScreen, while any other off type tries
            // ScreenLockHelper.lockScreen.
            if (!PremiumChecker.INSTANCE.isPremium(context)) {
                startMainActivity(context);
            } else if (OffType.INSTANCE.isOffTypeDefault(context)) {
                if (!AdminPolicy.INSTANCE.lockScreen(context)) {
                    startMainActivityTurnOff(context);
                }
            } else if (!ScreenLockHelper.INSTANCE.lockScreen(context)) {
                startMainActivityTurnOff(context);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        for (int id : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.screen_off_widget);
            // Each id gets a fresh RemoteViews that carries only the click binding, so every
            // instance gets the same PendingIntent.
            views.setOnClickPendingIntent(R.id.widgetButton, createClickIntent(context));
            appWidgetManager.updateAppWidget(id, views);
        }
    }
}
