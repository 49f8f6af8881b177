package app.ads

import android.content.Context
import com.quavatia.app.screenoff.R

/**
 * Holds the purchase the store reported, for the whole process. Nothing is purchased until
 * setPurchase records it, so a new process starts free.
 */
class PremiumState private constructor() {
    var isPurchased: Boolean = false
        private set

    var productName: String? = null
        private set

    /**
     * "yyyy-MM-dd", the form PremiumUpgradeActivity parses; null when unknown.
     */
    var purchaseDate: String? = null
        private set

    /**
     * A null product clears the purchase.
     */
    fun setPurchase(productName: String?, purchaseDate: String?) {
        this.isPurchased = productName != null
        this.productName = productName
        this.purchaseDate = if (productName != null) purchaseDate else null
    }

    /**
     * The line the tabs show to a user without premium; null when a purchase is recorded or there
     * is no context.
     */
    fun getStatusMessage(context: Context?): String? {
        if (context == null || isPurchased) return null
        return context.getString(R.string.premium_status_free)
    }

    companion object {
        val instance: PremiumState = PremiumState()
    }
}
