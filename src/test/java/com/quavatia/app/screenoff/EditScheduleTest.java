/*
 * Drives EditScheduleActivity under Robolectric the way a user would, both from MainActivity's
 * schedule tab and opened directly, and checks what it saves, shows and returns. setUp prepares
 * the app through ScheduleTestSupport and stores a known list of screen-off timeouts, so the
 * timeout dialog offers 30 minutes. tearDown empties those lists and closes the database.
 * Robolectric only records started activities, and dialog clicks answer through the main looper.
 * So the helpers open each recorded intent themselves, idle the looper after clicks, and poll with
 * await for lists that fill later. page, titles and titlesOf find the ringtone dialog's lists by a
 * title they hold, not by position.
 */
package com.quavatia.app.screenoff;

import static com.quavatia.app.screenoff.ScheduleTestSupport.await;
import static com.quavatia.app.screenoff.ScheduleTestSupport.list;
import static com.quavatia.app.screenoff.ScheduleTestSupport.row;
import static com.quavatia.app.screenoff.ScheduleTestSupport.stored;
import static com.quavatia.app.screenoff.ScheduleTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.IntentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.quavatia.app.screenoff.accessibility.ScreenOffAccessibilityService;
import com.quavatia.app.screenoff.scheduler.db.Schedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.BillingManager;
import app.ads.TimeoutValueManager;
import app.ui.binding.SettingsPanelBinding;

/** EditScheduleActivity, opened from the schedule tab, with its timeout and ringtone dialogs. */
@RunWith(RobolectricTestRunner.class)
public class EditScheduleTest {
    /**
     * Timeouts in milliseconds: 15 and 30 seconds, then 1, 2, 5, 10 and 30 minutes; the last one
     * is what the first test picks.
     */
    private static final int[] USER_TIMEOUTS = {15000, 30000, 60000, 120000, 300000, 600000, 1800000};
    /**
     * 30 × 60 × 1000 ms, the value the saved schedule must carry after the 30-minute item is
     * picked.
     */
    private static final int THIRTY_MINUTES = 1800000;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ScheduleTestSupport.prepare(app);
        ScheduleTestSupport.grantAddPermissions(app);
        ScheduleTestSupport.MediaProvider.install();
        // The user's list of screen-off timeouts (the timeout editor's), with 30 minutes in it.
        TimeoutValueManager.TimeoutValueList used = new TimeoutValueManager.TimeoutValueList();
        for (int timeout : USER_TIMEOUTS) {
            used.add(timeout);
        }
        // Stored as the first list, with an empty second one, before any activity is built.
        TimeoutValueManager.Companion.getInstance().saveTimeoutLists(app, used, new TimeoutValueManager.TimeoutValueList());
    }

    @After
    public void tearDown() throws Exception {
        // Both lists are emptied so the next test does not start with these timeouts.
        TimeoutValueManager.Companion.getInstance().saveTimeoutLists(app,
                new TimeoutValueManager.TimeoutValueList(), new TimeoutValueManager.TimeoutValueList());
        ScheduleTestSupport.closeDatabase();
    }

    @Test
    public void addEditSaveShowsTheScheduleAndReopensWithItsValues() throws Exception {
        MainActivity main = ScheduleTestSupport.openScheduleTab(app, 0);
        // In the schedule tab, backButton starts the editor for a new schedule.
        ScheduleTestSupport.tab(main).findViewById(R.id.backButton).performClick();
        // The editor is started for a result, so its recorded request is kept for the
        // receiveResult call below.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        EditScheduleActivity editor = open(request);

        TimePicker picker = editor.findViewById(R.id.timePicker);
        picker.setHour(7);
        picker.setMinute(30);
        // Each day is a toggle, and one tap selects it.
        editor.findViewById(R.id.mondayText).performClick();
        editor.findViewById(R.id.fridayText).performClick();
        // Row four opens the timeout dialog that pickTimeout reads.
        editor.findViewById(R.id.settingsRowFour).performClick();
        pickTimeout(thirtyMinutes());
        // Row one opens the ringtone dialog; OK keeps the default alarm sound and the volume of
        // 50.
        editor.findViewById(R.id.settingsRowOne).performClick();
        AlertDialog ringtones = (AlertDialog) ShadowDialog.getLatestDialog();
        halfVolume(ringtones);
        clickOk(ringtones);
        editor.findViewById(R.id.saveButton).performClick();

        ShadowActivity result = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // Robolectric does not hand the result back by itself, so it is passed to MainActivity as
        // the system would.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result.getResultIntent());
        // The list fills after the save, so this polls until one row is shown.
        await("saved row", () -> list(main).getChildCount() == 1);

        // Read from storage, not from the screen, so it checks what was kept.
        Schedule saved = stored(app).get(0);
        assertEquals(7, saved.getHour());
        assertEquals(30, saved.getMinute());
        assertTrue(saved.isMonday() && saved.isFriday() && !saved.isTuesday());
        assertTrue(saved.isScreenTimeout());
        assertEquals(THIRTY_MINUTES, saved.getTimeout());
        assertTrue(saved.isAlarmSound());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(), saved.getRingtoneUri());
        // The bar's 50 is stored as 0.5.
        assertEquals(0.5f, saved.getVolume(), 0.001f);
        SettingsPanelBinding row = row(main, 0);
        // The row shows the hour with two digits and lists only the chosen days.
        assertEquals("07:30", row.fourthText.getText().toString());
        assertEquals("Mon Fri", row.fourteenthText.getText().toString());
        assertEquals(thirtyMinutes(), row.eleventhText.getText().toString());
        assertEquals(View.VISIBLE, row.textTaskAlarm.getVisibility());

        // Tapping the row opens the editor for that schedule, again for a result.
        row.getRoot().performClick();
        EditScheduleActivity again = open(shadowOf(main).getNextStartedActivityForResult().intent);
        picker = again.findViewById(R.id.timePicker);
        assertEquals(7, (int) picker.getHour());
        assertEquals(30, (int) picker.getMinute());
        assertTrue(again.findViewById(R.id.mondayText).isSelected());
        assertTrue(again.findViewById(R.id.fridayText).isSelected());
        assertFalse(again.findViewById(R.id.tuesdayText).isSelected());
        // label15 shows the chosen timeout in the same wording as the dialog item.
        assertEquals(thirtyMinutes(), ((TextView) again.findViewById(R.id.label15)).getText().toString());
        assertTrue(((SwitchCompat) again.findViewById(R.id.notifySwitch)).isChecked());
    }

    @Test
    public void ringtoneDialogListsTheDeviceSoundsAndReturnsThePick() throws Exception {
        EditScheduleActivity editor = open(new Intent(app, EditScheduleActivity.class));
        editor.findViewById(R.id.settingsRowOne).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        // The lists fill in after the dialog opens, so this waits until a page holding Bell
        // exists.
        await("ringtone list", () -> titles(decor, "Bell") != null);
        assertEquals(Arrays.asList("Bell", "Chime"), titles(decor, "Bell"));

        // The second tab switches to the alarm sounds.
        views(decor, TabLayout.class).get(0).getTabAt(1).select();
        await("alarm list", () -> titles(decor, "Rooster") != null);
        assertEquals(Arrays.asList("Dawn", "Rooster"), titles(decor, "Rooster"));
        // Position and id 1 pick Rooster, the second alarm title.
        page(decor, "Rooster").performItemClick(null, 1, 1);
        clickOk(dialog);

        // The label shows the picked title before any save.
        assertEquals("Rooster", ((TextView) editor.findViewById(R.id.label2)).getText().toString());
        editor.findViewById(R.id.saveButton).performClick();
        // The editor was not opened for a result here, yet save still puts the schedule into its
        // result intent under INTENT_EXTRA_SCHEDULE.
        Schedule result = IntentCompat.getParcelableExtra(shadowOf(editor).getResultIntent(), "INTENT_EXTRA_SCHEDULE", Schedule.class);
        assertTrue(result.isAlarmSound());
        assertEquals("Rooster", result.getRingtoneTitle());
        assertEquals("content://media/internal/audio/media/4", result.getRingtoneUri());
    }

    /** Save refuses a schedule without a task (Schedule.isValid) and takes it once one task is on. */
    @Test
    public void scheduleWithoutTaskIsNotSaved() throws Exception {
        EditScheduleActivity editor = open(new Intent(app, EditScheduleActivity.class));

        // With no task switched on, save leaves the editor open, shows invalidSchedule and sets no
        // result.
        editor.findViewById(R.id.saveButton).performClick();
        assertEquals(app.getString(R.string.invalidSchedule), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());

        // Row six turns one task on, which is enough to save.
        editor.findViewById(R.id.settingsRowSix).performClick();
        editor.findViewById(R.id.saveButton).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    /** Music off (and screen off) are premium: locked for free users, open to premium ones. */
    @Test
    public void musicOffIsForPremiumUsersOnly() throws Exception {
        EditScheduleActivity free = open(new Intent(app, EditScheduleActivity.class));
        // For a free user both switches are disabled and label11 says unavailable.
        assertFalse(free.findViewById(R.id.soundSwitch).isEnabled());
        assertFalse(free.findViewById(R.id.vibrateSwitch).isEnabled());
        assertEquals(app.getString(R.string.unavailable), ((TextView) free.findViewById(R.id.label11)).getText().toString());

        // Premium is set before the second editor is built, so it opens unlocked.
        BillingManager.setPurchaseForTest("premium", "2024-01-01");
        EditScheduleActivity premium = open(new Intent(app, EditScheduleActivity.class));
        // Row two turns music off on, saved as volume fade.
        premium.findViewById(R.id.settingsRowTwo).performClick();
        premium.findViewById(R.id.saveButton).performClick();
        Schedule result = IntentCompat.getParcelableExtra(shadowOf(premium).getResultIntent(), "INTENT_EXTRA_SCHEDULE", Schedule.class);
        assertTrue(result.isVolumeFade());
    }

    /** Screen off through the accessibility service: its dialog opens that setting, and the switch turns on once it is on. */
    @Test
    public void screenOffAsksForTheAccessibilityServiceAndTurnsOnOnceItIsEnabled() throws Exception {
        BillingManager.setPurchaseForTest("premium", "2024-01-01");
        // Kept as a controller so the activity can be paused and resumed later.
        ActivityController<EditScheduleActivity> controller =
                Robolectric.buildActivity(EditScheduleActivity.class, new Intent(app, EditScheduleActivity.class)).setup();
        EditScheduleActivity editor = controller.get();
        // While the service is off, row three asks for it through a dialog.
        editor.findViewById(R.id.settingsRowThree).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click reaches the activity only after the looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Enables the service by writing its flattened component name into the secure setting, as
        // the settings screen would.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, ScreenOffAccessibilityService.class).flattenToString());
        // Pausing and resuming makes the activity read the setting again, and the switch turns on.
        controller.pause().resume();
        assertTrue(((SwitchCompat) editor.findViewById(R.id.vibrateSwitch)).isChecked());
    }

    /** How the app words a 30-minute timeout. */
    private String thirtyMinutes() {
        // Built from the app's own string resources, durationFormat filled with 30 and the minutes
        // unit, so the test does not hard-code the wording.
        return app.getString(R.string.durationFormat, "30", app.getString(R.string.unitMinutes));
    }

    private static EditScheduleActivity open(Intent intent) {
        // Fails early if a recorded intent targets another activity.
        assertEquals(EditScheduleActivity.class.getName(), intent.getComponent().getClassName());
        EditScheduleActivity activity = Robolectric.buildActivity(EditScheduleActivity.class, intent).setup().get();
        // Runs work the activity posted while starting, so its views hold their loaded values.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** The dialog's buttons answer through the main looper. */
    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The ringtone page whose list holds this title, or null. */
    private static ListView page(View decor, String title) {
        // Searches every ListView in the dialog; a page with no adapter yet has no titles and is
        // skipped.
        for (ListView page : views(decor, ListView.class)) {
            if (titlesOf(page).contains(title)) {
                return page;
            }
        }
        // Null until the page holding the title is filled, which is what await polls for through
        // titles.
        return null;
    }

    private static List<String> titles(View decor, String title) {
        ListView page = page(decor, title);
        return page == null ? null : titlesOf(page);
    }

    private static List<String> titlesOf(ListView page) {
        List<String> titles = new ArrayList<>();
        // The adapter is checked on each turn, so a page without one gives an empty list.
        for (int i = 0; page.getAdapter() != null && i < page.getAdapter().getCount(); i++) {
            // Each item's string form is taken as its title.
            titles.add(String.valueOf(page.getAdapter().getItem(i)));
        }
        return titles;
    }

    /** Clicks the timeout dialog's item with this text. */
    private static void pickTimeout(String text) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        // Waits until the first RecyclerView has laid-out rows; each row may hold several
        // TextViews.
        await("timeout items", () -> !views(decor, RecyclerView.class).isEmpty()
                && views(decor, RecyclerView.class).get(0).getChildCount() > 0);
        RecyclerView items = views(decor, RecyclerView.class).get(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            for (TextView label : views(item, TextView.class)) {
                // contentEquals compares the characters shown, so styled text still matches.
                if (text.contentEquals(label.getText())) {
                    // The row holding the label is clicked, not the label, and the search stops.
                    item.performClick();
                    return;
                }
            }
        }
        // Reached when no shown row carries the text, for example if 30 minutes was missing from
        // the saved timeouts.
        throw new AssertionError("no timeout item " + text);
    }

    /** Moves the dialog's volume bar to 50 as the user does, with the keys. */
    private static void halfVolume(AlertDialog dialog) {
        // The first SeekBar in the dialog is taken as the volume bar.
        SeekBar volume = views(dialog.getWindow().getDecorView(), SeekBar.class).get(0);
        // Sets the key step to the distance to 50, so one left key press lands there: from 80 the
        // step is 30, and 80 minus 30 gives 50.
        volume.setKeyProgressIncrement(volume.getProgress() - 50);
        volume.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(50, volume.getProgress());
    }
}
