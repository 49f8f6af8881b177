package com.quavatia.app.screenoff.devicepolicy;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import s1.StringRes;

import s5.Intrinsics;

/**
 * Device-admin receiver that only shows a short toast when admin rights are granted or revoked. It
 * takes no other action.
 */
public final class ScreenOffAdminReceiver extends DeviceAdminReceiver {

    private final void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        Intrinsics.e(context, "context");
        Intrinsics.e(intent, "intent");
        String string = context.getString(StringRes.deviceAdminDisabled);
        Intrinsics.d(string, "getString(...)");
        showToast(context, string);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        Intrinsics.e(context, "context");
        Intrinsics.e(intent, "intent");
        String string = context.getString(StringRes.deviceAdminEnabled);
        Intrinsics.d(string, "getString(...)");
        showToast(context, string);
    }
}
