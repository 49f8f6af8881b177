/*
 * Inflates or wraps the pager layout and keeps typed references to an image, a ViewPager2, a
 * SeekBar and a TabLayout under a linear root. bind checks them in that order and throws on the
 * first one it cannot find, so a caller gets all four views or an exception. The class holds
 * references only and sets no listeners, adapters or values on them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class PagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Private, so instances come only from bind after every view has been found.
     */
    private PagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull ViewPager2 pager, @NonNull SeekBar seekBar, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.image = image;
        this.pager = pager;
        this.seekBar = seekBar;
        this.tabLayout = tabLayout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only shapes the layout params here. The root is added by hand
        // below so bind sees the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The image field is looked up under R.id.pagerImage, not R.id.image, so
            // field name and id name differ; renaming one does not change the other.
            id = R.id.pagerImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.pager;
            // Lookups go beneath rootView, not rootView itself. A view of another type under this
            // id fails the ViewPager2 assignment with ClassCastException.
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            return new PagerBinding((LinearLayout) rootView, image, pager, seekBar, tabLayout);
        }
        // If the layout has pagerImage and pager but no seekBar, id is R.id.seekBar when the break
        // fires, and tabLayout is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
