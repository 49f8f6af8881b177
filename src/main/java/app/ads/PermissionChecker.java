package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.quavatia.app.screenoff.PremiumUpgradeActivity;
import com.quavatia.app.screenoff.R;

import app.core.AppUtils;

/**
 * The premium gate of the timeout screens (custom timeouts, deleting timeouts). The check itself
 * is PremiumChecker's, so free stays the default; a free user who asks for a gated feature is told
 * why and offered the premium screen.
 */
public final class PermissionChecker {
    public static final PermissionChecker Instance = new PermissionChecker();

    private PermissionChecker() {
    }

    public static boolean hasPermission(Context context) {
        return PremiumChecker.INSTANCE.isPremium(context);
    }

    public final boolean isGranted(Context context) {
        return hasPermission(context);
    }

    /**
     * A free user always gets the explanation first; its upgrade button leads on to
     * requestPermission.
     */
    public final boolean shouldShowRationale(Activity activity) {
        return true;
    }

    /**
     * Both callers pass true for the flag; it changes nothing here.
     */
    public final void showRationale(Activity activity, boolean fromUser) {
        if (AppUtils.Instance.isActivityDead(activity)) return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.premium_feature_message)
                .setPositiveButton(R.string.upgrade, (dialog, which) -> requestPermission(activity, fromUser))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Premium is asked for on the premium screen, as MainActivity's upgrade buttons do.
     */
    public final void requestPermission(Activity activity, boolean fromUser) {
        if (AppUtils.Instance.isActivityDead(activity)) return;
        activity.startActivity(new Intent(activity, PremiumUpgradeActivity.class));
    }
}
