/*
 * AlertDialog base whose content view comes from a view binding that the subclass creates.
 * onCreate builds the binding, applies it together with the cancel options and the optional title,
 * then brackets super.onCreate with the onBeforeCreate and onAfterCreate hooks.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import com.quavatia.app.screenoff.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialog<T extends ViewBinding> extends AlertDialog {
    protected T binding;

    /**
     * Throws when read before onCreate has stored the binding.
     */
    protected final T getBinding() {
        T viewBinding = this.binding;
        if (viewBinding != null) {
            return viewBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    protected boolean isCancelable() {
        return true;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected abstract void onAfterCreate(Bundle savedInstanceState);

    protected abstract void onBeforeCreate(Bundle savedInstanceState);

    protected final void setBinding(T viewBinding) {
        Intrinsics.checkNotNullParameter(viewBinding, "<set-?>");
        this.binding = viewBinding;
    }

    protected abstract T createBinding();

    protected abstract Integer getTitleRes();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Example: a mask of 2 ignores themeResId and uses R.style.defaultDialogTheme; a mask of 0
     * keeps themeResId.
     */
    public BaseDialog(Context context, int themeResId, int mask, DefaultConstructorMarker marker) {
        // Default-argument bridge: when bit 2 of the mask is set, R.style.defaultDialogTheme
        // replaces the theme id.
        this(context, (mask & 2) != 0 ? R.style.defaultDialogTheme : themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // View, cancel flags and title are set before super.onCreate, since the alert dialog
        // installs its content from them during that call; onBeforeCreate can still change them at
        // that point.
        setBinding(createBinding());
        super.setView(getBinding().getRoot());
        super.setCancelable(isCancelable());
        super.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        Integer titleRes = getTitleRes();
        if (titleRes != null) {
            super.setTitle(titleRes.intValue());
        }
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }
}
