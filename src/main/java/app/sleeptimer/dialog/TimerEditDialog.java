/*
 * Edits one saved sleep timer preset on a circular TimerLayout and stores the result with
 * SleepTimerSettings. showFor records the slot, the starting minutes and the listener, then shows
 * the dialog. onCreate builds the circle and the buttons, and onStart moves the circle to the
 * starting value. Done saves the circle's current time into the slot and reports it, while Cancel
 * only reports the cancel.
 */
package app.sleeptimer.dialog;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerSettings;
import com.quavatia.app.screenoff.widget.TimerLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TimerEditDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface TimerListener {
        void onSaved(int position, int timerMinutes);

        void onCancelled();
    }

    private TimerLayout timerLayout;
    /**
     * Preset index taken from showFor, and -1 before that call.
     */
    private int slot = -1;
    /**
     * Starting minutes. onStart clamps this to the circle's maximum and writes the clamped value
     * back.
     */
    private int savedTime;
    private TimerListener listener;

    public TimerEditDialog(Context context) {
        super(context, R.style.dialog_theme);
    }

    /**
     * Saves the circle's current time, not savedTime, so what is stored is the value the user last
     * set.
     */
    private final void saveTimer() {
        int timerDuration = timerLayout.getTime();
        SleepTimerSettings.Companion.getInstance().setPreset(getContext(), slot, timerDuration);
        if (listener != null) {
            listener.onSaved(slot, timerDuration);
        }
    }

    private final void cancelTimer() {
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * Use this rather than show(), because saveTimer depends on the slot and the listener set
     * here.
     */
    public final void showFor(int position, int timerMinutes, TimerListener callback) {
        slot = position;
        savedTime = timerMinutes;
        listener = callback;
        super.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The positive button is Done. Any other button counts as a cancel, and either way the
        // dialog closes.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            saveTimer();
        } else {
            cancelTimer();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        TimerLayout circle = new TimerLayout(context, null, 0, 6, null);
        timerLayout = circle;
        super.setView(circle);
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);
        super.setTitle(R.string.edit_preset_title);
        super.setButton(DialogInterface.BUTTON_POSITIVE, super.getContext().getString(R.string.done), this);
        super.setButton(DialogInterface.BUTTON_NEGATIVE, super.getContext().getString(R.string.cancel), this);
        // The view, title and buttons are set before super.onCreate, which builds the alert layout
        // from them. The circle is styled only after that call.
        super.onCreate(savedInstanceState);
        timerLayout.setPausedState(false);
        timerLayout.setTimeCircleColor(ContextCompat.getColor(getContext(), R.color.time_circle));
    }

    @Override
    protected void onStart() {
        super.onStart();
        int maxMinutes = timerLayout.getMax();
        // Example: if getMax returns 120, a saved 150 shows as 120, and any value of 0 or less
        // shows as 0.
        if (savedTime <= 0) {
            timerLayout.setProgressValue(0);
            return;
        }
        if (savedTime > maxMinutes) {
            savedTime = maxMinutes;
        }
        timerLayout.setProgressValue(savedTime);
    }
}
