package com.quavatia.app.screenoff.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Round seek bar: a circular track, the progress drawn clockwise from the top, and a round pointer
 * at its end. Dragging along the ring sets the progress while the view is enabled.
 */
public final class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar circularSeekBar);

        void onStopTrackingTouch(CircularSeekBar circularSeekBar);
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private final float pointerStrokeWidth;
    private float max = 100f;
    private float progress;
    private boolean enablePointer = true;
    private boolean tracking;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        float circleStrokeWidth = dp(8f);
        pointerStrokeWidth = dp(24f);
        int accent = 0xFF2196F3;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            accent = value.data;
        }
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleStrokeWidth);
        circlePaint.setColor(0xFFDDDDDD);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(circleStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(accent);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(accent);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public final float getMax() {
        return max;
    }

    /**
     * A progress above the new maximum is lowered to it.
     */
    public final void setMax(float max) {
        this.max = max > 0f ? max : 1f;
        if (progress > this.max) {
            setProgress(this.max);
        } else {
            invalidate();
        }
    }

    public final float getProgress() {
        return progress;
    }

    /**
     * The value is kept within 0 and the maximum, and the listener hears every call.
     */
    public final void setProgress(float progress) {
        updateProgress(progress, false);
    }

    public final float getPointerStrokeWidth() {
        return pointerStrokeWidth;
    }

    public final void setEnablePointer(boolean enablePointer) {
        this.enablePointer = enablePointer;
        invalidate();
    }

    public final void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public final void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void updateProgress(float value, boolean fromUser) {
        progress = Math.max(0f, Math.min(value, max));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    /**
     * Square unless both sides are fixed, so a wrap_content parent (as in a dialog) gets a circle's
     * box rather than all the height it offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            // An unbounded side (in a scroll view) takes the other side's size.
            int size = widthMode == MeasureSpec.UNSPECIFIED ? height
                    : heightMode == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
            width = size;
            height = size;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pointer is drawn on the ring, so half of it must fit inside the view on every side.
        float radius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f
                - pointerStrokeWidth / 2f;
        float centerX = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        circleBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleBounds.width() <= 0f) {
            return;
        }
        canvas.drawOval(circleBounds, circlePaint);
        float sweep = 360f * progress / max;
        canvas.drawArc(circleBounds, -90f, sweep, false, progressPaint);
        if (enablePointer) {
            double angle = Math.toRadians(sweep - 90f);
            float radius = circleBounds.width() / 2f;
            float x = circleBounds.centerX() + (float) (radius * Math.cos(angle));
            float y = circleBounds.centerY() + (float) (radius * Math.sin(angle));
            canvas.drawCircle(x, y, pointerStrokeWidth / 2f, pointerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || circleBounds.width() <= 0f) {
            return false;
        }
        float dx = event.getX() - circleBounds.centerX();
        float dy = event.getY() - circleBounds.centerY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Only a touch on or near the ring starts a drag; the middle stays free.
                float distance = (float) Math.hypot(dx, dy);
                float radius = circleBounds.width() / 2f;
                if (distance < radius - pointerStrokeWidth * 2f || distance > radius + pointerStrokeWidth) {
                    return false;
                }
                // Read before tracking starts, so a tap anywhere on the ring moves there at once.
                float value = progressAt(dx, dy);
                tracking = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateProgress(value, true);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    updateProgress(progressAt(dx, dy), true);
                }
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                return true;
            default:
                return tracking;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Maps a touch to a progress by its angle, clockwise from the top. A drag across the top does
     * not jump between the ends: it stops at 0 or at the maximum.
     */
    private float progressAt(float dx, float dy) {
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        float value = (float) (angle / 360f * max);
        if (tracking && Math.abs(value - progress) > max / 2f) {
            value = progress > max / 2f ? max : 0f;
        }
        return value;
    }
}
