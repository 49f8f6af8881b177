/*
 * Quick Settings tile that starts or stops the sleep timer through SleepTimerService. The icon,
 * and the subtitle from Android 10 on, show whether SleepTimerSettings reports a running timer.
 * The active state reflects premium status only. On a premium tap, screen-off permission is
 * checked first if the timer is set to turn the screen off. The tile display is then flipped at
 * once and the toggle action is sent to the service. A service failure or a non-premium tap opens
 * the app instead.
 */
package com.quavatia.app.screenoff.qsetting;

import androidx.core.content.ContextCompat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;

import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerService;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerSettings;

import kotlin.jvm.internal.Intrinsics;

import screenlock.ScreenLockHelper;

import app.core.OffType;

import screenoff.admin.AdminPolicy;

import app.ads.PremiumChecker;

public final class SleepTimerTile extends BaseTileService {
    /**
     * Uses the same mechanism choice as ScreenOffTile. Premium is checked by the callers, not
     * here.
     */
    private final boolean hasScreenOffPermission(Context context) {
        if (OffType.INSTANCE.isOffTypeDefault(context)) {
            return AdminPolicy.INSTANCE.isAdminActive(context);
        } else {
            return ScreenLockHelper.INSTANCE.isEnabled(context);
        }
    }

    /**
     * A null tile is skipped. The content description is set for both states.
     */
    private void updateTileState(Tile tile, boolean isTimerRunning) {
        if (tile != null) {
            if (isTimerRunning) {
                tile.setIcon(TileIcons.Companion.sleepTimerRunningIcon(this));
                // Tile.setSubtitle exists only from API 29, so older versions show the state
                // through the icon alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    tile.setSubtitle(getString(R.string.sleepTimerRunning));
                }
            } else {
                tile.setIcon(TileIcons.Companion.sleepTimerStoppedIcon(this));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    tile.setSubtitle(getString(R.string.sleepTimerStopped));
                }
            }
            tile.setContentDescription(getString(R.string.sleepTimerTile));
        }
    }

    @Override
    protected void refreshTile(Tile qsTile) {
        Intrinsics.checkNotNullParameter(qsTile, "qsTile");
        try {
            updateTileState(qsTile, SleepTimerSettings.Companion.getInstance().isTimerRunning(this));
            applyTileState(qsTile);
            qsTile.updateTile();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void applyTileState(Tile qsTile) {
        Intrinsics.checkNotNullParameter(qsTile, "qsTile");
        // Unlike ScreenOffTile, permissions do not affect the state. A premium user sees an active
        // tile even without screen-off permission.
        if (PremiumChecker.INSTANCE.isPremium(this)) {
            qsTile.setState(Tile.STATE_ACTIVE);
        } else {
            qsTile.setState(Tile.STATE_INACTIVE);
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        if (PremiumChecker.INSTANCE.isPremium(this)) {
            // The permission is required only when the timer will turn the screen off. Otherwise
            // the toggle goes ahead without it.
            if (SleepTimerSettings.Companion.getInstance().isScreenOff(this) && !hasScreenOffPermission(this)) {
                requestPermission("INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF");
            } else {
                Tile qsTile = getQsTile();
                if (qsTile != null) {
                    // Draws the opposite of the current running state before the service acts. For
                    // example, a running timer is drawn as stopped straight away.
                    updateTileState(qsTile, !SleepTimerSettings.Companion.getInstance().isTimerRunning(this));
                    qsTile.updateTile();
                }
                try {
                    Intent intent = new Intent(this, SleepTimerService.class);
                    intent.setComponent(new ComponentName(this, SleepTimerService.class));
                    intent.setAction("com.quavatia.app.screenoff.sleeptimer.ACTION_TOGGLE_START_STOP_TIMER");
                    // If starting the service throws, openApp is called with the toggle extra
                    // instead. The tile display has already been flipped by then.
                    ContextCompat.startForegroundService(this, intent);
                } catch (Exception e) {
                    openApp(1, "INTENT_EXTRA_TOGGLE_START_STOP_TIMER");
                }
            }
        } else {
            openApp(1, "INTENT_EXTRA_NO_PREMIUM");
        }
    }
}
