/*
 * Binds a slider layout, found by bind under any root view, to five typed fields: an ActionSlider,
 * an image button, a button and two texts. Its ids overlap with the lock screen binding
 * (unlockSlider, leftButton, messageText) and the main binding (iconButton). The fields here are
 * named differently from the ids they come from.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.widget.ActionSlider;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SliderBinding implements ViewBinding {
    /**
     * Kept as a plain View; bind never casts the root, so getRoot returns exactly the view that
     * was passed in.
     */
    @NonNull private final View rootView;

    @NonNull public final ActionSlider slider;

    @NonNull public final AppCompatImageButton iconButton;

    @NonNull public final Button actionButton;

    @NonNull public final TextView labelText;

    @NonNull public final TextView subtitleText;

    private SliderBinding(
            @NonNull View rootView,
            @NonNull ActionSlider slider,
            @NonNull AppCompatImageButton iconButton,
            @NonNull Button actionButton,
            @NonNull TextView labelText,
            @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.slider = slider;
        this.iconButton = iconButton;
        this.actionButton = actionButton;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The first absent id, in the order slider, icon button, action button, label, subtitle, ends
     * the method. For example, with leftButton and messageText both missing, the message names
     * leftButton.
     */
    @NonNull
    public static SliderBinding bind(@NonNull View rootView) {
        // findChildViewById looks only below the root and returns null for an absent id; the check
        // turns that into an exception naming the resource.
        ActionSlider slider = ViewBindings.findChildViewById(rootView, R.id.unlockSlider);
        if (slider == null) {
            String missingId = rootView.getResources().getResourceName(R.id.unlockSlider);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatImageButton iconButton = ViewBindings.findChildViewById(rootView, R.id.iconButton);
        if (iconButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.iconButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        Button actionButton = ViewBindings.findChildViewById(rootView, R.id.leftButton);
        if (actionButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.leftButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView labelText = ViewBindings.findChildViewById(rootView, R.id.labelText);
        if (labelText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.labelText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.messageText);
        if (subtitleText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.messageText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // labelText and subtitleText share a type, so swapping them in this call compiles but
        // binds the wrong views.
        return new SliderBinding(rootView, slider, iconButton, actionButton, labelText,
                subtitleText);
    }
}
