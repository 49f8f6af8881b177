/*
 * Holds typed references to the views of the dual_list layout, whose root is a LinearLayout. The
 * inflate overloads create the view tree and hand its root to bind. bind looks up twelve required
 * children by id in a fixed order and builds an instance only when every one is found; otherwise
 * it throws and names the first absent id. The constructor is private, so bind is the only way to
 * get an instance, and each public field is final and non-null once built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class DualListBinding implements ViewBinding {
    /**
     * The root passed to bind, kept as the LinearLayout it was cast to so getRoot can return it
     * without another cast.
     */
    private final LinearLayout rootView;

    public final Button leftButton;

    public final Button rightButton;

    /**
     * Bound from the container id, not from an id named after the field.
     */
    public final FrameLayout frameLayout;

    public final RelativeLayout topPanel;

    public final RelativeLayout bottomPanel;

    public final RecyclerView topRecyclerView;

    public final RecyclerView bottomRecyclerView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView summaryView;

    public final TextView footerView;

    public final Toolbar toolbar;

    /**
     * Only called from bind, after all twelve lookups have succeeded, so no argument reaches here
     * null.
     */
    private DualListBinding(LinearLayout rootView, Button leftButton, Button rightButton, FrameLayout frameLayout, RelativeLayout topPanel, RelativeLayout bottomPanel, RecyclerView topRecyclerView, RecyclerView bottomRecyclerView, TextView titleView, TextView subtitleView, TextView summaryView, TextView footerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.frameLayout = frameLayout;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.topRecyclerView = topRecyclerView;
        this.bottomRecyclerView = bottomRecyclerView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.summaryView = summaryView;
        this.footerView = footerView;
        this.toolbar = toolbar;
    }

    /**
     * The lookups run in field order, so if both leftButton and toolbar are absent the message
     * names only the leftButton id. Once that is fixed, the toolbar id is reported on the next
     * call.
     */
    public static DualListBinding bind(View rootView) {
        // id is written before each lookup so that, at the break, it still holds the id that just
        // came back null.
        int id;
        // Leaves the block with the id of the first required view that is missing
        missingId: {
            id = R.id.leftButton;
            // Each lookup assumes the layout declares that view type. A mismatch throws
            // ClassCastException rather than the missing-view error.
            Button leftButton = ViewBindings.findChildViewById(rootView, id);
            if(leftButton == null) {
                break missingId;
            }
            id = R.id.rightButton;
            Button rightButton = ViewBindings.findChildViewById(rootView, id);
            if(rightButton == null) {
                break missingId;
            }
            id = R.id.container;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if(frameLayout == null) {
                break missingId;
            }
            id = R.id.topPanel;
            RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, id);
            if(topPanel == null) {
                break missingId;
            }
            id = R.id.bottomPanel;
            RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if(bottomPanel == null) {
                break missingId;
            }
            id = R.id.topRecyclerView;
            RecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if(topRecyclerView == null) {
                break missingId;
            }
            id = R.id.bottomRecyclerView;
            RecyclerView bottomRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if(bottomRecyclerView == null) {
                break missingId;
            }
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if(titleView == null) {
                break missingId;
            }
            id = R.id.subtitle_view;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if(subtitleView == null) {
                break missingId;
            }
            id = R.id.summary_view;
            TextView summaryView = ViewBindings.findChildViewById(rootView, id);
            if(summaryView == null) {
                break missingId;
            }
            id = R.id.footer_view;
            TextView footerView = ViewBindings.findChildViewById(rootView, id);
            if(footerView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if(toolbar == null) {
                break missingId;
            }
            // The cast assumes the root is a LinearLayout; any other root type throws
            // ClassCastException here, after all children were found.
            return new DualListBinding((LinearLayout) rootView, leftButton, rightButton, frameLayout, topPanel, bottomPanel, topRecyclerView, bottomRecyclerView, titleView, subtitleView, summaryView, footerView, toolbar);
        }
        // getResourceName gives the full name in package:type/entry form, so the message ends in
        // something like :id/toolbar rather than a raw integer.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DualListBinding inflate(LayoutInflater layoutInflater) {
        // Passes no parent, so the root's layout_width and layout_height attributes from the XML
        // are ignored by the inflater.
        return DualListBinding.inflate(layoutInflater, null, false);
    }

    public static DualListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the returned view is the layout root rather
        // than the parent; the parent, if given, is still used to build the root's layout params.
        View root = layoutInflater.inflate(R.layout.dual_list, viewGroup, false);
        if(attachToParent) {
            // Attaching happens before bind, so if a required view is missing the root is already
            // in the parent when the exception is thrown. A null viewGroup with attachToParent
            // true fails here with NullPointerException.
            viewGroup.addView(root);
        }
        return DualListBinding.bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
