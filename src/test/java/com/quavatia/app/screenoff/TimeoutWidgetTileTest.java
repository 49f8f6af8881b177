/*
 * Robolectric tests of the home-screen timeout widget and the quick-settings tile. A tap on either
 * steps the system screen-off timeout to the next used value, wrapping from the last back to the
 * first. The widget is checked through the drawable resources of its digit and unit images, and
 * the tile through its label and state. When write-settings or overlay access is missing, a tap
 * writes nothing and opens MainActivity with an extra that names the missing permission.
 */
package com.quavatia.app.screenoff;

import static com.quavatia.app.screenoff.TimeoutTestSupport.KEEP_ON;
import static com.quavatia.app.screenoff.TimeoutTestSupport.installWriteSettingsPage;
import static com.quavatia.app.screenoff.TimeoutTestSupport.label;
import static com.quavatia.app.screenoff.TimeoutTestSupport.prepare;
import static com.quavatia.app.screenoff.TimeoutTestSupport.systemTimeout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import com.quavatia.app.screenoff.appwidget.ScreenOffTimeoutAppWidget;
import com.quavatia.app.screenoff.qsetting.ScreenOffTimeoutTile;

/** The timeout widget and the timeout tiles. */
@RunWith(RobolectricTestRunner.class)
public class TimeoutWidgetTileTest {

    /**
     * Returns 0 for a hidden image; otherwise it returns the resource id of the drawable the image
     * shows, so that tests can compare it with R.drawable ids.
     */
    private static int imageOf(View widget, int id) {
        ImageView image = widget.findViewById(id);
        if (image.getVisibility() != View.VISIBLE) return 0;
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Places the timeout widget on the home screen and taps it. */
    private static View placeAndTapWidget(Context context, int expectedFirstDigit) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget runs the provider's update and inflates the widget layout, so the digits
        // show the current timeout before any tap.
        int id = widgets.createWidget(ScreenOffTimeoutAppWidget.class, R.layout.screen_off_timeout_widget);
        assertEquals(expectedFirstDigit, imageOf(widgets.getViewFor(id), R.id.firstDigitImage));
        widgets.getViewFor(id).findViewById(R.id.widgetButton).performClick();
        ShadowLooper.idleMainLooper();
        // The view is fetched again after the click so that the assertions see the redrawn widget.
        return widgets.getViewFor(id);
    }

    @Test
    public void widgetTapMovesToTheNextUsedTimeoutAndRedraws() {
        Context context = prepare(null, null, 30000, true);

        // digit_tens3 is the first digit image shown for the starting 30000.
        View widget = placeAndTapWidget(context, R.drawable.digit_tens3);

        assertEquals(60000, systemTimeout(context));
        assertEquals(R.drawable.digit_single1, imageOf(widget, R.id.firstDigitImage));
        // After the tap to 60000, the first digit shows digit_single1 and the second digit image
        // is hidden, which imageOf reports as 0.
        assertEquals(0, imageOf(widget, R.id.secondDigitImage));
        assertEquals(R.drawable.timeout_unit1, imageOf(widget, R.id.unitImage));
    }

    @Test
    public void widgetWithoutWriteSettingsOpensTheAppWhichAsksForIt() throws Exception {
        Application app = (Application) prepare(null, null, 30000, false);
        installWriteSettingsPage(app);

        placeAndTapWidget(app, R.drawable.digit_tens3);

        // Without write access the tap leaves the timeout at 30000 and only opens the app.
        assertEquals(30000, systemTimeout(app));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("INTENT_EXTRA_PERMISSION_SYSTEM_SETTING", false));
        // When MainActivity is built from that intent, it goes straight to the system
        // write-settings page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void tileTapMovesToTheNextUsedTimeoutAndShowsIt() {
        Context context = prepare(null, null, 30000, true);
        ScreenOffTimeoutTile tile = Robolectric.setupService(ScreenOffTimeoutTile.class);
        // onStartListening makes the tile show the current 30000 before the tap.
        tile.onStartListening();
        assertEquals(label(context, 30000), tile.getQsTile().getLabel().toString());

        // With the default list, the next used value after 30000 is 60000.
        tile.onClick();

        assertEquals(60000, systemTimeout(context));
        assertEquals(label(context, 60000), tile.getQsTile().getLabel().toString());
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void afterTheLastUsedTimeoutTheTileGoesBackToTheFirst() {
        Context context = prepare("[15000,30000]", null, 30000, true);

        // 30000 is the last value of [15000,30000], so the tap wraps around to 15000.
        Robolectric.setupService(ScreenOffTimeoutTile.class).onClick();

        assertEquals(15000, systemTimeout(context));
    }

    @Test
    public void keepOnWithoutOverlayPermissionOpensTheAppAndChangesNothing() {
        // After 15000 the next used value is keep-on, and this test never grants the overlay
        // permission, so the tap writes nothing and leaves current_timeout_value at its -1
        // default.
        Application app = (Application) prepare("[15000," + KEEP_ON + "]", null, 15000, true);

        Robolectric.setupService(ScreenOffTimeoutTile.class).onClick();

        assertEquals(15000, systemTimeout(app));
        assertEquals(-1, app.getSharedPreferences("Timeout", 0).getInt("current_timeout_value", -1));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("INTENT_EXTRA_PERMISSION_OVERLAY", false));
    }
}
