package screenlock

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.quavatia.app.screenoff.accessibility.ScreenOffAccessibilityService

/**
 * Screen-off by the non-default off type: ScreenOffAccessibilityService performs the lock. Each
 * call returns false when the context is null or the service is not enabled.
 */
object ScreenLockHelper {
    // The lock-screen action ScreenOffAccessibilityService.onStartCommand handles.
    private const val ACTION_LOCK_SCREEN =
        "com.quavatia.app.screenoff.accessibility.as_perform_global_action_lock_screen"

    /**
     * True when our service is in the secure setting's list of enabled accessibility services.
     */
    fun isEnabled(context: Context?): Boolean {
        if (context == null) return false
        val enabled = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val own = ComponentName(context, ScreenOffAccessibilityService::class.java)
        val splitter = TextUtils.SimpleStringSplitter(':')
        splitter.setString(enabled)
        for (entry in splitter) {
            if (own == ComponentName.unflattenFromString(entry)) return true
        }
        return false
    }

    /**
     * The service's lock action exists from API 28, so older releases return false. True means
     * the lock request was handed to the enabled service.
     */
    fun lockScreen(context: Context?): Boolean {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !isEnabled(context)) return false
        return try {
            val intent = Intent(context, ScreenOffAccessibilityService::class.java)
            intent.action = ACTION_LOCK_SCREEN
            context.startService(intent) != null
        } catch (e: Exception) {
            false
        }
    }
}
