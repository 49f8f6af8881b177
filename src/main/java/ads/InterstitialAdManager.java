/*
 * Holds at most one loaded Z1.a_2 ad along with the time it arrived, and shows it through a
 * wrapper callback that tracks whether a show is in progress. showOrLoad is the usual entry point.
 * Its tryShow step shows the ad only when nothing is showing and an unexpired ad is held;
 * otherwise load requests a new ad unless an unexpired one is already held. The three static
 * setters let the anonymous callbacks write the private fields. After the wrapper's b callback the
 * ad is dropped and load runs again; after c the ad is only dropped.
 */
package ads;

import X1.b_2;
import X1.g_2;
import X1.l_2;
import X1.m_2;

import android.app.Activity;

import s5.DefaultConstructorMarker;
import s5.Intrinsics;

public final class InterstitialAdManager {
    public static final Companion Companion = new Companion(null);
    private Z1.a_2 interstitialAd;
    /**
     * Wall-clock milliseconds at which the held ad was stored; only isExpired reads it.
     */
    private long loadTime;
    /**
     * Set true in the wrapper's e callback and false in b and c; canShow refuses to show while it
     * is true.
     */
    private boolean showing;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    // Accessors used by the anonymous callbacks.
    public static final void setInterstitialAd(InterstitialAdManager manager, Z1.a_2 ad) {
        manager.interstitialAd = ad;
    }

    public static final void setLoadTime(InterstitialAdManager manager, long time) {
        manager.loadTime = time;
    }

    public static final void setShowing(InterstitialAdManager manager, boolean showing) {
        manager.showing = showing;
    }

    private final boolean canShow() {
        return !this.showing && hasAd();
    }

    private final boolean hasAd() {
        return (this.interstitialAd == null || isExpired()) ? false : true;
    }

    // A loaded ad is treated as stale after three hours.
    private final boolean isExpired() {
        // Example: with loadTime 1,000,000 and a current time of 11,800,001, the difference is
        // 10,800,001, which passes the limit, so hasAd becomes false and load fetches again.
        return System.currentTimeMillis() - this.loadTime > 10800000;
    }

    public final void load(Activity activity) {
        // Returns early when an unexpired ad is already held, so a new request goes out only when
        // no ad is held or the held one has gone stale.
        if (hasAd() || activity == null) {
            return;
        }
        g_2 request = new g_2.a_2().g();
        Intrinsics.d(request, "build(...)");
        Z1.a_2.c(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", request, new Z1.a_2.a_3() {
            @Override // Z1.a_2.a_3
            public void a(m_2 loadAdError) {
                // A load failure leaves both fields unchanged, so a later load or showOrLoad
                // simply tries again.
                Intrinsics.e(loadAdError, "loadAdError");
            }

            @Override // Z1.a_2.a_3
            public void b(Object loaded) {
                onInterstitialLoaded((Z1.a_2) loaded);
            }

            public void onInterstitialLoaded(Z1.a_2 ad) {
                Intrinsics.e(ad, "ad");
                // Recording the time here starts the expiry window when the ad arrives, not when
                // load was called.
                InterstitialAdManager.setLoadTime(InterstitialAdManager.this, System.currentTimeMillis());
                InterstitialAdManager.setInterstitialAd(InterstitialAdManager.this, ad);
            }
        });
    }

    public final void show(final Activity activity, final l_2 callback) {
        final Z1.a_2 ad;
        // show does not check showing or expiry itself; tryShow does, so a direct caller shows
        // whatever ad is held.
        if (activity == null || (ad = this.interstitialAd) == null) {
            return;
        }
        ad.d(new l_2() {
            @Override // X1.l_2
            public void b() {
                // The caller's callback runs first, and the state is reset after it.
                l_2 listener = callback;
                if (listener != null) {
                    listener.b();
                }
                InterstitialAdManager.setShowing(InterstitialAdManager.this, false);
                // The ad must be cleared before load runs; otherwise hasAd would still see an
                // unexpired ad and load would return without a new request.
                InterstitialAdManager.setInterstitialAd(InterstitialAdManager.this, null);
                InterstitialAdManager.this.load(activity);
            }

            @Override // X1.l_2
            public void c(b_2 error) {
                // A failed show drops the held ad, so the next showOrLoad loads a fresh one.
                Intrinsics.e(error, "error");
                l_2 listener = callback;
                if (listener != null) {
                    listener.c(error);
                }
                InterstitialAdManager.setShowing(InterstitialAdManager.this, false);
                InterstitialAdManager.setInterstitialAd(InterstitialAdManager.this, null);
            }

            @Override // X1.l_2
            public void e() {
                // showing is raised before the caller is told, so a showOrLoad made from within
                // the caller's e handler will not show the ad a second time.
                InterstitialAdManager.setShowing(InterstitialAdManager.this, true);
                l_2 listener = callback;
                if (listener != null) {
                    listener.e();
                }
            }
        });
        // The wrapper is installed with d before e is called, so its callbacks are already in
        // place.
        ad.e(activity);
    }

    private final boolean tryShow(Activity activity, l_2 callback) {
        if (!canShow()) {
            return false;
        }
        show(activity, callback);
        return true;
    }

    public final void showOrLoad(Activity activity, l_2 callback) {
        // When tryShow declines, load runs; load itself returns at once while an unexpired ad is
        // held, for example while one is showing.
        if (tryShow(activity, callback)) {
            return;
        }
        load(activity);
    }
}
