/*
 * Draws a pill-shaped track with centred text and a round thumb, and turns a horizontal drag of
 * the thumb into a single completion event. onSizeChanged fixes trackBounds, and thumbSize and
 * maxOffset are derived from it. onDraw and onTouchEvent both read that box and the shared
 * thumbOffset. A drag must begin on the thumb, moves the thumb clamped to the track, and on
 * release either calls completeSlide or sends the thumb back to the start. Nothing here clears
 * completed, so after one completion the view refuses touches for good.
 */
package com.quavatia.app.screenoff.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Slide-to-act control: a rounded track with a round thumb at its start and a text in the middle.
 * Dragging the thumb most of the way (90%) along the track completes the slide and tells the
 * listener once;
 * letting go earlier puts the thumb back.
 */
public final class ActionSlider extends View {
    /** Share of the free track the thumb must cover for the slide to count. */
    private static final float COMPLETE_FRACTION = 0.9f;

    public interface OnSlideCompleteListener {
        void onSlideComplete(ActionSlider view);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackBounds = new RectF();
    private CharSequence text = "";
    private OnSlideCompleteListener listener;
    /** How far the thumb has been dragged from its start, in px. */
    private float thumbOffset;
    /**
     * Finger x minus the thumb offset at touch-down, so later offsets are x minus this and the
     * thumb keeps its place under the finger; for example, a touch at 30 with offset 0 gives 30,
     * and a move to 130 gives offset 100.
     */
    private float touchStartX;
    private boolean dragging;
    private boolean completed;

    public ActionSlider(Context context) {
        this(context, null);
    }

    public ActionSlider(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ActionSlider(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        int accent = resolveColor(context, android.R.attr.colorAccent, 0xFF2196F3);
        int textColor = resolveColor(context, android.R.attr.textColorPrimary, 0xFFFFFFFF);
        // Keeps the accent's RGB and replaces its alpha with 0x40, so the track is a faint tint of
        // the thumb colour; 0xFF2196F3 becomes 0x402196F3.
        trackPaint.setColor((accent & 0x00FFFFFF) | 0x40000000);
        thumbPaint.setColor(accent);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    private static int resolveColor(Context context, int attr, int fallback) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            // A failing lookup falls back to the given colour, and the finally block recycles the
            // array on both paths.
            return a.getColor(0, fallback);
        } catch (RuntimeException e) {
            return fallback;
        } finally {
            a.recycle();
        }
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        // Null is stored as empty, so onDraw can call text.length() without a check.
        this.text = text != null ? text : "";
        setContentDescription(this.text);
        invalidate();
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        this.listener = listener;
    }

    /** The thumb is a circle as tall as the track. */
    private float thumbSize() {
        return trackBounds.height();
    }

    /** The thumb's travel from the start to the end of the track. */
    private float maxOffset() {
        // Clamped at 0, so a track narrower than it is tall gives no travel instead of a negative
        // one; a track 300 wide and 60 tall gives 240.
        return Math.max(0f, trackBounds.width() - thumbSize());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        trackBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        // A completed thumb stays pinned at the new end, while an unfinished one is clamped so it
        // cannot overshoot a shorter track.
        thumbOffset = completed ? maxOffset() : Math.min(thumbOffset, maxOffset());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height both fully rounds the track ends and is the thumb's radius.
        float radius = trackBounds.height() / 2f;
        canvas.drawRoundRect(trackBounds, radius, radius, trackPaint);
        if (text.length() > 0) {
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs are centred vertically.
            float y = trackBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, 0, text.length(), trackBounds.centerX(), y, textPaint);
        }
        // At offset 0 the circle touches the left end, and at maxOffset it touches the right end.
        canvas.drawCircle(trackBounds.left + thumbOffset + radius, trackBounds.centerY(), radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN refuses the whole gesture, so no later events of it reach
        // this view.
        if (!isEnabled() || completed || trackBounds.width() <= 0f) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Only a touch on the thumb starts a drag.
                float thumbLeft = trackBounds.left + thumbOffset;
                if (event.getX() < thumbLeft || event.getX() > thumbLeft + thumbSize()) {
                    return false;
                }
                dragging = true;
                touchStartX = event.getX() - thumbOffset;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumbOffset = Math.max(0f, Math.min(event.getX() - touchStartX, maxOffset()));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    thumbOffset = Math.max(0f, Math.min(event.getX() - touchStartX, maxOffset()));
                    // With maxOffset 240 the threshold is 216, so a release at 220 completes and
                    // one at 200 snaps back; when maxOffset is 0, any release completes.
                    if (thumbOffset >= maxOffset() * COMPLETE_FRACTION) {
                        completeSlide();
                    } else {
                        thumbOffset = 0f;
                        invalidate();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag always returns home, even past the threshold.
                if (dragging) {
                    dragging = false;
                    thumbOffset = 0f;
                    invalidate();
                    return true;
                }
                return false;
            default:
                // Other actions are claimed only while a drag is in progress.
                return dragging;
        }
    }

    private void completeSlide() {
        // The thumb stays at the end and later touches are ignored, so the listener runs once.
        completed = true;
        thumbOffset = maxOffset();
        invalidate();
        if (listener != null) {
            listener.onSlideComplete(this);
        }
    }
}
