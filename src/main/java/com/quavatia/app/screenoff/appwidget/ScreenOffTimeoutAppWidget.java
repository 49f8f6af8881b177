/*
 * Home-screen widget that shows the current screen timeout as digit and unit images and, when
 * tapped, advances the device to the next timeout value. onUpdate and onAppWidgetOptionsChanged
 * read the current timeout from TimeoutValueManager into a Duration. buildWidgetImages turns that
 * Duration into three drawable ids, and updateWidget applies them with setImageOrHide, where -1
 * hides a slot. A tap arrives as a broadcast in onReceive, which needs write-settings permission,
 * saves the next timeout while starting or stopping the keep-on overlay, and then redraws every
 * instance through refreshWidgets.
 */
package com.quavatia.app.screenoff.appwidget;

import app.ads.TimeoutValueManager;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.PendingIntentCompat;

import com.quavatia.app.screenoff.MainActivity;

import app.core.Duration;
import app.core.PermissionHelper;

import com.quavatia.app.screenoff.R;
import kotlin.collections.MapsKt;

import java.util.Locale;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenOffTimeoutAppWidget extends AppWidgetProvider {
    private static final String ON_SCREEN_OFF_TIMEOUT_APP_WIDGET_CLICK = "OnScreenOffTimeoutAppWidgetClick";
    /**
     * Digit images for amounts 1 to 9, drawn alone in the first slot; key 0 is not looked up
     * because amounts below 1 are rejected first.
     */
    private static final Map<Integer, Integer> singleDigitImages = MapsKt.mapOf(
            TuplesKt.to(0, R.drawable.digit_single0),
            TuplesKt.to(1, R.drawable.digit_single1),
            TuplesKt.to(2, R.drawable.digit_single2),
            TuplesKt.to(3, R.drawable.digit_single3),
            TuplesKt.to(4, R.drawable.digit_single4),
            TuplesKt.to(5, R.drawable.digit_single5),
            TuplesKt.to(6, R.drawable.digit_single6),
            TuplesKt.to(7, R.drawable.digit_single7),
            TuplesKt.to(8, R.drawable.digit_single8),
            TuplesKt.to(9, R.drawable.digit_single9));
    /**
     * Left digit for two-digit amounts, keyed by amount / 10; amounts 10 to 60 reach only keys 1
     * to 6.
     */
    private static final Map<Integer, Integer> tensImages = MapsKt.mapOf(
            TuplesKt.to(0, R.drawable.digit_tens0),
            TuplesKt.to(1, R.drawable.digit_tens1),
            TuplesKt.to(2, R.drawable.digit_tens2),
            TuplesKt.to(3, R.drawable.digit_tens3),
            TuplesKt.to(4, R.drawable.digit_tens4),
            TuplesKt.to(5, R.drawable.digit_tens5),
            TuplesKt.to(6, R.drawable.digit_tens6),
            TuplesKt.to(7, R.drawable.digit_tens7),
            TuplesKt.to(8, R.drawable.digit_tens8),
            TuplesKt.to(9, R.drawable.digit_tens9));
    /**
     * Right digit for two-digit amounts, keyed by amount % 10, so keys 0 to 9 are all reached.
     */
    private static final Map<Integer, Integer> onesImages = MapsKt.mapOf(
            TuplesKt.to(0, R.drawable.digit_ones0),
            TuplesKt.to(1, R.drawable.digit_ones1),
            TuplesKt.to(2, R.drawable.digit_ones2),
            TuplesKt.to(3, R.drawable.digit_ones3),
            TuplesKt.to(4, R.drawable.digit_ones4),
            TuplesKt.to(5, R.drawable.digit_ones5),
            TuplesKt.to(6, R.drawable.digit_ones6),
            TuplesKt.to(7, R.drawable.digit_ones7),
            TuplesKt.to(8, R.drawable.digit_ones8),
            TuplesKt.to(9, R.drawable.digit_ones9));
    /**
     * Unit images keyed by the Duration's unit index; an index outside 0 to 2 finds nothing and
     * yields -1.
     */
    private static final Map<Integer, Integer> unitImages = MapsKt.mapOf(
            TuplesKt.to(0, R.drawable.timeout_unit0),
            TuplesKt.to(1, R.drawable.timeout_unit1),
            TuplesKt.to(2, R.drawable.timeout_unit2));
    /**
     * Same keys as unitImages, used when the default locale's language is Korean.
     */
    private static final Map<Integer, Integer> unitImagesKorean = MapsKt.mapOf(
            TuplesKt.to(0, R.drawable.timeout_unit_ko0),
            TuplesKt.to(1, R.drawable.timeout_unit_ko1),
            TuplesKt.to(2, R.drawable.timeout_unit_ko2));
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Drawable ids for the three widget slots: first digit, second digit and unit, where -1 means
     * the slot is hidden.
     */
    private static final class WidgetImages {
        private final int firstImage;
        private final int secondImage;
        private final int unitImage;

        public WidgetImages(int firstImage, int secondImage, int unitImage) {
            this.firstImage = firstImage;
            this.secondImage = secondImage;
            this.unitImage = unitImage;
        }

        // Each set bit of mask replaces the matching argument with -1 (no image).
        public WidgetImages(int firstImage, int secondImage, int unitImage, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? -1 : firstImage, (mask & 2) != 0 ? -1 : secondImage, (mask & 4) != 0 ? -1 : unitImage);
        }

        public final int getFirstImage() {
            return this.firstImage;
        }

        public final int getSecondImage() {
            return this.secondImage;
        }

        public final int getUnitImage() {
            return this.unitImage;
        }
    }

    // Amounts from 1 to 60 are drawn as one or two digit images plus a unit image; anything else shows nothing.
    private final WidgetImages buildWidgetImages(Duration duration) {
        int onesImage;
        int firstImage;
        int secondImage;
        String unitName = duration.getUnitName();
        if (unitName == null) {
            // With no unit name, the first slot shows the empty-timeout image. Mask 6 sets bits 2
            // and 4, so the second digit and the unit become -1 and are hidden.
            return new WidgetImages(R.drawable.timeout_empty, 0, 0, 6, null);
        }
        // Only amounts from 1 to 60 are drawn; the upper bound is written as < 61.
        if (1 <= duration.getAmount() && duration.getAmount() < 61) {
            // Example: amount 5 looks up key 5 in singleDigitImages, and the second slot is -1, so
            // the layout shows one digit and the unit.
            if (duration.getAmount() < 10) {
                Integer singleImage = singleDigitImages.get(Integer.valueOf(duration.getAmount()));
                if (singleImage != null) {
                    firstImage = singleImage.intValue();
                    secondImage = -1;
                    return new WidgetImages(firstImage, secondImage, resolveUnitImage(duration));
                }
                secondImage = -1;
                firstImage = -1;
                return new WidgetImages(firstImage, secondImage, resolveUnitImage(duration));
            }
            // Example: amount 45 gives tens 4 and ones 5, so the slots get digit_tens4 and
            // digit_ones5; amount 60 gives digit_tens6 and digit_ones0.
            int tens = duration.getAmount() / 10;
            Integer tensImage = tensImages.get(Integer.valueOf(tens));
            int tensValue = tensImage != null ? tensImage.intValue() : -1;
            int ones = duration.getAmount() % 10;
            Integer onesImageValue = onesImages.get(Integer.valueOf(ones));
            onesImage = onesImageValue != null ? onesImageValue.intValue() : -1;
            firstImage = tensValue;
            secondImage = onesImage;
            return new WidgetImages(firstImage, secondImage, resolveUnitImage(duration));
        }
        // For amounts of 0, negative amounts or amounts above 60, mask 7 sets all three bits, so
        // every slot is -1 and the widget shows no digits and no unit.
        return new WidgetImages(0, 0, 0, 7, null);
    }

    private final int resolveUnitImage(Duration duration) {
        Map<Integer, Integer> unitMap;
        Integer image;
        // Unit index -1 means there is no unit, so the unit slot is hidden.
        if (duration.getUnitIndex() == -1) {
            return -1;
        }
        // The locale is read at each redraw, so a language change shows up on the next update.
        if (Intrinsics.areEqual(Locale.getDefault().getLanguage(), "ko")) {
            unitMap = unitImagesKorean;
        } else {
            unitMap = unitImages;
        }
        image = unitMap.get(duration.getUnitIndex());
        if (image != null) {
            return image.intValue();
        }
        return -1;
    }

    private final PendingIntent createClickIntent(Context context) {
        Intent intent = new Intent(context, ScreenOffTimeoutAppWidget.class);
        intent.setAction(ON_SCREEN_OFF_TIMEOUT_APP_WIDGET_CLICK);
        // FLAG_UPDATE_CURRENT with request code 0, so all instances share one PendingIntent
        // without a widget id.
        return PendingIntentCompat.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, false);
    }

    /**
     * Opens MainActivity with one boolean extra that names the permission screen to show; launch
     * errors are ignored.
     */
    private final void startMainActivityWithExtra(Context context, String extra) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(extra, true);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * -1 sets the view GONE and clears its image. Any other id is drawn and the view set
     * VISIBLE.
     */
    private final void setImageOrHide(RemoteViews views, int viewId, int imageResId) {
        if (imageResId != -1) {
            views.setImageViewResource(viewId, imageResId);
            views.setViewVisibility(viewId, View.VISIBLE);
            return;
        }
        // A hidden view also gets a null bitmap, so an image from an earlier update does not stay
        // in the view.
        views.setViewVisibility(viewId, View.GONE);
        views.setImageViewBitmap(viewId, null);
    }

    /**
     * Builds a new RemoteViews for one instance, fills all three slots and binds the click;
     * updateAppWidget replaces that instance's whole view.
     */
    private final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Duration duration) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.screen_off_timeout_widget);
        WidgetImages images = buildWidgetImages(duration);
        setImageOrHide(views, R.id.firstDigitImage, images.getFirstImage());
        setImageOrHide(views, R.id.secondDigitImage, images.getSecondImage());
        setImageOrHide(views, R.id.unitImage, images.getUnitImage());
        views.setOnClickPendingIntent(R.id.widgetButton, createClickIntent(context));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Looks up every placed instance of this provider and runs onUpdate on them, so all widgets
     * show the newly saved timeout. Any exception ends the refresh without an error.
     */
    private final void refreshWidgets(Context context) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager != null) {
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ScreenOffTimeoutAppWidget.class));
                Intrinsics.checkNotNull(appWidgetIds);
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(newOptions, "newOptions");
        // Runs when one instance is resized or its options change, and redraws only that instance
        // from the current timeout.
        Duration duration = new Duration();
        duration.setMillis(context, TimeoutValueManager.Companion.getInstance().getCurrentTimeout(context));
        updateWidget(context, appWidgetManager, appWidgetId, duration);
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
        if (Intrinsics.areEqual(ON_SCREEN_OFF_TIMEOUT_APP_WIDGET_CLICK, intent != null ? intent.getAction() : null) && context != null) {
            // Changing the timeout needs the write-settings permission. Without it, the user is
            // sent to grant it and nothing is saved.
            if (!PermissionHelper.INSTANCE.canWriteSettings(context)) {
                startMainActivityWithExtra(context, "INTENT_EXTRA_PERMISSION_SYSTEM_SETTING");
                return;
            }
            TimeoutValueManager timeoutValueManager = TimeoutValueManager.Companion.getInstance();
            int nextTimeout = timeoutValueManager.getNextTimeout(context);
            // A keep-on value needs the overlay to start first. The timeout is saved and the
            // widgets redrawn only if startKeepOnOverlay returns true; otherwise nothing is saved
            // and MainActivity asks for the overlay permission.
            if (timeoutValueManager.isKeepOnTimeout(nextTimeout)) {
                if (timeoutValueManager.startKeepOnOverlay(context)) {
                    timeoutValueManager.saveCurrentTimeout(context, nextTimeout);
                    refreshWidgets(context);
                    return;
                }
                startMainActivityWithExtra(context, "INTENT_EXTRA_PERMISSION_OVERLAY");
                return;
            }
            // Any other value calls stopKeepOnOverlay, the counterpart of the start call above,
            // and then saves and redraws.
            timeoutValueManager.stopKeepOnOverlay(context);
            timeoutValueManager.saveCurrentTimeout(context, nextTimeout);
            refreshWidgets(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        // The timeout is read and converted once and shared by every id in this batch.
        Duration duration = new Duration();
        duration.setMillis(context, TimeoutValueManager.Companion.getInstance().getCurrentTimeout(context));
        if (appWidgetIds.length != 0) {
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId, duration);
            }
        }
    }
}
