/*
 * Robolectric tests of the main screen's timeout tab. A tap on a row writes that value as the
 * system screen-off timeout and moves the selected mark to it. The keep-on row starts the overlay
 * service instead, whose single window carries FLAG_KEEP_SCREEN_ON until another timeout is
 * chosen, which stops the service. When write-settings access is denied, a header replaces the
 * grid and opens the system page for this app; once access is granted and the activity resumes,
 * the grid returns. Set-up, launch and row lookup all come from TimeoutTestSupport.
 */
package com.quavatia.app.screenoff;

import static com.quavatia.app.screenoff.TimeoutTestSupport.KEEP_ON;
import static com.quavatia.app.screenoff.TimeoutTestSupport.installWriteSettingsPage;
import static com.quavatia.app.screenoff.TimeoutTestSupport.launchMain;
import static com.quavatia.app.screenoff.TimeoutTestSupport.prepare;
import static com.quavatia.app.screenoff.TimeoutTestSupport.rowFor;
import static com.quavatia.app.screenoff.TimeoutTestSupport.setCanWrite;
import static com.quavatia.app.screenoff.TimeoutTestSupport.systemTimeout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.quavatia.app.screenoff.screenofftimeout.overlay.ScreenKeepOnOverlayService;

/** The timeout tab and the keep-on overlay it starts. */
@RunWith(RobolectricTestRunner.class)
public class TimeoutTabTest {

    @Test
    public void tapOnATimeoutWritesItToTheSystemAndMarksIt() throws Exception {
        // Null lists leave nothing stored, so the tab shows its default used list, which these
        // assertions expect to contain 30000 and 60000.
        Context context = prepare(null, null, 30000, true);
        Activity main = launchMain(context, null).get();
        RecyclerView grid = main.findViewById(R.id.settingsRecyclerView);
        assertTrue(rowFor(grid, 30000).isSelected());

        rowFor(grid, 60000).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(60000, systemTimeout(context));
        assertTrue(rowFor(grid, 60000).isSelected());
        assertFalse(rowFor(grid, 30000).isSelected());
    }

    @Test
    public void keepOnStartsTheOverlayThatHoldsTheScreenOnUntilAnotherTimeoutIsChosen() throws Exception {
        Application app = (Application) prepare("[15000,30000," + KEEP_ON + "]", null, 30000, true);
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = launchMain(app, null).get();
        RecyclerView grid = main.findViewById(R.id.settingsRecyclerView);

        rowFor(grid, KEEP_ON).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ScreenKeepOnOverlayService.class.getName(), started.getComponent().getClassName());
        // Keep-on is not a value the system can hold, so the system timeout stays at the earlier
        // 30000.
        assertEquals("keep-on is no system timeout", 30000, systemTimeout(app));
        assertTrue(rowFor(grid, KEEP_ON).isSelected());

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Taking a snapshot of the windows before the service starts lets the difference
        // afterwards isolate the one view the service adds.
        List<View> before = new ArrayList<>(windows.getViews());
        ServiceController<ScreenKeepOnOverlayService> service =
                Robolectric.buildService(ScreenKeepOnOverlayService.class, started).create().startCommand(0, 1);
        List<View> added = new ArrayList<>(windows.getViews());
        added.removeAll(before);
        assertEquals(1, added.size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) added.get(0).getLayoutParams();
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Choosing a real timeout writes it and stops the overlay service in the same tap.
        rowFor(grid, 15000).performClick();
        ShadowLooper.idleMainLooper();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(ScreenKeepOnOverlayService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(15000, systemTimeout(app));
        // Destroying the service must remove its window, so the screen is no longer held on.
        service.destroy();
        assertFalse(windows.getViews().contains(added.get(0)));
    }

    @Test
    public void withoutWriteSettingsTheHeaderAsksForItInsteadOfTheGridAndTheFaqAndUpgradeStay() throws Exception {
        Context context = prepare(null, null, 30000, false);
        // Without this registered page, the write-settings intent would have no activity to
        // resolve to.
        installWriteSettingsPage(context);
        ActivityController<? extends Activity> controller = launchMain(context, null);
        Activity main = controller.get();

        assertEquals(View.VISIBLE, main.findViewById(R.id.headerLayout).getVisibility());
        assertFalse(main.findViewById(R.id.settingsRecyclerView).isShown());
        // The close button in the header sends the user to the system write-settings page.
        main.findViewById(R.id.closeButton).performClick();
        ShadowLooper.idleMainLooper();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertNotNull(asked);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        // The package data URI scopes the settings page to this app.
        assertEquals("package:" + context.getPackageName(), asked.getDataString());

        setCanWrite(context, true);
        // The pause and resume cycle makes the tab check the permission again; only then do the
        // header and grid swap.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.findViewById(R.id.headerLayout).getVisibility());
        assertTrue(main.findViewById(R.id.settingsRecyclerView).isShown());
        // The tab is found as the fragment tagged "f0" so that its own buttons can be checked.
        View tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f0").requireView();
        assertTrue(tab.findViewById(R.id.primaryButton).isShown());
        // The save button on the tab opens the premium upgrade screen.
        tab.findViewById(R.id.saveButton).performClick();
        assertEquals(PremiumUpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
