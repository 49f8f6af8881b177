/*
 * Wraps a CircularSeekBar with a minute and second readout, left and right step buttons and an
 * action button, and reports times the user picks to an OnTimerListener. Progress changes from
 * dragging, taps, long-press repeats and setProgressValue all pass through onProgressChanged,
 * which refreshes the text; only changes made outside setProgressValue reach onTimeChanged. pause
 * and resume switch between an interactive and a locked state, guarded by the seek bar's enabled
 * flag so a repeated call does nothing, while setPausedState swaps which of the action button and
 * dividers are visible. A layout listener on the container rescales the readout to fit inside the
 * ring whenever the container's bounds change.
 */
package com.quavatia.app.screenoff.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavatia.app.screenoff.R;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.math.MathKt;

import app.ui.binding.SeekBarPanelBinding;

import com.quavatia.app.screenoff.sleeptimer.SleepTimerSettings;

/**
 * Circular timer picker. The rounded progress is shown as progress / 60 and progress % 60, each
 * zero-padded to two digits.
 */
public final class TimerLayout extends FrameLayout implements CircularSeekBar.OnCircularSeekBarChangeListener,
        View.OnLayoutChangeListener, View.OnClickListener, View.OnLongClickListener {
    public static final Companion Companion = new Companion(null);

    private SeekBarPanelBinding binding;
    /**
     * Also receives onActionClick; while null, time changes and action taps go unreported.
     */
    private OnTimerListener timerListener;
    /**
     * True while setProgressValue shows a value given by the code (the service's time left, a
     * preset, the restore after a stop): that is no choice of the user's to report.
     */
    private boolean settingValue;

    public interface OnTimerListener {
        void onActionClick();

        void onTimeChanged(int time);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    // Keeps stepping the timer every 100 ms while the pressed button stays pressed
    private static final class LongPressRunnable implements Runnable {
        /**
         * The button being held; run uses its id to pick the direction: right_icon increments and
         * any other view decrements.
         */
        private final View pressedView;
        private final TimerLayout owner;

        public LongPressRunnable(View view, TimerLayout timerLayout) {
            Intrinsics.checkNotNullParameter(timerLayout, "timeLayout");
            pressedView = view;
            owner = timerLayout;
        }

        /**
         * Posts a fresh runnable 100 ms out instead of stepping now, so the first repeated step
         * comes 100 ms after the long press is recognised.
         */
        public final void startRepeat() {
            View view = pressedView;
            if (view != null) {
                view.postDelayed(new LongPressRunnable(view, owner), 100L);
            }
        }

        @Override
        public void run() {
            View view = this.pressedView;
            // Once the view is released the runnable is not posted again, which ends the repeat; a
            // null view never starts one.
            if (view != null && view.isPressed()) {
                if (this.pressedView.getId() == R.id.right_icon) {
                    TimerLayout.incrementTimer(this.owner);
                } else {
                    TimerLayout.decrementTimer(this.owner);
                }

                this.pressedView.postDelayed(this, 100L);
            }
        }
    }

    public TimerLayout(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults defStyleAttr to 0 while keeping attributeSet.
        this(context, attributeSet, 0, 4, null);
    }

    public TimerLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater inflater = LayoutInflater.from(context);
        this.binding = SeekBarPanelBinding.inflate(inflater, this, true);
        SeekBarPanelBinding binding = this.binding;
        if (binding != null) {
            View containerFrame = binding.containerFrame;
            // The layout listener sits on containerFrame, not on this view; onLayoutChange then
            // scales infoLayout against the seek bar's width.
            containerFrame.addOnLayoutChangeListener(this);
            binding.actionButton.setOnClickListener(this);
            CircularSeekBar circularSeekBar = binding.circularSeekBar;
            // The seek bar's upper bound comes from the sleep-timer settings, so single steps and
            // long-press stepping stop there.
            circularSeekBar.setMax(SleepTimerSettings.Companion.getInstance().getMaxRemainTime(context));
            circularSeekBar.setOnSeekBarChangeListener(this);
            View rightIconView = binding.rightIconView;
            rightIconView.setOnClickListener(this);
            // Both arrow buttons take a tap for one step and a long press for repeated steps.
            rightIconView.setOnLongClickListener(this);

            View leftIconView = binding.leftIconView;
            leftIconView.setOnClickListener(this);
            leftIconView.setOnLongClickListener(this);
        }
    }

    public TimerLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask nulls attributeSet and bit 4 sets defStyleAttr to 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void decrement() {
        SeekBarPanelBinding binding = this.binding;
        if (binding != null) {
            // Works from the rounded progress: at 0 the target -1 is out of range, setProgress is
            // not called and no change event fires.
            int progress = this.getTime() - 1;
            if (progress >= 0) {
                binding.circularSeekBar.setProgress(progress);
            }
        }
    }

    private final void increment() {
        SeekBarPanelBinding binding = this.binding;
        if (binding != null) {
            int progress = this.getTime() + 1;
            // Example: with max 3600, time 3599 moves the seek bar to 3600, while at 3600 the
            // target 3601 is skipped.
            if (progress <= this.getMax()) {
                binding.circularSeekBar.setProgress(progress);
            }
        }
    }

    /**
     * Static entry points that LongPressRunnable uses to step its owner.
     */
    public static final void incrementTimer(TimerLayout timerLayout) {
        timerLayout.increment();
    }

    public static final void decrementTimer(TimerLayout timerLayout) {
        timerLayout.decrement();
    }

    @Override
    public void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser) {
        // Rounded, so 124.6 becomes 125 and shows "02" and "05". fromUser is not checked, so every
        // change reaches the listener.
        int secondLength = MathKt.roundToInt(progress);
        SeekBarPanelBinding binding = this.binding;
        if (binding != null) {
            String minutes = String.format(Locale.getDefault(), "%1$02d", secondLength / 60);
            Intrinsics.checkNotNullExpressionValue(minutes, "format(...)");
            binding.subtitleText.setText(minutes);

            String seconds = String.format(Locale.getDefault(), "%1$02d", secondLength % 60);
            Intrinsics.checkNotNullExpressionValue(seconds, "format(...)");
            binding.valueText.setText(seconds);
        }

        OnTimerListener onTimerListener = this.timerListener;
        // settingValue only covers callbacks made before setProgress returns inside
        // setProgressValue; any other change, including arrow taps, is reported.
        if (onTimerListener != null && !settingValue) {
            onTimerListener.onTimeChanged(secondLength);
        }
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {
    }

    public final int getMax() {
        SeekBarPanelBinding binding = this.binding;
        if (binding != null) {
            CircularSeekBar seekBar = binding.circularSeekBar;
            if (seekBar != null) {
                return (int) seekBar.getMax();
            }
        }

        // Value reported without a binding.
        return 60;
    }

    public final OnTimerListener getOnTimerListener() {
        return timerListener;
    }

    public final int getTime() {
        SeekBarPanelBinding binding = this.binding;
        if (binding != null) {
            CircularSeekBar seekBar = binding.circularSeekBar;
            if (seekBar != null) {
                return MathKt.roundToInt(seekBar.getProgress());
            }
        }

        // Value reported without a binding.
        return 0;
    }

    @Override
    public void onClick(View view) {
        // A null view, or an id other than the three handled, is ignored.
        Integer viewId = view != null ? view.getId() : null;
        if (viewId != null && viewId.intValue() == R.id.action_button) {
            OnTimerListener onTimerListener = this.timerListener;
            if (onTimerListener != null) {
                onTimerListener.onActionClick();
            }

        } else {
            if (viewId != null && viewId.intValue() == R.id.right_icon) {
                increment();
            } else {
                if (viewId != null && viewId.intValue() == R.id.left_icon) {
                    decrement();
                }
            }
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        float scale;
        SeekBarPanelBinding binding = this.binding;
        // Skipped when the bounds are unchanged, so a relayout at the same size does not recompute
        // the scale.
        if (binding != null && (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)) {
            int width = binding.circularSeekBar.getWidth();
            if (width > 0 && binding.infoLayout.getWidth() > 0) {
                float innerWidth = width - (binding.circularSeekBar.getPointerStrokeWidth() * 2.0f);
                // The target width is the ring's inner width (seek bar width minus the pointer
                // stroke on both sides) divided by 1.5; dividing by infoLayout's width and
                // rounding to two decimals gives the scale. Example: width 600 and stroke 30 leave
                // 540, 540 / 1.5 = 360, and an info width of 400 gives 0.9. Scaling does not
                // change getWidth, so each later change computes from the unscaled width again.
                scale = MathKt.roundToInt((innerWidth / 1.5f) / binding.infoLayout.getWidth() * 100.0f) / 100.0f;
                binding.infoLayout.setScaleX(scale);
                binding.infoLayout.setScaleY(scale);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        (new LongPressRunnable(view, this)).startRepeat();
        // Returning true consumes the long press, so onClick is not also called for this press.
        return true;
    }

    public final void pause() {
        SeekBarPanelBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        // The enabled flag doubles as the paused marker, so a second pause does nothing and the
        // fade is not restarted.
        if (binding.circularSeekBar.isEnabled()) {
            updateActionLabel(true);
            binding.circularSeekBar.setEnabled(false);
            binding.circularSeekBar.setEnablePointer(false);
            binding.rightIconView.setVisibility(View.GONE);
            binding.leftIconView.setVisibility(View.GONE);
            // Clears any running animation first so the fade-in starts from the beginning.
            binding.infoLayout.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_in);
            binding.infoLayout.startAnimation(animation);
        }
    }

    public final void resume() {
        SeekBarPanelBinding binding = this.binding;
        // Only acts after pause has disabled the seek bar; clearAnimation below stops a fade still
        // in progress.
        if (binding == null || binding.circularSeekBar.isEnabled()) {
            return;
        }

        updateActionLabel(false);
        binding.infoLayout.clearAnimation();
        binding.circularSeekBar.setEnabled(true);
        binding.circularSeekBar.setEnablePointer(true);
        binding.rightIconView.setVisibility(View.VISIBLE);
        binding.leftIconView.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the upper bound that increment checks and getMax reports.
     */
    public final void setMax(int max) {
        SeekBarPanelBinding binding = this.binding;
        if (binding != null) {
            binding.circularSeekBar.setMax(max);
        }
    }

    public final void setOnTimerListener(OnTimerListener onTimerListener) {
        timerListener = onTimerListener;
    }

    public final void setPausedState(boolean paused) {
        SeekBarPanelBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        // The paused layout returns early, so the icon backgrounds are only reset for the running
        // layout.
        if (paused) {
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.bottomDivider.setVisibility(View.VISIBLE);
            binding.topDivider.setVisibility(View.GONE);
            return;
        }

        binding.actionButton.setVisibility(View.GONE);
        binding.bottomDivider.setVisibility(View.GONE);
        binding.topDivider.setVisibility(View.VISIBLE);

        View rightIcon = binding.rightIconView;
        // Each icon resolves selectableItemBackground from the current theme into its own
        // TypedValue and gets its own drawable from that resource.
        TypedValue rightValue = new TypedValue();
        this.getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, rightValue, true);
        Drawable rightBackground = androidx.core.content.ContextCompat.getDrawable(this.getContext(), rightValue.resourceId);
        rightIcon.setBackground(rightBackground);

        View leftIcon = binding.leftIconView;
        TypedValue leftValue = new TypedValue();
        this.getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, leftValue, true);
        Drawable leftBackground = androidx.core.content.ContextCompat.getDrawable(this.getContext(), leftValue.resourceId);
        leftIcon.setBackground(leftBackground);
    }

    public final void setProgressValue(int progress) {
        SeekBarPanelBinding binding = this.binding;
        if (binding != null) {
            // The flag is raised around setProgress so the resulting onProgressChanged updates the
            // text without calling onTimeChanged.
            settingValue = true;
            binding.circularSeekBar.setProgress(progress);
            settingValue = false;
        }
    }

    public final void setTimeCircleColor(int color) {
        SeekBarPanelBinding binding = this.binding;
        if (binding != null) {
            CircularSeekBar circularSeekBar = binding.circularSeekBar;
            if (circularSeekBar != null) {
                circularSeekBar.setCircleColor(color);
            }
        }
    }

    /**
     * true selects timerActionActive, as pause passes, and false selects timerActionIdle, as
     * resume passes.
     */
    public final void updateActionLabel(boolean active) {
        SeekBarPanelBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        TextView actionButton = binding.actionButton;
        if (actionButton == null) {
            return;
        }

        int text = active ? R.string.timerActionActive : R.string.timerActionIdle;
        actionButton.setText(text);
    }
}
