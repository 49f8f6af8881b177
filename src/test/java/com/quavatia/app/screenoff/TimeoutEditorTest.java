/*
 * Robolectric tests of the timeout editor activity. Each test seeds the stored used and unused
 * lists and the system timeout through prepare, then opens the editor, either directly or from the
 * main screen's menu. Rows are moved between the two grids with simulated drags, and the tests
 * check the lists the adapters hold, the saved preferences and the system timeout after the left
 * button is clicked. Custom timeouts are added through the add menu item and the picker dialog,
 * with premium granted for the test. The main looper is idled after each action so that posted
 * work has run before anything is asserted.
 */
package com.quavatia.app.screenoff;

import static com.quavatia.app.screenoff.TimeoutTestSupport.KEEP_ON;
import static com.quavatia.app.screenoff.TimeoutTestSupport.launchMain;
import static com.quavatia.app.screenoff.TimeoutTestSupport.prepare;
import static com.quavatia.app.screenoff.TimeoutTestSupport.rowFor;
import static com.quavatia.app.screenoff.TimeoutTestSupport.systemTimeout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.DragEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.List;

import app.ads.BillingManager;
import app.sleeptimer.dialog.CustomTimerDialog;
import app.timeout.ui.ReorderableTimeoutAdapter;
import com.quavatia.app.screenoff.screenofftimeout.overlay.ScreenKeepOnOverlayService;

/** The timeout editor, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class TimeoutEditorTest {

    /**
     * Built without an intent, the editor reads whatever prepare stored.
     */
    private static ActivityController<EditScreenOffTimeoutActivity> openEditor() {
        ActivityController<EditScreenOffTimeoutActivity> editor =
                Robolectric.buildActivity(EditScreenOffTimeoutActivity.class).setup();
        // Without this idle, work the editor posts during setup would still be pending, and the
        // grids could be asserted before they are filled.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /**
     * The top grid holds the unused timeouts and the bottom grid the used ones; every test below
     * depends on this mapping.
     */
    private static RecyclerView unused(Activity editor) {
        return editor.findViewById(R.id.topRecyclerView);
    }

    private static RecyclerView used(Activity editor) {
        return editor.findViewById(R.id.bottomRecyclerView);
    }

    /** Long-presses the row (which starts the drag) and drops it on the other grid. */
    private static void drag(View row, RecyclerView target) {
        // The long click goes through the row's own listener, and the drop events are then
        // dispatched straight to the target grid rather than through a system drag session.
        row.performLongClick();
        drop(row, target, 1);
        ShadowLooper.idleMainLooper();
    }

    /** A drag of the row onto the target grid: started, dropped (drops times), ended. */
    private static void drop(View row, RecyclerView target, int drops) {
        target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED, row));
        // Passing drops as 2 replays the drop on a row that has already moved; the other callers
        // pass 1.
        for (int i = 0; i < drops; i++) target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, row));
        target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED, row));
    }

    private static DragEvent dragEvent(int action, View row) {
        // The dragged row travels as local state, which is all the event tells the target grid
        // about what is being moved; x and y of -1 lie outside every child of the grid.
        return DragEventBuilder.newBuilder().setAction(action).setX(-1).setY(-1).setLocalState(row).build();
    }

    private static List<Integer> values(RecyclerView grid) {
        // Returns the adapter's values in display order, so the assertions compare order as well
        // as content.
        return ((ReorderableTimeoutAdapter) grid.getAdapter()).getTimeouts();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void valueDraggedFromUnusedToUsedIsSavedAndShownOnTheTab() throws Exception {
        Context context = prepare("[15000,30000]", "[60000]", 30000, true);
        ActivityController<? extends Activity> mainController = launchMain(context, null);
        Activity main = mainController.get();
        RecyclerView tabGrid = main.findViewById(R.id.settingsRecyclerView);
        // 60000 is only in the unused list, so the tab grid does not show it yet.
        assertNull(rowFor(tabGrid, 60000));

        shadowOf(main).clickMenuItem(R.id.action_edit_timeouts);
        // Robolectric records the editor launch instead of starting it; the editor is then built
        // from that recorded intent, after main is paused and stopped as it would be behind a new
        // activity.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditScreenOffTimeoutActivity.class.getName(), request.intent.getComponent().getClassName());
        mainController.pause().stop();
        Activity editor = Robolectric.buildActivity(EditScreenOffTimeoutActivity.class, request.intent).setup().get();

        drag(rowFor(unused(editor), 60000), used(editor));
        assertNull(rowFor(unused(editor), 60000));
        assertNotNull(rowFor(used(editor), 60000));
        editor.findViewById(R.id.leftButton).performClick();

        assertTrue(editor.isFinishing());
        // The editor's result is handed back by hand; restart and resume then make the tab reload,
        // so it shows 15000, 30000 and 60000, which gives the count of 3.
        shadowOf(main).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        mainController.restart().resume();
        ShadowLooper.idleMainLooper();
        assertNotNull(rowFor(tabGrid, 60000));
        assertEquals(3, tabGrid.getAdapter().getItemCount());
    }

    @Test
    public void reloadShowsTheStoredListsAndASaveWithoutKeepOnStopsTheOverlay() throws Exception {
        // Overlay permission is granted so that the keep-on tap starts the overlay service, which
        // the final save has to stop.
        Application app = (Application) prepare("[15000,30000," + KEEP_ON + "]", "[60000]", 30000, true);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<? extends Activity> mainController = launchMain(app, null);
        Activity main = mainController.get();
        rowFor(main.findViewById(R.id.settingsRecyclerView), KEEP_ON).performClick();
        assertEquals(ScreenKeepOnOverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_edit_timeouts);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        mainController.pause().stop();
        Activity editor = Robolectric.buildActivity(EditScreenOffTimeoutActivity.class, request).setup().get();

        // A move keeps the total of 4; reload (no schedule saved) shows the stored lists again.
        drag(rowFor(used(editor), KEEP_ON), unused(editor));
        // The subtitle counts both grids together: 3 used and 1 unused make 4 before the move and
        // still 4 after it.
        assertEquals("4", text(editor, R.id.subtitle_view));
        drag(rowFor(unused(editor), 60000), used(editor));
        // Reload discards both unsaved drags, so keep-on is back among the used values and 60000
        // among the unused.
        shadowOf(editor).clickMenuItem(R.id.actionReload);
        assertNotNull(rowFor(used(editor), KEEP_ON));
        assertNotNull(rowFor(unused(editor), 60000));

        drag(rowFor(used(editor), KEEP_ON), unused(editor));
        editor.findViewById(R.id.leftButton).performClick();
        // Keep-on was current and is no longer in the saved list, so the overlay stops and the
        // first used value, 15000, becomes the system timeout.
        assertEquals(ScreenKeepOnOverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(15000, systemTimeout(app));
    }

    @Test
    public void unsavedEditsSurviveTheEditorBeingRebuiltFromItsParcel() {
        prepare("[15000,30000]", "[60000]", 30000, true);
        ActivityController<EditScreenOffTimeoutActivity> editor = openEditor();
        drag(rowFor(unused(editor.get()), 60000), used(editor.get()));

        Bundle saved = new Bundle();
        // The Bundle is pushed through a real Parcel so that the edited lists must survive
        // marshalling. A Bundle kept in memory can hold the objects as they are and would hide a
        // state that cannot be parcelled.
        editor.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        Parcel back = Parcel.obtain();
        back.unmarshall(bytes, 0, bytes.length);
        back.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(back);
        // Without the app's class loader, parcelable values in the restored bundle could not be
        // unpacked.
        restored.setClassLoader(EditScreenOffTimeoutActivity.class.getClassLoader());

        // No intent is given and the stored lists are unchanged, so [15000,30000,60000] can only
        // come from the restored state.
        Activity again = Robolectric.buildActivity(EditScreenOffTimeoutActivity.class).setup(restored).get();
        assertEquals(Arrays.asList(15000, 30000, 60000), values(used(again)));
        assertTrue(values(unused(again)).isEmpty());
    }

    @Test
    public void aSecondDropOfARowAlreadyMovedAddsNothing() {
        prepare("[15000,30000]", "[60000]", 30000, true);
        Activity editor = openEditor().get();
        View row = rowFor(unused(editor), 60000);

        // Two drops of the same row before the grids are laid out again: the second finds
        // nothing to move.
        drop(row, used(editor), 2);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(15000, 30000, 60000), values(used(editor)));
        assertTrue(values(unused(editor)).isEmpty());
    }

    @Test
    public void savingWithoutTheCurrentTimeoutMakesTheFirstUsedValueCurrent() {
        Context context = prepare("[15000,30000]", "[60000]", 30000, true);
        Activity editor = openEditor().get();

        // 30000 is the current system timeout; moving it to the unused grid leaves the save with
        // no current value among the used ones.
        drag(rowFor(used(editor), 30000), unused(editor));
        editor.findViewById(R.id.leftButton).performClick();

        assertEquals(15000, systemTimeout(context));
        // The lists are stored as JSON arrays without spaces, in the order shown by the grids.
        assertEquals("[15000]", context.getSharedPreferences("Timeout", 0).getString("used_timeout", null));
        assertEquals("[30000,60000]", context.getSharedPreferences("Timeout", 0).getString("unused_timeout", null));
    }

    @Test
    public void customTimeoutIsPremiumOnlyAndKeptUnderTheStoredMaximum() {
        Context context = prepare("[15000,30000]", "[60000]", 30000, true);
        // -1 marks the maximum-timeout probe as not yet run, which replaces the Integer.MAX_VALUE
        // that prepare stored.
        context.getSharedPreferences("Settings", 0).edit().putInt("max_timeout_value", -1).commit();
        Activity editor = openEditor().get();

        // Free: the premium explanation, no picker.
        shadowOf(editor).clickMenuItem(R.id.actionAdd);
        // Before premium, the add item shows some other dialog; it is dismissed so that the next
        // getLatestDialog sees the picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomTimerDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Premium, maximum not probed yet (-1): 2 minutes is added and the counts follow.
        BillingManager.setTemporaryPremiumForTest(context, 3600_000L);
        // Amount 2 with unit index 1 is 2 minutes, or 120000 ms. The footer then counts 3 used
        // values, and the subtitle counts 4 in total, including the unused 60000.
        pickCustom(editor, 2, 1);
        assertEquals(Arrays.asList(15000, 30000, 120000), values(used(editor)));
        assertEquals("3", text(editor, R.id.footer_view));
        assertEquals("4", text(editor, R.id.subtitle_view));

        // Probed maximum 1 hour: 2 hours is refused.
        context.getSharedPreferences("Settings", 0).edit().putInt("max_timeout_value", 3600_000).commit();
        // Unit index 2 gives 2 hours, or 7200000 ms, which is above the stored 3600000, so the
        // used list stays unchanged.
        pickCustom(editor, 2, 2);
        assertEquals(Arrays.asList(15000, 30000, 120000), values(used(editor)));
        // The refusal leaves a different dialog on top, so the latest dialog is no longer the
        // picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomTimerDialog);
    }

    private static void pickCustom(Activity editor, int amount, int unitIndex) {
        shadowOf(editor).clickMenuItem(R.id.actionAdd);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomTimerDialog);
        ((NumberPicker) dialog.findViewById(R.id.firstPicker)).setValue(amount);
        ((NumberPicker) dialog.findViewById(R.id.secondPicker)).setValue(unitIndex);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void noCustomTimeoutBeyondTheListLimit() {
        StringBuilder used = new StringBuilder("[");
        // 29 used values of 1000 to 29000 plus the one unused 60000 make 30 timeouts, the limit
        // the refusal message names.
        for (int i = 1; i <= 29; i++) used.append(i == 1 ? "" : ",").append(i * 1000);
        Context context = prepare(used + "]", "[60000]", 1000, true);
        BillingManager.setTemporaryPremiumForTest(context, 3600_000L);
        Activity editor = openEditor().get();

        shadowOf(editor).clickMenuItem(R.id.actionAdd);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof CustomTimerDialog);
        // Only the number is checked, so the test does not depend on the wording of the message.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("30"));
    }
}
