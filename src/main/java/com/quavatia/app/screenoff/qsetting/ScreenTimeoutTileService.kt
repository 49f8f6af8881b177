package com.quavatia.app.screenoff.qsetting

import android.content.Context
import android.graphics.drawable.Icon
import android.service.quicksettings.Tile
import app.ads.TimeoutValueManager
import app.core.AppUtils
import app.core.Duration
import app.core.PermissionHelper

/**
 * Screen-timeout tile: it shows the current timeout as its label and icon, and a tap moves to the
 * next used timeout, as ScreenOffTimeoutAppWidget does. Subclasses only draw the icon.
 */
abstract class ScreenTimeoutTileService : BaseTileService() {

    abstract fun buildIcon(context: Context, screenTimeout: Duration): Icon

    override fun refreshTile(qsTile: Tile) {
        // Any failure while refreshing is swallowed, so the tile keeps its previous look.
        try {
            val duration = Duration()
            duration.setMillis(this, TimeoutValueManager.getInstance().getCurrentTimeout(this))
            qsTile.icon = buildIcon(this, duration)
            qsTile.label = duration.describe(this)
            applyTileState(qsTile)
            qsTile.updateTile()
        } catch (e: Exception) {
        }
    }

    /**
     * Active only while the app may write the system timeout.
     */
    override fun applyTileState(qsTile: Tile) {
        qsTile.state = if (PermissionHelper.canWriteSettings(this)) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
    }

    override fun onClick() {
        super.onClick()
        // Without the write-settings permission, the app opens to request it and the timeout is
        // left unchanged.
        if (!PermissionHelper.canWriteSettings(this)) {
            requestPermission("INTENT_EXTRA_PERMISSION_SYSTEM_SETTING")
            return
        }
        val manager = TimeoutValueManager.getInstance()
        val nextTimeout = manager.getNextTimeout(this)
        // The keep-on overlay must start before the value is saved. If it cannot start, nothing
        // is saved and the app opens to request the overlay permission.
        if (manager.isKeepOnTimeout(nextTimeout)) {
            if (!manager.startKeepOnOverlay(this)) {
                requestPermission("INTENT_EXTRA_PERMISSION_OVERLAY")
                return
            }
        } else {
            manager.stopKeepOnOverlay(this)
        }
        manager.saveCurrentTimeout(this, nextTimeout)
        AppUtils.Instance.updateTimeoutWidget(this)
        qsTile?.let { refreshTile(it) }
    }
}
