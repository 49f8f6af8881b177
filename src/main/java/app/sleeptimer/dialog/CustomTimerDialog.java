/*
 * Lets the user build a custom screen timeout from an amount of 1 to 60 and a unit of seconds,
 * minutes or hours, and adds it to a list of timeout values. It should be opened through showWith
 * so that both lists are set, because confirm returns silently while either is null. On the
 * positive button, confirm converts the choice to milliseconds. It turns away non-positive values,
 * values above the maximum from ScreenTimeoutController and duplicates, each time with an error
 * popup and nothing added. Otherwise it adds the value to store, removes it from fallbackStore,
 * tells the listener and dismisses.
 */
package app.sleeptimer.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import app.ui.binding.PickerBinding;
import app.core.BaseDialog;
import app.ads.ScreenTimeoutController;
import app.ads.TimeoutValueManager;

import com.quavatia.app.screenoff.R;
import kotlin.jvm.internal.Intrinsics;

public final class CustomTimerDialog extends BaseDialog implements DialogInterface.OnClickListener {

    /**
     * Receives the new value in milliseconds, after it has already been added to the store.
     */
    public interface TimeSelectListener {
        void onTimeSelected(int timeMs);
    }

    public static final Companion Companion = new Companion();

    // Order matters: the unit picker index maps directly into this array.
    private static final int[] unitLabelIds = new int[]{
            R.string.unit_seconds,
            R.string.unit_minutes,
            R.string.unit_hours
    };

    private final TimeSelectListener listener;
    /**
     * Main list: the new value is checked here for duplicates and then added here.
     */
    private TimeoutValueManager.TimeoutValueList store;
    /**
     * Second list. A value added to store is removed from here if present, so after a confirm the
     * value sits only in store.
     */
    private TimeoutValueManager.TimeoutValueList fallbackStore;

    public CustomTimerDialog(Context context, TimeSelectListener listener) {
        super(context, 0, 2, null);
        this.listener = listener;
    }

    /**
     * Opens a separate alert on top. Every caller in confirm returns right after it, so nothing is
     * added or reported.
     */
    private final void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog_theme);
        builder.setTitle(R.string.error_title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.ok, null);
        builder.show();
    }

    /**
     * Resolves the unit string IDs in array order, so entry i of the result labels unit picker
     * value i.
     */
    private final String[] unitLabels() {
        int[] ids = unitLabelIds;
        String[] values = new String[ids.length];
        int index = 0;
        int length = ids.length;
        while (index < length) {
            int labelId = unitLabelIds[index];
            values[index] = getContext().getString(labelId);
            index++;
        }
        return values;
    }

    private final void confirm() {
        int millis;
        if (store == null || fallbackStore == null) {
            return;
        }
        // The picker ranges set in onAfterCreate keep amount within 1 to 60 and unitIndex within 0
        // to 2, so the array lookup below stays in bounds.
        int amount = ((PickerBinding) getBinding()).firstPicker.getValue();
        int unitIndex = ((PickerBinding) getBinding()).secondPicker.getValue();
        int unitLabelId = unitLabelIds[unitIndex];
        // Example: 45 minutes gives 45 × 60000 = 2,700,000 ms. The largest choice, 60 hours, gives
        // 216,000,000 ms, which still fits in an int.
        if (unitLabelId == R.string.unit_hours) {
            millis = amount * 3600000;
        } else if (unitLabelId == R.string.unit_minutes) {
            millis = amount * 60000;
        } else {
            millis = amount * 1000;
        }
        // Catches any non-positive result. With amount at least 1, every unit yields at least 1000
        // ms.
        if (millis <= 0) {
            String msg = getContext().getString(R.string.timeout_invalid);
            Intrinsics.checkNotNullExpressionValue(msg, "getString(...)");
            showError(msg);
            return;
        }
        ScreenTimeoutController.TimeoutPrefs timeoutPrefs = ScreenTimeoutController.TimeoutPrefs;
        int maxTimeout = timeoutPrefs.getMaxTimeout(getContext());
        // The maximum comes from ScreenTimeoutController, and its label is shown in the error
        // message. -1 (not probed yet) and 0 (no value read back) are no known cap.
        if (maxTimeout > 0 && millis > maxTimeout) {
            String maxLabel = timeoutPrefs.getTimeoutLabel(getContext());
            String msg = getContext().getString(R.string.timeout_exceeds_max, maxLabel);
            Intrinsics.checkNotNullExpressionValue(msg, "getString(...)");
            showError(msg);
            return;
        }
        // Duplicates are checked only against store, not fallbackStore.
        if (store.hasValue(millis)) {
            String msg = getContext().getString(R.string.timeout_already_exists);
            Intrinsics.checkNotNullExpressionValue(msg, "getString(...)");
            showError(msg);
            return;
        }
        // Example: adding 90,000 ms while fallbackStore also holds it moves the value, leaving it
        // in store alone.
        store.add(millis);
        if (fallbackStore.hasValue(millis)) {
            fallbackStore.removeIntValue(millis);
        }
        if (listener != null) {
            listener.onTimeSelected(millis);
        }
        super.dismiss();
    }

    /**
     * Use this instead of plain show(), because it sets both lists that confirm requires before
     * the dialog appears.
     */
    public final void showWith(TimeoutValueManager.TimeoutValueList store, TimeoutValueManager.TimeoutValueList fallbackStore) {
        this.store = store;
        this.fallbackStore = fallbackStore;
        super.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The positive ("add") button confirms. Any other button closes the dialog without adding.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            confirm();
        } else {
            dismiss();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    protected Integer getTitleRes() {
        return R.string.custom_timeout_title;
    }

    @Override
    protected PickerBinding createBinding() {
        PickerBinding inflate = PickerBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        NumberPicker amountPicker = ((PickerBinding) getBinding()).firstPicker;
        // Wrapping lets the amount scroll from 60 back to 1 and the unit from hours back to
        // seconds.
        amountPicker.setWrapSelectorWheel(true);
        amountPicker.setMinValue(1);
        amountPicker.setMaxValue(60);
        NumberPicker unitPicker = ((PickerBinding) getBinding()).secondPicker;
        // The three labels cover the range 0 to 2 set next. NumberPicker requires the displayed
        // array to be at least as long as that range.
        unitPicker.setDisplayedValues(unitLabels());
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(unitLabelIds.length - 1);
        unitPicker.setWrapSelectorWheel(true);
        // Keeps the picker's inner text field from taking focus, so the unit labels cannot be typed
        // over.
        unitPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        // Both buttons route to onClick.
        super.setButton(DialogInterface.BUTTON_POSITIVE, super.getContext().getString(R.string.add), this);
        super.setButton(DialogInterface.BUTTON_NEGATIVE, super.getContext().getString(R.string.cancel), this);
    }
}
