/*
 * Wraps DevicePolicyManager calls made for the ScreenOffAdminReceiver component. Each action first
 * checks for a null context and for whether that component is an active admin, and does nothing in
 * either case. The Boolean results tell callers whether the action was carried out.
 */
package screenoff.admin

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import com.quavatia.app.screenoff.devicepolicy.ScreenOffAdminReceiver

object AdminPolicy {
    fun isAdminActive(context: Context?): Boolean {
        if (context == null) return false
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val component = ComponentName(context, ScreenOffAdminReceiver::class.java)
        return dpm.isAdminActive(component)
    }

    /**
     * lockNow locks the device at once and turns the screen off.
     */
    fun lockScreen(context: Context?): Boolean {
        if (context == null) return false
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val component = ComponentName(context, ScreenOffAdminReceiver::class.java)
        if (!dpm.isAdminActive(component)) return false
        dpm.lockNow()
        return true
    }

    /**
     * Returns false when the admin was not active, so there was nothing to remove.
     */
    fun removeAdmin(context: Context?): Boolean {
        if (context == null) return false
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val component = ComponentName(context, ScreenOffAdminReceiver::class.java)
        if (!dpm.isAdminActive(component)) return false
        dpm.removeActiveAdmin(component)
        return true
    }

    /**
     * Sets the lock time cap to Int.MAX_VALUE milliseconds, about 24.8 days. Any exception from
     * the call is swallowed, and the caller gets no result.
     */
    fun setNoLockTimeout(context: Context?) {
        if (context == null) return
        try {
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val component = ComponentName(context, ScreenOffAdminReceiver::class.java)
            if (!dpm.isAdminActive(component)) return
            dpm.setMaximumTimeToLock(component, Int.MAX_VALUE.toLong())
        } catch (ignored: Exception) {
        }
    }
}
