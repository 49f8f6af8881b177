package com.quavatia.app.screenoff.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WidthAdjustTextView extends AppCompatTextView {
    private int endPadding;
    private Drawable endDrawable;
    private Drawable startDrawable;
    private int startPadding;

    public WidthAdjustTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public WidthAdjustTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // The padding and start/end drawables present at inflation are kept as the full layout.
        // onMeasure restores them on every pass, so later changes to them are overwritten.
        startPadding = getPaddingStart();
        endPadding = getPaddingEnd();
        Drawable[] drawables = getCompoundDrawablesRelative();
        startDrawable = drawables[0];
        endDrawable = drawables[2];
    }

    public WidthAdjustTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Drops the start/end drawables and horizontal padding when the text no longer fits beside them
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Not sized yet, so nothing changes.
        if (getMeasuredWidth() <= 0) {
            return;
        }

        float width = getPaint().measureText(getText() != null ? getText().toString() : "");
        Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        Intrinsics.checkNotNullExpressionValue(compoundDrawables, "getCompoundDrawablesRelative(...)");
        int startWidth = startDrawable != null ? startDrawable.getIntrinsicWidth() + getCompoundDrawablePadding() : 0;
        int drawablesWidth = endDrawable != null ? startWidth + (endDrawable.getIntrinsicWidth() + getCompoundDrawablePadding()) : startWidth;
        // Example: measured width 300 with start and end padding of 16 leaves 300 − 16 − 16 = 268.
        // Text of 230 plus a 24 px start drawable and 8 px drawable padding needs 262, so
        // everything is kept. Text of 240 needs 272, so the padding and drawables are stripped.
        // Top and bottom drawables are always kept.
        if (width + drawablesWidth > (getMeasuredWidth() - startPadding) - endPadding) {
            setPaddingRelative(0, getPaddingTop(), 0, getPaddingBottom());
            setCompoundDrawablesRelative(null, compoundDrawables[1], null, compoundDrawables[3]);
            return;
        }

        setPaddingRelative(startPadding, getPaddingTop(), endPadding, getPaddingBottom());
        setCompoundDrawablesRelative(startDrawable, compoundDrawables[1], endDrawable, compoundDrawables[3]);
    }
}
