/*
 * Lets the user pick a sleep timer duration on a circular TimerLayout, starting from the current
 * value, and hands the result to a listener without storing it. showFor sets the start value and
 * the listener, then shows the dialog. onCreate builds the circle and the buttons, and onStart
 * positions the circle. Done reports the circle's time, while Cancel, back and a touch outside all
 * report a cancel.
 */
package app.sleeptimer.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.widget.TimerLayout;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class TimerPickDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface PickListener {
        void onConfirmed(int durationMinutes);

        void onCancelled();
    }

    private TimerLayout timerLayout;
    /**
     * Start value in minutes. onStart clamps it to the circle's maximum, and any value of 0 or
     * less starts the circle at 0.
     */
    private int initialTime;
    private PickListener listener;

    public TimerPickDialog(Context context) {
        super(context, R.style.dialog_theme);
    }

    /**
     * Use this instead of show() so that the start value and the listener are in place before
     * onStart runs.
     */
    public final void showFor(int currentTimerMinutes, PickListener callback) {
        initialTime = currentTimerMinutes;
        listener = callback;
        super.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The positive button is Done. With no listener the choice is dropped, and the dialog
        // closes either way.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (listener != null) {
                // Reports the circle's time at the moment Done is pressed, which may differ from
                // initialTime.
                listener.onConfirmed(timerLayout.getTime());
            }
        } else {
            if (listener != null) {
                listener.onCancelled();
            }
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
        // Back and a touch outside cancel the dialog; the listener hears of it as from Cancel.
        super.setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancelled();
            }
        });
        super.setTitle(R.string.set_timer_title);
        super.setButton(DialogInterface.BUTTON_POSITIVE, super.getContext().getString(R.string.done), this);
        super.setButton(DialogInterface.BUTTON_NEGATIVE, super.getContext().getString(R.string.cancel), this);
        // The view, buttons and cancel listener are set before super.onCreate builds the layout.
        // Styling the circle comes after.
        super.onCreate(savedInstanceState);
        timerLayout.setPausedState(false);
        timerLayout.setTimeCircleColor(ContextCompat.getColor(getContext(), R.color.time_circle));
    }

    @Override
    protected void onStart() {
        super.onStart();
        int maxMinutes = timerLayout.getMax();
        if (initialTime <= 0) {
            timerLayout.setProgressValue(0);
            return;
        }
        // Example: if getMax returns 120, a start of 150 is written back as 120 and the circle
        // opens there.
        if (initialTime > maxMinutes) {
            initialTime = maxMinutes;
        }
        timerLayout.setProgressValue(initialTime);
    }
}
