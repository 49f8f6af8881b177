/*
 * Builds a banner view inside a container supplied by the caller, sizes it to the window width in
 * dp, and forwards lifecycle calls to it. The constructor calls loadAd at once. loadAd empties the
 * container, releases any earlier view through a(), adds a new i_2 that spans the container's
 * width, and calls b on it with a newly built request. The adView field is the shared state:
 * pause, resume and destroyAd act on it only when it is non-null. show and hide switch the
 * container between View.VISIBLE (0) and View.GONE (8).
 */
package ads;

import X1.d_2;
import X1.g_2;
import X1.h_2;
import X1.i_2;
import X1.k_2;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import s5.DefaultConstructorMarker;
import s5.Intrinsics;

public final class BannerAdManager {
    public static final Companion Companion = new Companion(null);
    /**
     * Null until loadAd assigns it and again after destroyAd; pause, resume and destroyAd check
     * for null before using it.
     */
    private i_2 adView;
    private final ViewGroup container;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public BannerAdManager(Activity activity, ViewGroup layoutAd) {
        Intrinsics.e(layoutAd, "layoutAd");
        this.container = layoutAd;
        loadAd(activity);
    }

    // Accessor used by the anonymous ad listener.
    public static final ViewGroup getContainer(BannerAdManager manager) {
        return manager.container;
    }

    private final void loadAd(Activity activity) {
        // With no activity nothing is built, so adView and the container's children stay as they
        // were.
        if (activity == null) {
            return;
        }
        try {
            // The container is emptied and the old view is released with a() before the
            // replacement is made, so the container ends up holding only the new view.
            this.container.removeAllViews();
            k_2 oldView = this.adView;
            if (oldView != null) {
                oldView.a();
            }
            i_2 newView = new i_2(activity);
            newView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            newView.setAdSize(getAdSize(activity));
            // When the listener's k callback runs, the container is set to visible (0), which
            // undoes an earlier hide().
            newView.setAdListener(new d_2() {
                @Override // X1.d_2
                public void k() {
                    super.k();
                    BannerAdManager.getContainer(BannerAdManager.this).setVisibility(0);
                }
            });
            // The field is set before the request call below reads it back through the local
            // variable.
            this.adView = newView;
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, so the banner spans the
            // container and takes its own height.
            this.container.addView(newView, new ViewGroup.LayoutParams(-1, -2));
            k_2 view = this.adView;
            Intrinsics.b(view);
            // A new request is built on every load.
            view.b(new g_2.a_2().g());
        } catch (Exception unused) {
        }
    }

    public final void destroyAd() {
        k_2 view = this.adView;
        if (view != null) {
            view.a();
        }
        // Clearing the field after a() stops pause and resume from reaching a released view, and
        // it makes a second destroyAd call do nothing.
        this.adView = null;
    }

    public final h_2 getAdSize(Activity activity) {
        WindowMetrics currentWindowMetrics;
        WindowInsets windowInsets;
        Insets insetsIgnoringVisibility;
        int widthDp;
        Intrinsics.e(activity, "activity");
        // API 30 and later measure the current window bounds minus the system-bar and
        // display-cutout insets; earlier versions use the default display's full width in pixels.
        if (Build.VERSION.SDK_INT >= 30) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            currentWindowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Intrinsics.d(currentWindowMetrics, "getCurrentWindowMetrics(...)");
            windowInsets = currentWindowMetrics.getWindowInsets();
            insetsIgnoringVisibility = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            Intrinsics.d(insetsIgnoringVisibility, "getInsetsIgnoringVisibility(...)");
            // Example: bounds 1080 px wide with 0 px insets on the left and right, at density
            // 2.75, gives 1080 / 2.75 = 392.7, which the int cast cuts down to 392 dp.
            float width = (currentWindowMetrics.getBounds().width() - insetsIgnoringVisibility.left) - insetsIgnoringVisibility.right;
            float density = displayMetrics.density;
            widthDp = (int) (width / density);
        } else {
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics2);
            int widthPixels = displayMetrics2.widthPixels;
            float density = displayMetrics2.density;
            widthDp = (int) (widthPixels / density);
        }
        // The whole-dp width is passed with the activity to h_2.a to produce the size.
        h_2 currentOrientationAnchoredAdaptiveBannerAdSize = h_2.a(activity, widthDp);
        Intrinsics.d(currentOrientationAnchoredAdaptiveBannerAdSize, "getCurrentOrientationAnc\u2026AdaptiveBannerAdSize(...)");
        return currentOrientationAnchoredAdaptiveBannerAdSize;
    }

    public final void hide() {
        // View.GONE also frees the banner's layout space; the check skips the call when the
        // container is already gone.
        if (this.container.getVisibility() != 8) {
            ViewGroup container = this.container;
            container.setVisibility(8);
        }
    }

    public final void pause() {
        k_2 view = this.adView;
        if (view != null) {
            view.c();
        }
    }

    public final void removeAd() {
        // The container is emptied first so the view is detached before destroyAd releases it and
        // drops the reference.
        this.container.removeAllViews();
        destroyAd();
    }

    public final void resume() {
        k_2 view = this.adView;
        if (view != null) {
            view.d();
        }
    }

    public final void show() {
        // No call is made when the container is already visible.
        if (this.container.getVisibility() != 0) {
            ViewGroup container = this.container;
            container.setVisibility(0);
        }
    }
}
