/*
 * Wraps an already inflated header tree, whose root must be a LinearLayout, in typed final fields.
 * bind is the only factory, and it throws a NullPointerException naming the title view when that
 * view is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class HeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * contentLayout is the same object as the root, because bind casts the root view for both.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleText;

    private HeaderBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A root that is not a LinearLayout throws ClassCastException at the first cast, before any
     * child lookup runs.
     */
    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        LinearLayout contentLayout = (LinearLayout) rootView;

        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.headerTitle);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.headerTitle);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        return new HeaderBinding(
                (LinearLayout) rootView,
                contentLayout,
                titleText);
    }
}
