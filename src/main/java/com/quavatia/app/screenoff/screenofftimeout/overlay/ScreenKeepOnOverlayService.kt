package com.quavatia.app.screenoff.screenofftimeout.overlay

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import app.core.NotificationIds
import com.quavatia.app.screenoff.R

/**
 * The keep-on "timeout": while it runs, a 1x1 invisible overlay window with FLAG_KEEP_SCREEN_ON
 * keeps the screen on. TimeoutValueManager starts it (startForegroundService) for
 * VALUE_SCREEN_KEEP_ON and stops it when another timeout is chosen. The window needs the
 * overlay permission (SYSTEM_ALERT_WINDOW); without it the service stops itself.
 */
class ScreenKeepOnOverlayService : Service() {
    private var overlayView: View? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Started with startForegroundService, so the service enters the foreground at once.
        startForeground(NotificationIds.INSTANCE.getKeepOnOverlayNotificationId(), createNotification())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A repeated start keeps the one window already added.
        if (overlayView == null && !addOverlay()) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Restarted after the process is killed, so the screen stays on until stopService.
        return START_STICKY
    }

    override fun onDestroy() {
        removeOverlay()
        super.onDestroy()
    }

    private fun addOverlay(): Boolean {
        return try {
            val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            val params = WindowManager.LayoutParams(
                1,
                1,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT,
            )
            params.gravity = Gravity.TOP or Gravity.START
            val view = View(this)
            // Throws without the overlay permission.
            windowManager.addView(view, params)
            overlayView = view
            true
        } catch (ignored: Exception) {
            false
        }
    }

    private fun removeOverlay() {
        val view = overlayView ?: return
        overlayView = null
        try {
            (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(view)
        } catch (ignored: Exception) {
        }
    }

    private fun createNotification(): Notification {
        // Channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.keep_on_overlay_channel_name),
                NotificationManager.IMPORTANCE_MIN,
            )
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.small_icon)
            .setContentTitle(getString(R.string.keep_on_overlay_channel_name))
            .setContentText(getString(R.string.keep_on_overlay_notification_text))
            .setOngoing(true)
            .setShowWhen(false)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "ScreenKeepOn"
    }
}
