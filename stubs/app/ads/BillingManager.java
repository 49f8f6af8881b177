// Stand-in for the store billing client (no billing library is served): it always answers unpaid; only a test's own call records a purchase or a temporary premium.
package app.ads;

import android.app.Activity;
import android.content.Context;

public final class BillingManager {

    public interface Listener {
        void onCheckPurchaseFailed();

        void onTemporaryPremiumGranted();
    }

    public BillingManager(Activity activity) {
    }

    /**
     * There is no store to ask, so no purchase is found and the check reports failure.
     */
    public void checkPurchase(Listener listener) {
        listener.onCheckPurchaseFailed();
    }

    /**
     * There is no store to buy from, so the purchase does not complete and the listener hears it.
     */
    public void purchase(Listener listener) {
        listener.onCheckPurchaseFailed();
    }

    /**
     * For tests only: records a purchase in PremiumState; a null product clears it.
     */
    public static void setPurchaseForTest(String productName, String purchaseDate) {
        PremiumState.Companion.getInstance().setPurchase(productName, purchaseDate);
    }

    /**
     * For tests only: temporary premium for durationMillis from now; 0 or less clears it.
     */
    public static void setTemporaryPremiumForTest(Context context, long durationMillis) {
        long until = durationMillis > 0L ? System.currentTimeMillis() + durationMillis : 0L;
        context.getSharedPreferences(DarkModeHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(DarkModeHelper.KEY_TEMPORARY_PREMIUM_UNTIL, until).commit();
    }
}
