package manager

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import app.ads.PremiumChecker
import com.quavatia.app.screenoff.PremiumUpgradeActivity
import com.quavatia.app.screenoff.R

/**
 * The premium gate of the schedule options that free users cannot keep (screen off, music off;
 * see Schedule.hasPremiumOptions).
 */
object AccessGate {
    fun checkAccess(activity: Activity): Boolean {
        return PremiumChecker.isPremium(activity)
    }

    /**
     * Leads to the premium screen; with showMessage the user is first told that the option needs
     * premium.
     */
    fun requestAccess(activity: Activity, showMessage: Boolean = false) {
        if (showMessage) {
            Toast.makeText(activity, R.string.premium_feature_message, Toast.LENGTH_LONG).show()
        }
        activity.startActivity(Intent(activity, PremiumUpgradeActivity::class.java))
    }
}
