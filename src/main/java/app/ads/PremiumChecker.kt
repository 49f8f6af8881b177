package app.ads

import android.content.Context

/**
 * The one premium check: a recorded purchase or an active temporary premium. Everyone else is
 * free.
 */
object PremiumChecker {
    fun isPremium(context: Context?): Boolean {
        return PremiumState.instance.isPurchased || DarkModeHelper.isTemporaryPremiumActive(context)
    }
}
