/*
 * Quick Settings tile that turns the screen off in one tap for premium users. OffType picks the
 * mechanism: the device-admin lock when the default type is set, otherwise ScreenLockHelper. The
 * tile shows as active only when the user is premium and the chosen mechanism is enabled. A tap
 * whose lock fails requests permission, and a tap from a non-premium user opens the app.
 */
package com.quavatia.app.screenoff.qsetting;

import android.service.quicksettings.Tile;

import com.quavatia.app.screenoff.R;
import kotlin.jvm.internal.Intrinsics;

import screenlock.ScreenLockHelper;

import app.core.OffType;

import screenoff.admin.AdminPolicy;

import app.ads.PremiumChecker;

public final class ScreenOffTile extends BaseTileService {
    /**
     * Premium is checked first. Without it, neither permission check runs and the result is false.
     */
    private final boolean hasRequiredPermissions() {
        if (PremiumChecker.INSTANCE.isPremium(this)) {
            if (OffType.INSTANCE.isOffTypeDefault(this)) {
                return AdminPolicy.INSTANCE.isAdminActive(this);
            } else {
                return ScreenLockHelper.INSTANCE.isEnabled(this);
            }
        }
        return false;
    }

    @Override
    protected void refreshTile(Tile qsTile) {
        Intrinsics.checkNotNullParameter(qsTile, "qsTile");
        // Any exception while updating the tile is swallowed, which leaves the tile as it was.
        try {
            qsTile.setIcon(TileIcons.Companion.screenOffIcon(this));
            qsTile.setContentDescription(getString(R.string.screenOffTile));
            applyTileState(qsTile);
            qsTile.updateTile();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void applyTileState(Tile qsTile) {
        Intrinsics.checkNotNullParameter(qsTile, "qsTile");
        if (hasRequiredPermissions()) {
            qsTile.setState(Tile.STATE_ACTIVE);
        } else {
            qsTile.setState(Tile.STATE_INACTIVE);
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        if (PremiumChecker.INSTANCE.isPremium(this)) {
            if (OffType.INSTANCE.isOffTypeDefault(this)) {
                // A false result from lockScreen is taken to mean the permission is missing.
                if (!AdminPolicy.INSTANCE.lockScreen(this))
                    requestPermission("INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF");
            } else {
                if (!ScreenLockHelper.INSTANCE.lockScreen(this))
                    requestPermission("INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF");
            }
        } else {
            // ScreenOffTile passes 0 here, where SleepTimerTile passes 1.
            openApp(0, "INTENT_EXTRA_NO_PREMIUM");
        }
    }
}
