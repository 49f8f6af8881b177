/*
 * Shows a panel of up to four tappable rows, one for each setup step still outstanding, and hides
 * itself once none is. A caller picks a mode and optional text styling with setDisplayOptions,
 * registers a listener, then calls refreshPermissions whenever the state may have changed. Each
 * refresh queries PermissionHelper, the off type, the device admin, ScreenLockHelper and
 * PremiumChecker afresh and rebinds the rows that mode covers. A tapped row reports its fixed code
 * to the listener through onInfoClick. The styling fields are read only while labels are written,
 * so new options take effect at the next refresh.
 */
package com.quavatia.app.screenoff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatia.app.screenoff.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.core.OffType;
import app.core.PermissionHelper;

import app.ui.binding.StatusBinding;

import screenoff.admin.AdminPolicy;

import app.ads.PremiumChecker;

import screenlock.ScreenLockHelper;

public final class PermissionInfoView extends LinearLayout {
    public static final Companion Companion = new Companion(null);

    private View contentView;
    /**
     * Starts true, so the extra row is considered unless setExtraChecked(false) is called before a
     * refresh.
     */
    private boolean extraChecked = true;
    private OnInfoViewEventListener eventListener;
    /**
     * Values 1 and 2 select the two row sets in refreshPermissions; the default 0, or any other
     * value, binds nothing and leaves the view hidden.
     */
    private int permissionType;
    /**
     * Null leaves the label's layout colour; otherwise a colour resource id, resolved with
     * ContextCompat.getColor each time a label is written.
     */
    private Integer textColorRes;
    /**
     * Null leaves the layout size; otherwise passed to TextView.setTextSize(float), which reads it
     * as sp.
     */
    private Integer textSize;
    private StatusBinding binding;

    public interface OnInfoViewEventListener {
        void onInfoClick(View view, int type);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public PermissionInfoView(Context context, AttributeSet attributeSet) {
        // Mask 4 marks defStyleAttr as defaulted, so this delegates with the given attributeSet
        // and defStyleAttr 0.
        this(context, attributeSet, 0, 4, null);
    }

    public PermissionInfoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflates the layout into this view; every row and label used below is reached through
        // binding.
        binding = StatusBinding.inflate(LayoutInflater.from(context), this, true);
        // The divider below the rows is the part setContentVisible shows or hides.
        contentView = binding.dividerView;
    }

    public PermissionInfoView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask,
                              DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0, so
        // mask 6 gives (context, null, 0).
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Visibility is only written when it differs.
     */
    private final void hide() {
        if (this.getVisibility() != View.GONE) {
            this.setVisibility(View.GONE);
        }
    }

    private final void show() {
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    private final void setTextRes(TextView textView, int resId) {
        String label = this.getContext().getString(resId);
        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
        applyText(textView, label);
    }

    /**
     * A null textView is ignored; colour and size from setDisplayOptions are applied on every
     * call, before the text is set.
     */
    private final void applyText(TextView textView, String label) {
        if (textView != null) {
            Integer color = this.textColorRes;
            if (color != null) {
                Intrinsics.checkNotNull(color);
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(this.getContext(), color.intValue()));
            }

            Integer size = this.textSize;
            if (size != null) {
                Intrinsics.checkNotNull(size);
                textView.setTextSize((float) size.intValue());
            }

            textView.setText(label);
        }
    }

    /**
     * The listener is read when the row is tapped, not when it is bound, so a listener set after
     * refreshPermissions still receives the click; with no listener the tap does nothing.
     */
    private final void bindClick(View view, int type) {
        if (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener((v) -> {
                OnInfoViewEventListener listener = eventListener;
                if (listener != null) {
                    Intrinsics.checkNotNull(v);
                    listener.onInfoClick(v, type);
                }
            });
        }
    }

    /**
     * Hides the row and drops its click handler, so a finished step can no longer report its code.
     */
    private final void resetButton(View view) {
        if (view != null) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }

            view.setOnClickListener(null);
        }
    }

    /**
     * Bit 2 of mask nulls the colour and bit 4 nulls the size; args is ignored. Mask 6 calls
     * setDisplayOptions(type, null, null).
     */
    public static void setDisplayOptions$default(PermissionInfoView view, int type, Integer color, Integer size, int mask,
                                                 Object args) {
        Integer textColorRes = (mask & 2) != 0 ? null : color;
        Integer textSize = (mask & 4) != 0 ? null : size;
        view.setDisplayOptions(type, textColorRes, textSize);
    }

    /**
     * Only stores the values; nothing is redrawn until refreshPermissions runs.
     */
    public final void setDisplayOptions(int type, Integer textColorRes, Integer textSize) {
        permissionType = type;
        this.textColorRes = textColorRes;
        this.textSize = textSize;
    }

    public final void setExtraChecked(boolean checked) {
        extraChecked = checked;
    }

    /**
     * Unlike show and hide this writes the visibility on every call; with no content view it does
     * nothing.
     */
    public final void setContentVisible(boolean visible) {
        View view = contentView;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true when nothing is outstanding (view hidden) and false when at least one row is
     * bound (view shown).
     */
    public final boolean refreshPermissions() {
        // needsSetup is first set by the row-one outcome and later rows only ever turn it on, so
        // one outstanding row is enough to show the view.
        int startupMode = permissionType;

        boolean needsSetup;
        if (startupMode != 1) {
            if (startupMode != 2) {
                needsSetup = false;
            } else {
                PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
                // Row one has three states: code 10 missing shows the main label, code 10 present
                // but 30 missing shows the alternate label, and both present hides the row; either
                // label reports code 3.
                if (permissionHelper.isMissing(10)) {
                    setTextRes(binding != null ? binding.labelOne : null, R.string.permissionInfoTypeTwoMain);
                    bindClick(binding != null ? binding.rowOne : null, 3);
                    needsSetup = true;
                } else if (!permissionHelper.isMissing(30)) {
                    resetButton(binding != null ? binding.rowOne : null);
                    needsSetup = false;
                } else {
                    setTextRes(binding != null ? binding.labelOne : null, R.string.permissionInfoTypeTwoAlternate);
                    bindClick(binding != null ? binding.rowOne : null, 3);
                    needsSetup = true;
                }

                // Rows two and three follow codes 40 and 50 independently of row one and report
                // codes 4 and 5.
                if (permissionHelper.isMissing(40)) {
                    setTextRes(binding != null ? binding.labelTwo : null, R.string.permissionInfoTypeTwoSecond);
                    bindClick(binding != null ? binding.rowTwo : null, 4);
                    needsSetup = true;
                } else {
                    resetButton(binding != null ? binding.rowTwo : null);
                }

                if (permissionHelper.isMissing(50)) {
                    setTextRes(binding != null ? binding.labelThree : null, R.string.permissionInfoTypeTwoThird);
                    bindClick(binding != null ? binding.rowThree : null, 5);
                    needsSetup = true;
                } else {
                    resetButton(binding != null ? binding.rowThree : null);
                }

                // The extra row is the premium offer: free users see it, and its code 6 leads the
                // tabs to the premium screen.
                if (extraChecked) {
                    if (PremiumChecker.INSTANCE.isPremium(this.getContext())) {
                        resetButton(binding != null ? binding.rowFour : null);
                    } else {
                        TextView labelTextView = binding != null ? binding.labelFour : null;
                        // This label is formatted with 4 as its argument, so it goes through
                        // applyText directly instead of setTextRes.
                        String label = this.getContext().getString(R.string.permissionInfoTypeTwoExtra, 4);
                        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                        applyText(labelTextView, label);
                        bindClick(binding != null ? binding.rowFour : null, 6);
                        needsSetup = true;
                    }
                }
            }
        } else {
            PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
            // Same three-way choice as mode 2, but the fallback check is code 20 and the labels
            // are the type-one strings.
            if (permissionHelper.isMissing(10)) {
                setTextRes(binding != null ? binding.labelOne : null, R.string.permissionInfoTypeOneMain);
                bindClick(binding != null ? binding.rowOne : null, 3);
                needsSetup = true;
            } else if (!permissionHelper.isMissing(20)) {
                resetButton(binding != null ? binding.rowOne : null);
                needsSetup = false;
            } else {
                setTextRes(binding != null ? binding.labelOne : null, R.string.permissionInfoTypeOneAlternate);
                bindClick(binding != null ? binding.rowOne : null, 3);
                needsSetup = true;
            }

            // Row two depends on the off type. The default type needs an active device admin (code
            // 1); any other type needs ScreenLockHelper (code 2).
            if (OffType.INSTANCE.isOffTypeDefault(this.getContext())) {
                if (AdminPolicy.INSTANCE.isAdminActive(this.getContext())) {
                    resetButton(binding != null ? binding.rowTwo : null);
                } else {
                    setTextRes(binding != null ? binding.labelTwo : null, R.string.permissionInfoTypeOneAdmin);
                    bindClick(binding != null ? binding.rowTwo : null, 1);
                    needsSetup = true;
                }
            } else {
                ScreenLockHelper screenLockHelper = ScreenLockHelper.INSTANCE;
                Context context = this.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                if (screenLockHelper.isEnabled(context)) {
                    resetButton(binding != null ? binding.rowTwo : null);
                } else {
                    setTextRes(binding != null ? binding.labelTwo : null, R.string.permissionInfoTypeOneScreenOff);
                    bindClick(binding != null ? binding.rowTwo : null, 2);
                    needsSetup = true;
                }
            }

            if (extraChecked) {
                if (PremiumChecker.INSTANCE.isPremium(this.getContext())) {
                    resetButton(binding != null ? binding.rowThree : null);
                } else {
                    setTextRes(binding != null ? binding.labelThree : null, R.string.permissionInfoTypeOneExtra);
                    bindClick(binding != null ? binding.rowThree : null, 6);
                    needsSetup = true;
                }
            }

            // Mode 1 uses only three rows, so row four is always hidden here, even if an earlier
            // mode-2 refresh had bound it.
            resetButton(binding != null ? binding.rowFour : null);
        }

        // Example: mode 1 with code 10 present, code 20 missing and every other step done binds
        // only row one, so the view is shown and false is returned.
        if (needsSetup) {
            show();
            return false;
        }

        hide();
        return true;
    }

    /**
     * Replaces any previous listener; rows already bound use the new one on their next tap.
     */
    public final void setOnInfoViewEventListener(OnInfoViewEventListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        eventListener = listener;
    }
}
