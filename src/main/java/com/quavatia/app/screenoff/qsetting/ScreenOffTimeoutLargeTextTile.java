/*
 * Supplies the large-text screen-timeout icon built by TileIcons from the current timeout
 * Duration. Everything else is inherited from ScreenTimeoutTileService.
 */
package com.quavatia.app.screenoff.qsetting;

import android.content.Context;
import android.graphics.drawable.Icon;

import kotlin.jvm.internal.Intrinsics;

import app.core.Duration;

public final class ScreenOffTimeoutLargeTextTile extends ScreenTimeoutTileService {
    @Override
    public Icon buildIcon(Context context, Duration screenTimeout) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(screenTimeout, "screenTimeout");
        return TileIcons.Companion.screenTimeoutLargeTextIcon(context, screenTimeout);
    }
}
