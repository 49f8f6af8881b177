/*
 * Binds a two-text row whose root is a LinearLayout. bind looks up both text views below the given
 * root and keeps them, with the root, in final fields, so callers get typed access without
 * repeating the lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class InfoRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * firstText is filled from the labelText id, not from an id named after the field.
     */
    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    private InfoRowBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Checks run in field order, so if both texts are missing the exception names labelText. The
     * root cast comes last, after both lookups succeed.
     */
    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {
        TextView firstText = ViewBindings.findChildViewById(rootView, R.id.labelText);
        if (firstText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.labelText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView secondText = ViewBindings.findChildViewById(rootView, R.id.secondText);
        if (secondText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.secondText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        return new InfoRowBinding(
                (LinearLayout) rootView,
                firstText,
                secondText);
    }
}
