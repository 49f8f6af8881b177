package app.ads;

import android.content.Context;

/**
 * BaseFragment's first applyTheme flag, which the fragments read as "purchased": the index is 1
 * while PremiumState holds a purchase and 0 otherwise, so a purchase made meanwhile counts as a
 * change on resume.
 */
public final class ThemeHelper {
    public static final Companion companion = new Companion();

    private ThemeHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getThemeIndex(Context context) {
            return PremiumState.Companion.getInstance().isPurchased() ? 1 : 0;
        }

        public final boolean isNightTheme(int themeIndex) {
            return themeIndex == 1;
        }
    }
}
