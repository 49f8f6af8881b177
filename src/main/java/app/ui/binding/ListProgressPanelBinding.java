/*
 * Binds the list_progress_panel layout: a FrameLayout root with a RecyclerView, a ProgressBar and
 * a Toolbar. Both inflate overloads end in bind, which resolves the three ids in order and returns
 * an instance only when all are present. Otherwise it throws naming the first missing id. It uses
 * the same ids as ListProgressBinding but a separate layout resource.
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

public final class ListProgressPanelBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final RecyclerView recyclerView;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    private ListProgressPanelBinding(FrameLayout rootView, RecyclerView recyclerView, ProgressBar progressBar, Toolbar toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    /**
     * Each lookup ends the block on null, so later ids are never searched once one fails.
     */
    public static ListProgressPanelBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first required view that is missing
        missingId: {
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
            // The root must be a FrameLayout; otherwise this cast throws ClassCastException.
            return new ListProgressPanelBinding((FrameLayout) rootView, recyclerView, progressBar, toolbar);
        }
        // Converts the saved integer id to its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ListProgressPanelBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root's layout_width and layout_height from the XML are not applied.
        return ListProgressPanelBinding.inflate(layoutInflater, null, false);
    }

    public static ListProgressPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.list_progress_panel, viewGroup, false);
        // A null viewGroup with attachToParent true throws NullPointerException at addView.
        if(attachToParent) {
            viewGroup.addView(root);
        }
        return ListProgressPanelBinding.bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
