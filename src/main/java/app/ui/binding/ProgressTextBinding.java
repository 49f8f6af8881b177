/*
 * Binds the progress_text layout: a FrameLayout root holding two buttons, a nested FrameLayout, a
 * progress bar, two text views and a toolbar. inflate builds the tree from the layout resource and
 * calls bind. bind looks up seven ids in a fixed order and builds the instance only when none is
 * null; the first missing one is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class ProgressTextBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final Button firstButton;

    public final Button secondButton;

    /**
     * A FrameLayout child bound from the container id, distinct from the root, which is also a
     * FrameLayout.
     */
    public final FrameLayout container;

    public final ProgressBar progressBar;

    /**
     * Bound from the title id; messageView below comes from the message id.
     */
    public final TextView titleView;

    public final TextView messageView;

    public final Toolbar toolbar;

    /**
     * Private, reached only through bind with all seven views already checked non-null.
     */
    private ProgressTextBinding(FrameLayout rootView, Button firstButton, Button secondButton, FrameLayout container, ProgressBar progressBar, TextView titleView, TextView messageView, Toolbar toolbar) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.container = container;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.messageView = messageView;
        this.toolbar = toolbar;
    }

    public static ProgressTextBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first required view that is missing
        missingId: {
            // Lookups run in the order first_button, second_button, container, progressBar, title,
            // message, toolbar. With second_button and message both absent, only second_button is
            // named.
            id = R.id.first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if(firstButton == null) {
                break missingId;
            }
            id = R.id.second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if(secondButton == null) {
                break missingId;
            }
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if(container == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if(progressBar == null) {
                break missingId;
            }
            id = R.id.title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if(titleView == null) {
                break missingId;
            }
            id = R.id.message;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if(messageView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if(toolbar == null) {
                break missingId;
            }
            // The root cast happens last, so a root that is not a FrameLayout fails with
            // ClassCastException only after every child lookup has passed.
            return new ProgressTextBinding((FrameLayout) rootView, firstButton, secondButton, container, progressBar, titleView, messageView, toolbar);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ProgressTextBinding inflate(LayoutInflater layoutInflater) {
        return ProgressTextBinding.inflate(layoutInflater, null, false);
    }

    public static ProgressTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with false lets the parent shape the root's layout params without
        // attaching it; addView then attaches it when asked.
        View root = layoutInflater.inflate(R.layout.progress_text, viewGroup, false);
        if(attachToParent) {
            viewGroup.addView(root);
        }
        return ProgressTextBinding.bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        // Returns the root as a FrameLayout, the type checked by the cast in bind.
        return this.rootView;
    }
}
