/*
 * Supplies the standard screen-timeout icon built by TileIcons from the current Duration. All
 * other tile behaviour comes from ScreenTimeoutTileService.
 */
package com.quavatia.app.screenoff.qsetting;

import android.content.Context;
import android.graphics.drawable.Icon;

import kotlin.jvm.internal.Intrinsics;

import app.core.Duration;

public final class ScreenOffTimeoutTile extends ScreenTimeoutTileService {
    @Override
    public Icon buildIcon(Context context, Duration screenTimeout) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(screenTimeout, "screenTimeout");
        return TileIcons.Companion.screenTimeoutIcon(context, screenTimeout);
    }
}
