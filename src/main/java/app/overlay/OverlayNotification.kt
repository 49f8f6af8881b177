/*
 * Builds the ongoing, minimum-priority notification shown while the black overlay is up. Tapping
 * it opens MainActivity with INTENT_EXTRA_TAB set to 1, and its one action sends a close-overlay
 * intent to BlackOverlayService. Both PendingIntents are made when the object is constructed, then
 * init creates the channel on O and later, which is the first use of the lazy NotificationManager.
 * The builder is made lazily on the first createNotification call and shared by every later call.
 */
package app.overlay

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.PendingIntentCompat
import com.quavatia.app.screenoff.MainActivity
import com.quavatia.app.screenoff.R
import com.quavatia.app.screenoff.sleeptimer.overlay.BlackOverlayService

/**
 * Wraps the given context, so getString, getSystemService and the PendingIntent helpers all
 * resolve against it.
 */
class OverlayNotification(context: Context) : ContextWrapper(context) {
    /**
     * First used by createChannel during init on O and later; below O nothing here touches it.
     */
    private val manager: NotificationManager by lazy {
        fetchNotificationManager()
    }
    /**
     * Built on the first createNotification call and reused after that; property initializers run
     * before that call, so contentIntent and closeAction are already set when it is built.
     */
    private val builder: NotificationCompat.Builder by lazy {
        buildNotificationBuilder()
    }
    /**
     * The final false asks PendingIntentCompat for an immutable PendingIntent, and
     * FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras.
     */
    private val closeAction =
        NotificationCompat.Action.Builder(
            R.drawable.action_icon,
            getString(R.string.closeAction),
            PendingIntentCompat.getService(
                this,
                1,
                Intent(this, BlackOverlayService::class.java).apply {
                    component = ComponentName(
                        this@OverlayNotification,
                        BlackOverlayService::class.java
                    )
                    action = "com.quavatia.app.screenoff.sleeptimer.ACTION_CLOSE_BLACK_OVERLAY"
                },
                PendingIntent.FLAG_UPDATE_CURRENT,
                false
            )
        ).build()
    /**
     * Request code 0 with an explicit MainActivity intent; it is immutable and update-current like
     * the close action.
     */
    private val contentIntent = PendingIntentCompat.getActivity(
        this@OverlayNotification,
        0,
        Intent(
            this@OverlayNotification,
            MainActivity::class.java
        ).putExtra(
            "INTENT_EXTRA_TAB",
            1
        ),
        PendingIntent.FLAG_UPDATE_CURRENT,
        false
    )

    init {
        createChannel()
    }

    private fun createChannel() {
        // Channels exist only from API 26, so older versions skip this, and PRIORITY_MIN on the
        // builder takes the channel's place there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // IMPORTANCE_MIN keeps the notification silent and off the status bar. Creating a channel
        // whose id already exists only updates its name, so each new instance can run this.
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.channelName),
            NotificationManager.IMPORTANCE_MIN
        )
        manager.createNotificationChannel(channel)
    }

    private fun fetchNotificationManager(): NotificationManager {
        return getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
    }

    private fun buildNotificationBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.small_icon)
            .setContentTitle(getString(R.string.channelName))
            .setContentText(getString(R.string.notificationText))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setContentIntent(contentIntent)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .addAction(closeAction)
            .setGroup(GROUP)
    }

    /**
     * Each call returns a new Notification from the shared builder; posting it is left to the
     * caller.
     */
    fun createNotification(): Notification = builder.build()

    companion object {
        // The channel and the builder must use the same id, and a changed id registers a second
        // channel.
        private const val CHANNEL_ID = "BlackOverlay"
        private const val GROUP = "10"
    }
}
