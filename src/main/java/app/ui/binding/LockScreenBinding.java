/*
 * Collects the lock screen views into final fields after checking that each one exists under the
 * root: two ActionSlider controls, two buttons, a message text, an icon, a clock and two layout
 * groups. bind is the only factory, so callers inflate the layout themselves and pass its root in.
 * The root is kept as a plain View and no cast is applied to it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.widget.ActionSlider;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LockScreenBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ActionSlider unlockSlider;

    @NonNull
    public final ActionSlider cancelSlider;

    @NonNull
    public final Button leftButton;

    @NonNull
    public final Button rightButton;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextClock clockView;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Private, so every instance comes from bind and therefore holds only views that were found.
     */
    private LockScreenBinding(
            @NonNull View rootView,
            @NonNull ActionSlider unlockSlider,
            @NonNull ActionSlider cancelSlider,
            @NonNull Button leftButton,
            @NonNull Button rightButton,
            @NonNull TextView messageText,
            @NonNull ImageView iconImage,
            @NonNull TextClock clockView,
            @NonNull LinearLayout topLayout,
            @NonNull LinearLayout bottomLayout) {
        this.rootView = rootView;
        this.unlockSlider = unlockSlider;
        this.cancelSlider = cancelSlider;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.messageText = messageText;
        this.iconImage = iconImage;
        this.clockView = clockView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Performs nine child lookups in a fixed order that differs from the field order: the sliders,
     * the buttons, the icon, the two layouts, the clock, then the message. The first missing view
     * ends the method, so if iconImage and messageText are both absent, the exception names
     * iconImage.
     */
    @NonNull
    public static LockScreenBinding bind(@NonNull View rootView) {
        // findChildViewById searches the descendants of the root, not the root itself, and returns
        // null when nothing matches. Here the null becomes an exception instead of being stored.
        ActionSlider unlockSlider = ViewBindings.findChildViewById(rootView, R.id.unlockSlider);
        if (unlockSlider == null) {
            // getResourceName turns the integer id into its full resource name, so the message
            // reads like "Missing required view with ID: <package>:id/unlockSlider" instead of a
            // raw number.
            String missingId = rootView.getResources().getResourceName(R.id.unlockSlider);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        ActionSlider cancelSlider = ViewBindings.findChildViewById(rootView, R.id.cancelSlider);
        if (cancelSlider == null) {
            String missingId = rootView.getResources().getResourceName(R.id.cancelSlider);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        Button leftButton = ViewBindings.findChildViewById(rootView, R.id.leftButton);
        if (leftButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.leftButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        Button rightButton = ViewBindings.findChildViewById(rootView, R.id.rightButton);
        if (rightButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.rightButton);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.iconImage);
        if (iconImage == null) {
            String missingId = rootView.getResources().getResourceName(R.id.iconImage);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout topLayout = ViewBindings.findChildViewById(rootView, R.id.topLayout);
        if (topLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.topLayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, R.id.bottomLayout);
        if (bottomLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.bottomLayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The main binding uses the same clockView id, but each binding searches only under its
        // own root, so the two never collide.
        TextClock clockView = ViewBindings.findChildViewById(rootView, R.id.clockView);
        if (clockView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.clockView);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView messageText = ViewBindings.findChildViewById(rootView, R.id.messageText);
        if (messageText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.messageText);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // Arguments follow the constructor parameters, not the lookup order above. The two
        // ActionSlider arguments and the two Button arguments could be swapped without a compile
        // error, so a swap would bind the wrong view.
        return new LockScreenBinding(
                rootView,
                unlockSlider,
                cancelSlider,
                leftButton,
                rightButton,
                messageText,
                iconImage,
                clockView,
                topLayout,
                bottomLayout);
    }
}
