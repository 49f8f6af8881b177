package app.ads

import android.content.Context
import android.text.format.DateUtils

/**
 * Temporary premium: it lasts until the time stored under KEY_TEMPORARY_PREMIUM_UNTIL (epoch
 * millis). Nothing stored means none, and a null context reads as none.
 */
object DarkModeHelper {
    const val PREFS_NAME = "Premium"
    const val KEY_TEMPORARY_PREMIUM_UNTIL = "temporary_premium_until"

    fun getRemainingMillis(context: Context?): Long {
        if (context == null) return 0L
        val until = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_TEMPORARY_PREMIUM_UNTIL, 0L)
        return (until - System.currentTimeMillis()).coerceAtLeast(0L)
    }

    fun isTemporaryPremiumActive(context: Context?): Boolean = getRemainingMillis(context) > 0L

    /**
     * Remaining time as "MM:SS" or "H:MM:SS", rounded up to the second.
     */
    fun getRemainingTimeText(context: Context?): String {
        return DateUtils.formatElapsedTime((getRemainingMillis(context) + 999L) / 1000L)
    }
}
