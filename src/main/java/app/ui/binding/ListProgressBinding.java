/*
 * Holds typed references to the three required views of the list_progress layout, under a
 * FrameLayout root. The inflate overloads build the tree and pass its root to bind. bind checks
 * recyclerView, progressBar and toolbar in that order and throws naming the first absent one, so
 * an instance only exists with all three non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class ListProgressBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final RecyclerView recyclerView;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    /**
     * Private; bind is its sole caller and has already rejected null for every child.
     */
    private ListProgressBinding(FrameLayout rootView, RecyclerView recyclerView, ProgressBar progressBar, Toolbar toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    public static ListProgressBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first required view that is missing
        missingId: {
            // Lookup order sets which id the error names: with both recyclerView and toolbar
            // absent, the message cites recyclerView.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if(recyclerView == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if(progressBar == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if(toolbar == null) {
                break missingId;
            }
            // A root that is not a FrameLayout throws ClassCastException here, even though every
            // child was found.
            return new ListProgressBinding((FrameLayout) rootView, recyclerView, progressBar, toolbar);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ListProgressBinding inflate(LayoutInflater layoutInflater) {
        return ListProgressBinding.inflate(layoutInflater, null, false);
    }

    public static ListProgressBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root. When attaching is asked
        // for, addView does it before bind, so a failing bind leaves the root already attached.
        View root = layoutInflater.inflate(R.layout.list_progress, viewGroup, false);
        if(attachToParent) {
            viewGroup.addView(root);
        }
        return ListProgressBinding.bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
