/*
 * Binds the tab_pager layout, whose FrameLayout root holds a header frame, a Material
 * AppBarLayout, a content container, a bottom LinearLayout bar, a ViewPager2, a TabLayout and a
 * Toolbar. inflate creates the tree and calls bind, which resolves these seven ids in a fixed
 * order and returns an instance only if all are present. The first absent id stops the search and
 * is named in a NullPointerException. Only references are gathered; nothing here ties the
 * TabLayout to the ViewPager2.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quavatia.app.screenoff.R;

public final class TabPagerBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout headerFrame;

    public final AppBarLayout appBar;

    public final FrameLayout container;

    public final LinearLayout bottomBar;

    public final ViewPager2 viewPager;

    public final TabLayout tabLayout;

    public final Toolbar toolbar;

    /**
     * Private, reached only from bind after every lookup has returned a view.
     */
    private TabPagerBinding(FrameLayout rootView, FrameLayout headerFrame, AppBarLayout appBar, FrameLayout container, LinearLayout bottomBar, ViewPager2 viewPager, TabLayout tabLayout, Toolbar toolbar) {
        this.rootView = rootView;
        this.headerFrame = headerFrame;
        this.appBar = appBar;
        this.container = container;
        this.bottomBar = bottomBar;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    public static TabPagerBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first required view that is missing
        missingId: {
            // The order is header_frame, app_bar, container, bottom_bar, view_pager, tabLayout,
            // toolbar. The ids mix snake_case and camelCase, so each must match the layout
            // exactly.
            id = R.id.header_frame;
            FrameLayout headerFrame = ViewBindings.findChildViewById(rootView, id);
            if(headerFrame == null) {
                break missingId;
            }
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if(appBar == null) {
                break missingId;
            }
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if(container == null) {
                break missingId;
            }
            id = R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if(bottomBar == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if(viewPager == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if(tabLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if(toolbar == null) {
                break missingId;
            }
            // The root itself must be a FrameLayout, or this cast throws ClassCastException.
            return new TabPagerBinding((FrameLayout) rootView, headerFrame, appBar, container, bottomBar, viewPager, tabLayout, toolbar);
        }
        // getResourceName turns the saved id into its package:id/entry name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static TabPagerBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root's layout_width and layout_height from the XML are not applied.
        return TabPagerBinding.inflate(layoutInflater, null, false);
    }

    public static TabPagerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.tab_pager, viewGroup, false);
        // Added before bind runs, so a failing bind still leaves the root in viewGroup; viewGroup
        // must be non-null when attachToParent is true.
        if(attachToParent) {
            viewGroup.addView(root);
        }
        return TabPagerBinding.bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
