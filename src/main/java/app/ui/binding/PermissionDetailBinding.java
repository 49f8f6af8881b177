/*
 * Binds the permission detail screen, rooted in a NestedScrollView, to eleven typed view fields,
 * among them a PermissionInfoView, a RecyclerView and a FrameLayout named adContainer. Two inflate
 * overloads lead into bind. The one-argument form inflates with no parent and no attachment, and
 * the three-argument form can attach to a parent. bind checks every child view before construction
 * and throws a NullPointerException naming the first one that is absent.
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

import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.widget.PermissionInfoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PermissionDetailBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final Button resetButton;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final PermissionInfoView permissionInfo;

    @NonNull
    public final LinearLayout permissionList;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout footer;

    /**
     * scrollView and the private rootView hold the same NestedScrollView, since bind casts the
     * root for both. scrollView is the public handle, and rootView is reached through getRoot.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView recyclerView;

    private PermissionDetailBinding(
            @NonNull NestedScrollView rootView,
            @NonNull ImageButton backButton,
            @NonNull Button resetButton,
            @NonNull Button saveButton,
            @NonNull FrameLayout adContainer,
            @NonNull PermissionInfoView permissionInfo,
            @NonNull LinearLayout permissionList,
            @NonNull TextView summaryText,
            @NonNull TextView titleText,
            @NonNull LinearLayout footer,
            @NonNull NestedScrollView scrollView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.resetButton = resetButton;
        this.saveButton = saveButton;
        this.adContainer = adContainer;
        this.permissionInfo = permissionInfo;
        this.permissionList = permissionList;
        this.summaryText = summaryText;
        this.titleText = titleText;
        this.footer = footer;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no parent from which to build layout parameters, so the
     * root's layout attributes are not turned into LayoutParams by this call.
     */
    @NonNull
    public static PermissionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * root may be null only when attachToParent is false; with true and a null root, root.addView
     * throws NullPointerException. The inflater is always told not to attach, so the view is added
     * at most once, by addView.
     */
    @NonNull
    public static PermissionDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup root,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.permission_detail, root, false);
        if (attachToParent) root.addView(view);
        return bind(view);
    }

    /**
     * Lookup order is back, save, reset, permission info, permission list, ad container, footer,
     * recycler, title, then summary. The scroll view needs no lookup because it is the root
     * itself. If resetButton and summaryText are both missing, the exception names resetButton.
     */
    @NonNull
    public static PermissionDetailBinding bind(@NonNull View rootView) {
        // findChildViewById matches only views below the root and returns null for an absent id,
        // which the check below turns into an exception carrying the resource name.
        ImageButton backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
        if (backButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.backButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        Button saveButton = ViewBindings.findChildViewById(rootView, R.id.saveButton);
        if (saveButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.saveButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        Button resetButton = ViewBindings.findChildViewById(rootView, R.id.resetButton);
        if (resetButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.resetButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // A view with this id but a class other than PermissionInfoView would fail with
        // ClassCastException here, not with the missing-view message.
        PermissionInfoView permissionInfo = ViewBindings.findChildViewById(rootView, R.id.permissionInfo);
        if (permissionInfo == null) {
            String missingId = rootView.getResources().getResourceName(R.id.permissionInfo);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout permissionList = ViewBindings.findChildViewById(rootView, R.id.permissionList);
        if (permissionList == null) {
            String missingId = rootView.getResources().getResourceName(R.id.permissionList);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        FrameLayout adContainer = ViewBindings.findChildViewById(rootView, R.id.adContainer);
        if (adContainer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.adContainer);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout footer = ViewBindings.findChildViewById(rootView, R.id.footer);
        if (footer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.footer);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // This cast runs partway through the lookups, so a root that is not a NestedScrollView
        // throws ClassCastException before recyclerView, titleText and summaryText are checked.
        NestedScrollView scrollView = (NestedScrollView) rootView;

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.recyclerView);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.titleText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView summaryText = ViewBindings.findChildViewById(rootView, R.id.summaryText);
        if (summaryText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.summaryText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // Arguments follow field order, not lookup order. The Button, TextView and LinearLayout
        // pairs share types, so swapping the members of a pair compiles but binds the wrong view.
        return new PermissionDetailBinding(
                (NestedScrollView) rootView,
                backButton,
                resetButton,
                saveButton,
                adContainer,
                permissionInfo,
                permissionList,
                summaryText,
                titleText,
                footer,
                scrollView,
                recyclerView);
    }
}
