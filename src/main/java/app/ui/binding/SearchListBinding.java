/*
 * Binds the search_list layout: under a FrameLayout root it finds an image button, an EditText, a
 * RecyclerView, a ProgressBar and a Toolbar. inflate turns the layout resource into a view tree
 * and passes its root to bind. bind resolves the five ids in order and either returns an instance
 * with every field set or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class SearchListBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageButton searchButton;

    /**
     * Typed as EditText, so the layout may use any EditText subclass under this id.
     */
    public final EditText searchField;

    public final RecyclerView recyclerView;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    /**
     * Private; bind is the only caller and passes only non-null views.
     */
    private SearchListBinding(FrameLayout rootView, ImageButton searchButton, EditText searchField, RecyclerView recyclerView, ProgressBar progressBar, Toolbar toolbar) {
        this.rootView = rootView;
        this.searchButton = searchButton;
        this.searchField = searchField;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    public static SearchListBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first required view that is missing
        missingId: {
            // searchButton is checked first: if it and searchField are both missing, the message
            // names searchButton only.
            id = R.id.searchButton;
            ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
            if(searchButton == null) {
                break missingId;
            }
            id = R.id.searchField;
            // The assignment requires an EditText or a subclass. Any other view under this id throws
            // ClassCastException.
            EditText searchField = ViewBindings.findChildViewById(rootView, id);
            if(searchField == null) {
                break missingId;
            }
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
            // The cast requires a FrameLayout root and throws ClassCastException otherwise.
            return new SearchListBinding((FrameLayout) rootView, searchButton, searchField, recyclerView, progressBar, toolbar);
        }
        // id still holds the value set just before the failed lookup.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static SearchListBinding inflate(LayoutInflater layoutInflater) {
        return SearchListBinding.inflate(layoutInflater, null, false);
    }

    public static SearchListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root. attachToParent is
        // honoured by the addView below, which runs before bind and so leaves the root attached
        // even if bind then throws.
        View root = layoutInflater.inflate(R.layout.search_list, viewGroup, false);
        if(attachToParent) {
            viewGroup.addView(root);
        }
        return SearchListBinding.bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
