/*
 * Builds the timer page binding from a NestedScrollView root using two direct view lookups and a
 * nested binding for the included toolbar. The page's fields therefore hold another binding object
 * as well as views. The inflate overloads create the layout and pass its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.widget.TimerLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the timer page. The toolbar is an included layout wrapped in its own FragmentOptionsBinding
 * rather than a single view.
 */
public final class TimerPageBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Filled from the frameContainer id.
     */
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final FragmentOptionsBinding toolbar;

    /**
     * A view with the timerLayout id but another class would fail with ClassCastException at its
     * assignment in bind.
     */
    @NonNull
    public final TimerLayout timerLayout;

    private TimerPageBinding(
            @NonNull NestedScrollView rootView,
            @NonNull FrameLayout frameLayout,
            @NonNull FragmentOptionsBinding toolbar,
            @NonNull TimerLayout timerLayout) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.toolbar = toolbar;
        this.timerLayout = timerLayout;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static TimerPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * root must be non-null when attachToParent is true, or addView throws NullPointerException.
     * The one-argument overload passes null and false.
     */
    @NonNull
    public static TimerPageBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup root,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.timer_page, root, false);
        if (attachToParent) root.addView(view);
        return bind(view);
    }

    @NonNull
    public static TimerPageBinding bind(@NonNull View rootView) {
        // Local names differ from the fields: settingsContainer becomes frameLayout and footer
        // becomes toolbar, matched by position in the constructor call.
        FrameLayout settingsContainer = ViewBindings.findChildViewById(rootView, R.id.frameContainer);
        if (settingsContainer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.frameContainer);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The included toolbar is found as a plain View first. FragmentOptionsBinding.bind then checks
        // its children, so a view missing inside the toolbar throws from that call.
        View header = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (header == null) {
            String missingId = rootView.getResources().getResourceName(R.id.toolbar);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // This nested bind runs before the timerLayout lookup, so a missing view inside the
        // toolbar is reported ahead of a missing timerLayout.
        FragmentOptionsBinding footer = FragmentOptionsBinding.bind(header);

        TimerLayout timer = ViewBindings.findChildViewById(rootView, R.id.timerLayout);
        if (timer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.timerLayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root cast comes last, so a wrong root class throws ClassCastException only after
        // every lookup has succeeded, including the toolbar's nested bind.
        return new TimerPageBinding(
                (NestedScrollView) rootView,
                settingsContainer,
                footer,
                timer);
    }
}
