/*
 * Runs a foreground service that covers the screen with a black overlay window. onCreate must run
 * first: it starts the foreground notification and builds the OverlayView. Each start command
 * either stops the service on the close action, or attaches the view with the minutes extra. A
 * successful attach posts a group summary; a failed one stops the service and shows a toast.
 * onDestroy detaches the view and cancels the notification.
 */
package com.quavatia.app.screenoff.sleeptimer.overlay

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.WindowManager
import android.widget.Toast
import app.core.NotificationGroups
import app.core.NotificationIds
import app.overlay.OverlayNotification
import app.overlay.OverlayView
import com.quavatia.app.screenoff.R

class BlackOverlayService : Service() {
    /**
     * Set in onCreate, which runs before onStartCommand and onDestroy, so both can use it without
     * a check.
     */
    private lateinit var overlayView: OverlayView

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        startForeground(
            NotificationIds.INSTANCE.getBlackOverlayNotificationId(),
            OverlayNotification(this).createNotification()
        )
        overlayView = OverlayView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        overlayView.removeFromWindow()

        cancelNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == Companion.ACTION_CLOSE_BLACK_OVERLAY) {
            stopSelf()
        } else {
            // Null when the service is restarted with a null intent, and 0 when the extra is
            // absent; both values are passed on to attachToWindow.
            val timeMinutes = intent?.getIntExtra(Companion.INTENT_EXTRA_TIME_MINUTES, 0)
            val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            if (overlayView.attachToWindow(windowManager, timeMinutes)) {
                postGroupSummary()
            } else {
                // Stopping here leads to onDestroy, which removes the view and cancels the
                // notification started in onCreate.
                stopSelf()

                Toast.makeText(this, R.string.overlayStartFailed, Toast.LENGTH_SHORT).show()
            }
        }
        // Returns the base Service's default restart mode.
        return super.onStartCommand(intent, flags, startId)
    }

    // Posts the group summary notification for the overlay.
    private fun postGroupSummary() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The two channel constants are the same ones cancelNotification passes, so posting and
        // cancelling use matching channel values.
        NotificationGroups.INSTANCE.postGroupSummary(
            this,
            notificationManager,
            "BlackOverlay",
            MAJOR_CHANNEL_ID_OVERLAY_NOTIFICATION,
            MINOR_CHANNEL_ID_OVERLAY_NOTIFICATION,
            R.drawable.group_summary_title
        )
    }

    private fun cancelNotification() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        NotificationGroups.INSTANCE.cancelNotification(
            notificationManager,
            NotificationIds.INSTANCE.getBlackOverlayNotificationId(),
            MAJOR_CHANNEL_ID_OVERLAY_NOTIFICATION,
            MINOR_CHANNEL_ID_OVERLAY_NOTIFICATION
        )
    }

    companion object {
        private const val INTENT_EXTRA_TIME_MINUTES = "INTENT_EXTRA_TIME_MINUTES"
        private const val ACTION_CLOSE_BLACK_OVERLAY =
            "com.quavatia.app.screenoff.sleeptimer.ACTION_CLOSE_BLACK_OVERLAY"
        private const val MAJOR_CHANNEL_ID_OVERLAY_NOTIFICATION = 3125000
        private const val MINOR_CHANNEL_ID_OVERLAY_NOTIFICATION = "10"
    }
}
