/*
 * Binds the timeout settings layout, rooted in a NestedScrollView, to ten typed view fields.
 * Several fields are read from ids whose names differ from the field names, so anyone changing the
 * layout must follow the ids used in bind, not the field names. Both inflate overloads end in
 * bind, which checks every child before construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class SettingsTimeoutBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final ImageButton primaryButton;

    /**
     * secondaryButton holds the view with id saveButton, and tertiaryButton the view with id
     * resetButton. The permission detail binding reads the same two ids into its saveButton and
     * resetButton fields.
     */
    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final Button tertiaryButton;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * listView is a LinearLayout read from the listLayout id.
     */
    @NonNull
    public final LinearLayout listView;

    /**
     * emptyText holds the view with id titleText.
     */
    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout headerLayout;

    /**
     * Read from settingsRecyclerView, a different id from the recyclerView id used by the
     * permission detail binding.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private SettingsTimeoutBinding(
            @NonNull NestedScrollView rootView,
            @NonNull Button closeButton,
            @NonNull ImageButton primaryButton,
            @NonNull Button secondaryButton,
            @NonNull Button tertiaryButton,
            @NonNull FrameLayout frameContainer,
            @NonNull LinearLayout listView,
            @NonNull TextView emptyText,
            @NonNull LinearLayout contentLayout,
            @NonNull LinearLayout headerLayout,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.frameContainer = frameContainer;
        this.listView = listView;
        this.emptyText = emptyText;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and no attaching, so the returned root
     * has no parent and the caller must add it somewhere, for example through setContentView.
     */
    @NonNull
    public static SettingsTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, root must be non-null, or addView throws NullPointerException. The
     * inflater call always passes false, so the view is attached at most once.
     */
    @NonNull
    public static SettingsTimeoutBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup root,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.settings_timeout, root, false);
        if (attachToParent) root.addView(view);
        return bind(view);
    }

    /**
     * Checks run in this order: close, primary, save, reset, frame container, list, content,
     * header, recycler, then the titleText view. The first missing id is the one named; if
     * listLayout and titleText are both absent, the message names listLayout.
     */
    @NonNull
    public static SettingsTimeoutBinding bind(@NonNull View rootView) {
        // findChildViewById searches below the root only and returns null for an absent id. That
        // null becomes a NullPointerException carrying the full resource name.
        Button closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.closeButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        ImageButton primaryButton = ViewBindings.findChildViewById(rootView, R.id.primaryButton);
        if (primaryButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.primaryButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        Button secondaryButton = ViewBindings.findChildViewById(rootView, R.id.saveButton);
        if (secondaryButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.saveButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        Button tertiaryButton = ViewBindings.findChildViewById(rootView, R.id.resetButton);
        if (tertiaryButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.resetButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, R.id.frameContainer);
        if (frameContainer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.frameContainer);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout listView = ViewBindings.findChildViewById(rootView, R.id.listLayout);
        if (listView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.listLayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
        if (contentLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.contentLayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.headerLayout);
        if (headerLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.headerLayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.settingsRecyclerView);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.settingsRecyclerView);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (emptyText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.titleText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root cast happens here, after every lookup, so a root of the wrong class fails with
        // ClassCastException only once all children are found. Arguments follow constructor order,
        // and the compiler cannot tell apart the three Button values or the three LinearLayout
        // values.
        return new SettingsTimeoutBinding(
                (NestedScrollView) rootView,
                closeButton,
                primaryButton,
                secondaryButton,
                tertiaryButton,
                frameContainer,
                listView,
                emptyText,
                contentLayout,
                headerLayout,
                recyclerView);
    }
}
