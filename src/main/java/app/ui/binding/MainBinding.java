/*
 * Binds the main screen layout, whose root must be a FrameLayout, to twelve typed view fields.
 * inflate creates the layout from R.layout.main and hands the new root to bind, while bind alone
 * can wrap a tree inflated elsewhere. Every lookup must succeed before the constructor runs, so a
 * MainBinding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavatia.app.screenoff.R;

public final class MainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * backButton is filled from the iconButton id, the same id that the slider binding reads into
     * its iconButton field.
     */
    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatImageButton menuButton;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final LinearLayout firstLayout;

    /**
     * The fields and the constructor list thirdLayout before secondLayout, while bind looks them
     * up in numeric order. The constructor call matches by position, so the argument order there
     * matters.
     */
    @NonNull
    public final LinearLayout thirdLayout;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextClock clockView;

    @NonNull
    public final TextView footerText;

    /**
     * titleText is filled from the appTitleText id, not from the titleText id that other bindings
     * in this package use.
     */
    @NonNull
    public final TextView titleText;

    private MainBinding(
            @NonNull FrameLayout rootView,
            @NonNull AppCompatImageButton backButton,
            @NonNull AppCompatImageButton menuButton,
            @NonNull AppCompatImageView logoImage,
            @NonNull LinearLayout firstLayout,
            @NonNull LinearLayout thirdLayout,
            @NonNull LinearLayout secondLayout,
            @NonNull AppCompatTextView hintText,
            @NonNull TextView dateText,
            @NonNull TextView timeText,
            @NonNull TextClock clockView,
            @NonNull TextView footerText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.logoImage = logoImage;
        this.firstLayout = firstLayout;
        this.thirdLayout = thirdLayout;
        this.secondLayout = secondLayout;
        this.hintText = hintText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.clockView = clockView;
        this.footerText = footerText;
        this.titleText = titleText;
    }

    /**
     * Returns the FrameLayout type rather than View, so callers can use frame-specific methods
     * without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() { return rootView; }

    /**
     * The inflater is told not to attach, but it can still use root to build the new view's layout
     * parameters; attaching is left to addView. When attachToParent is true, root must be
     * non-null, or addView throws NullPointerException.
     */
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View view = inflater.inflate(R.layout.main, root, false);
        if (attachToParent) root.addView(view);
        return bind(view);
    }

    /**
     * Lookup order is back button, title, menu, date, time, logo, the three layouts, clock,
     * footer, then hint. The first absent view is named in the exception: with both dateText and
     * hintText missing, the message carries the dateText resource name.
     */
    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        // findChildViewById returns null rather than throwing, so each lookup is followed by its
        // own null check.
        AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, R.id.iconButton);
        if (backButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.iconButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.appTitleText);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.appTitleText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatImageButton menuButton = ViewBindings.findChildViewById(rootView, R.id.menuButton);
        if (menuButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.menuButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView dateText = ViewBindings.findChildViewById(rootView, R.id.dateText);
        if (dateText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.dateText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView timeText = ViewBindings.findChildViewById(rootView, R.id.timeText);
        if (timeText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.timeText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, R.id.logoImage);
        if (logoImage == null) {
            String missingId = rootView.getResources().getResourceName(R.id.logoImage);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, R.id.firstLayout);
        if (firstLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.firstLayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, R.id.secondLayout);
        if (secondLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.secondLayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, R.id.thirdLayout);
        if (thirdLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.thirdLayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextClock clockView = ViewBindings.findChildViewById(rootView, R.id.clockView);
        if (clockView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.clockView);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footerText);
        if (footerText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.footerText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // findChildViewById is generic, so a view of another class with this id would fail with
        // ClassCastException at this assignment, not with the missing-view message.
        AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, R.id.hintText);
        if (hintText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.hintText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The FrameLayout cast of the root happens only after all lookups pass, so a wrong root
        // type surfaces as ClassCastException only when every child exists.
        return new MainBinding(
                (FrameLayout) rootView,
                backButton,
                menuButton,
                logoImage,
                firstLayout,
                thirdLayout,
                secondLayout,
                hintText,
                dateText,
                timeText,
                clockView,
                footerText,
                titleText);
    }
}
