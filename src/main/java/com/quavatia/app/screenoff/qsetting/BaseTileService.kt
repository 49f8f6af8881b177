package com.quavatia.app.screenoff.qsetting

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import com.quavatia.app.screenoff.MainActivity

/**
 * Base of the app's quick-settings tiles: the tile is redrawn whenever it is added or becomes
 * visible, and the subclasses open MainActivity with a launch extra when a tap cannot be handled
 * in place.
 */
abstract class BaseTileService : TileService() {

    /**
     * Sets the tile's icon, texts and state, then calls updateTile.
     */
    protected abstract fun refreshTile(qsTile: Tile)

    protected abstract fun applyTileState(qsTile: Tile)

    override fun onTileAdded() {
        super.onTileAdded()
        qsTile?.let { refreshTile(it) }
    }

    override fun onStartListening() {
        super.onStartListening()
        qsTile?.let { refreshTile(it) }
    }

    /**
     * Opens MainActivity with the extra set to true; MainActivity asks for that permission.
     */
    protected fun requestPermission(extra: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(extra, true)
        launchMainActivity(intent)
    }

    /**
     * Opens MainActivity on the given tab with the extra set to true.
     */
    protected fun openApp(tab: Int, extra: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("INTENT_EXTRA_TAB", tab)
        intent.putExtra(extra, true)
        launchMainActivity(intent)
    }

    /**
     * Collapses the panel and starts the activity, after the user unlocks when the device is
     * locked. From API 34 the collapsing start takes a PendingIntent.
     */
    private fun launchMainActivity(intent: Intent) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val launch = Runnable {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startActivityAndCollapse(
                        PendingIntent.getActivity(
                            this,
                            0,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                        ),
                    )
                } else {
                    @Suppress("DEPRECATION")
                    startActivityAndCollapse(intent)
                }
            } catch (e: Exception) {
                // Without a tile host to collapse (the service is not bound by the system UI),
                // the activity is started directly.
                startActivity(intent)
            }
        }
        if (isLocked) {
            unlockAndRun(launch)
        } else {
            launch.run()
        }
    }
}
