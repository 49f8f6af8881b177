package util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.quavatia.app.screenoff.scheduler.db.Schedule

/**
 * App-internal broadcasts: actions are sent only to this package, and receivers are registered
 * not exported, so nothing outside the app sends or receives them.
 */
object BroadcastUtils {
    /**
     * The one key the Schedule travels under; sendBroadcast writes it and getSchedule reads it.
     */
    const val EXTRA_SCHEDULE = "INTENT_EXTRA_ALARM_SCHEDULE"

    /**
     * The schedule, when given, is put under EXTRA_SCHEDULE.
     */
    @JvmOverloads
    fun sendBroadcast(context: Context, action: String, schedule: Schedule? = null) {
        val intent = Intent(action).setPackage(context.packageName)
        if (schedule != null) intent.putExtra(EXTRA_SCHEDULE, schedule)
        context.sendBroadcast(intent)
    }

    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * A null context or receiver does nothing, so callers may pass a receiver they already cleared.
     */
    fun unregisterReceiver(context: Context?, receiver: BroadcastReceiver?) {
        if (context == null || receiver == null) return
        context.unregisterReceiver(receiver)
    }

    /**
     * Null when the intent is null or carries no schedule.
     */
    fun getSchedule(intent: Intent?): Schedule? =
        intent?.let { IntentCompat.getParcelableExtra(it, EXTRA_SCHEDULE, Schedule::class.java) }
}
