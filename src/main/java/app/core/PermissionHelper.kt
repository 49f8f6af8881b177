/*
 * Wraps Android permission and setting checks, opens the matching system settings screens, and
 * keeps one shared record of which checks failed. refreshMissingPermissions fills a map keyed by
 * integer codes, and isMissing, findOtherMissing and countMissing only read that map, so their
 * answers reflect the last refresh and are empty before the first one. Each open and request
 * method swallows exceptions from starting the screen, so a failed launch gives the caller no
 * signal, except openAccessibilitySettings, which returns false. Never-show-again flags are stored
 * per code in the "Permissions" shared preferences.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.content.PackageManagerCompat
import com.quavatia.app.screenoff.R
import com.quavatia.app.screenoff.devicepolicy.ScreenOffAdminReceiver
import com.quavatia.app.screenoff.scheduler.AlarmScheduler

object PermissionHelper {
    /**
     * Only key presence matters, since every stored value is true. mutableMapOf keeps insertion
     * order, which decides the order that findOtherMissing sees the codes in.
     */
    private val missingPermissions = mutableMapOf<Int, Boolean>()
    fun refreshMissingPermissions(context: Context) {
        // Clearing first drops the code of any check that passes now but failed at an earlier
        // refresh.
        missingPermissions.clear()
        // Channel checks run only when notifications are allowed. Otherwise code 10 alone covers
        // notifications, so notifications off plus exact alarms denied gives keys 10 and 40, never
        // 20 or 30.
        if (hasNotificationPermission(context)) {
            if (!isChannelEnabled(context, "sleepTimer")) missingPermissions[20] =
                true
            if (!isChannelEnabled(context, "alarm")) missingPermissions[30] =
                true
        } else {
            missingPermissions[10] = true
        }
        if (!AlarmScheduler.canScheduleExactAlarms(context)) missingPermissions[40] = true
        if (!isFullScreenIntentAllowed(context)) missingPermissions[50] = true
    }

    fun canDrawOverlays(context: Context?): Boolean {
        // Below M overlays need no grant, so the result is true even for a null context. On M and
        // later a null context gives false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context?.let { Settings.canDrawOverlays(it) } == true
    }

    fun canWriteSettings(context: Context?): Boolean {
        if (context == null) return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(context)
        } else {
            // Below M, WRITE_SETTINGS is checked as an ordinary manifest permission.
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun hasNotificationPermission(context: Context): Boolean {
        // From Android 13 the runtime POST_NOTIFICATIONS grant decides. Earlier versions use the
        // app-wide notification toggle.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasPostNotificationsPermission(context)
        } else {
            areNotificationsEnabled(context)
        }
    }

    private fun isChannelEnabled(
        context: Context,
        channelId: String?,
        manager: NotificationManager? = null
    ): Boolean {
        // Before O there are no channels, so every channel counts as enabled. A null or empty id
        // also counts as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channelId.isNullOrEmpty()) return true
        val mgr = manager ?: context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A channel that has not been created yet counts as enabled.
        val channel = mgr.getNotificationChannel(channelId) ?: return true
        // Only a channel at IMPORTANCE_NONE, which means the user blocked it, counts as disabled.
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    private fun isFullScreenIntentAllowed(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return true
        // A null NotificationManager is treated as allowed.
        return (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.canUseFullScreenIntent()
            ?: true
    }

    fun checkUnusedAppRestrictions(activity: Activity?, callback: ((Int) -> Unit)?) {
        // In these cases it returns without ever invoking the callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null) return
        val future = PackageManagerCompat.getUnusedAppRestrictionsStatus(activity)
        future.addListener({
            // The listener runs on the main executor after the future completes, so get() does not
            // block. The Int passed on is a PackageManagerCompat restriction status constant.
            callback?.invoke(future.get())
        }, ContextCompat.getMainExecutor(activity))
    }

    fun isPermissionDeclared(context: Context, permission: String): Boolean {
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName, PackageManager.GET_PERMISSIONS
        )
        // An app that requests no permissions has a null array, which gives false.
        return packageInfo.requestedPermissions?.contains(permission) ?: false
    }

    // --- Settings Navigation ---
    fun openNotificationSettings(context: Context) {
        try {
            // From O this opens the app's own notification page. Earlier versions fall back to the
            // general app details screen.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }
            } else {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                }
            }
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    fun openExactAlarmSettings(context: Context) {
        try {
            // Below S nothing is opened, because exact alarms need no user grant there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
            }
        } catch (e: Exception) {
        }
    }

    fun openFullScreenIntentSettings(context: Context) {
        // Before Android 14 full-screen intents need no grant, matching isFullScreenIntentAllowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return
        try {
            context.startActivity(Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT).apply {
                data = Uri.fromParts("package", context.packageName, null)
            })
        } catch (e: Exception) {
        }
    }

    fun openAppDetailsSettings(context: Context) {
        try {
            context.startActivity(Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", context.packageName, null)
            })
        } catch (e: Exception) {
        }
    }

    fun openOverlaySettings(
        activity: Activity, launcher: ActivityResultLauncher<Intent>?
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        try {
            val uri = Uri.fromParts("package", activity.packageName, null)
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
            // With a launcher, the result returns to the launcher's callback, where the caller can
            // check canDrawOverlays again.
            if (launcher != null) launcher.launch(intent) else activity.startActivity(intent)
        } catch (e: Exception) {
        }

    }

    fun openWriteSettings(context: Context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
                // The screen is started only if some activity can handle the intent. Otherwise
                // nothing happens and no fallback is tried.
                if (AppUtils.Instance.canResolveIntent(context, intent)) context.startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }

    fun openAccessibilitySettings(
        context: Context, launcher: ActivityResultLauncher<Intent>? = null
    ): Boolean {
        return try {
            val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            // launch returns Unit, which is non-null, so startActivity runs only when launcher is
            // null.
            launcher?.launch(intent) ?: context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun requestDeviceAdmin(context: Context, launcher: ActivityResultLauncher<Intent>? = null) {
        try {
            val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
            intent.putExtra(
                DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                ComponentName(context, ScreenOffAdminReceiver::class.java)
            )
            intent.putExtra(
                DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(R.string.adminExplanation)
            )
            // The receiver named in the extra is the admin component the system screen asks the
            // user to activate.
            if (launcher != null) launcher.launch(intent) else context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    fun requestUnusedAppRestrictionsSettings(activity: Activity?, requestCode: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null) return
        val intent = IntentCompat.createManageUnusedAppRestrictionsIntent(
            activity, activity.packageName
        )
        // The result arrives in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode)
    }

    // "Never Show Again" Logic
    fun setNeverShowAgain(context: Context?, type: Int, isChecked: Boolean) {
        context?.getSharedPreferences("Permissions", Context.MODE_PRIVATE)?.edit()?.run {
            // Each code gets its own key, for example type 40 is stored as "never_show_40".
            putBoolean("never_show_$type", isChecked)
            apply()
        }
    }

    fun isNeverShowAgain(context: Context?, type: Int): Boolean {
        // An unset flag or a null context reads as false.
        return context?.getSharedPreferences("Permissions", Context.MODE_PRIVATE)
            ?.getBoolean("never_show_$type", false) ?: false
    }

    fun isMissing(code: Int): Boolean = missingPermissions.containsKey(code)

    fun findOtherMissing(currentCode: Int?): Int? {
        // With keys 10 and 40 and currentCode 10, this returns 40. A null currentCode returns the
        // first key, and a map holding only currentCode returns null.
        return missingPermissions.keys.firstOrNull { it != currentCode }
    }

    fun countMissing(currentCode: Int?): Int {
        // The current code is subtracted only when it is present. With keys 10, 40 and 50,
        // currentCode 40 gives 2, while currentCode 20 gives 3.
        return missingPermissions.size - (if (currentCode != null && missingPermissions.containsKey(
                currentCode
            )
        ) 1 else 0)
    }


    fun hasPostNotificationsPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    @Suppress("DEPRECATION")
    fun requestWriteSettings(
        activity: Activity, requestCode: Int, launcher: ActivityResultLauncher<Intent>?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                // It returns only after a launch was made. An unresolvable intent or an exception
                // falls through to the runtime request below.
                if (AppUtils.Instance.canResolveIntent(activity, intent)) {
                    if (launcher != null) launcher.launch(intent) else activity.startActivity(intent)
                    return
                }
            } catch (e: Exception) {
            }
        }
        try {
            // This is also the only path below M. Its result goes to the activity's
            // onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.WRITE_SETTINGS), requestCode
            )
        } catch (e: Exception) {
        }
    }

}
