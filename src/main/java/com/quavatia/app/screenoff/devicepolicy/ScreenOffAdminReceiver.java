/*
 * Shows a short toast when this app is enabled or disabled as a device administrator, each with
 * its own localized message. Both callbacks fail with a Kotlin null-check exception on a null
 * context or intent before the string is read.
 */
package com.quavatia.app.screenoff.devicepolicy;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quavatia.app.screenoff.R;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenOffAdminReceiver extends DeviceAdminReceiver {

    /**
     * BroadcastReceiver callbacks run on the main thread, so the toast can be shown directly from
     * here.
     */
    private final void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String message = context.getString(R.string.deviceAdminDisabled);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        showToast(context, message);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String message = context.getString(R.string.deviceAdminEnabled);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        showToast(context, message);
    }
}
