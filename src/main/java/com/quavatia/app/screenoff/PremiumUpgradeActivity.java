/*
 * Offers a premium upgrade and a purchase check, and reports the outcome to the calling activity
 * through result extras. setupContent wires both buttons, fills the message and shows any recorded
 * purchase from PremiumState. The first button returns an upgrade result at once. The second
 * button shows the progress bar, disables itself and calls BillingManager.checkPurchase with this
 * activity as listener; the two Listener callbacks hide the bar and reset or relabel the button.
 * The progress bar's visibility is the only loading state, and onClick reads it to block a second
 * check while one runs.
 */
package com.quavatia.app.screenoff;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ads.BillingManager;
import app.ads.DarkModeHelper;
import app.ads.PremiumState;
import app.core.AppUtils;
import app.core.BaseActivity;
import app.ui.binding.ProgressTextBinding;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PremiumUpgradeActivity extends BaseActivity implements View.OnClickListener, BillingManager.Listener {
   /**
    * Created in setupContent, so each configuration change replaces it with a new manager; onClick
    * starts no check while it is still null.
    */
   private BillingManager billingManager;
   public static final PremiumUpgradeActivity.Companion Companion = new PremiumUpgradeActivity.Companion();

   /**
    * Returns null when nothing was purchased, which leaves the title hidden. Otherwise the dated
    * string is used only when formatDate gives non-empty text; a stored date that fails to parse
    * falls back to the string with only the product name.
    */
   private final String buildStatusMessage() {
      PremiumState state = PremiumState.Companion.getInstance();
      if (!state.isPurchased()) {
         return null;
      } else {
         CharSequence dateText = (CharSequence)this.formatDate(state.getPurchaseDate());
         if (dateText != null && dateText.length() != 0) {
            return this.getString(R.string.purchase_info_with_date, new Object[]{state.getProductName(), dateText});
         } else {
            return this.getString(R.string.purchase_info, new Object[]{state.getProductName()});
         }
      }
   }

   /**
    * Going through isLoading skips the change when the activity is dead or the bar is already
    * hidden.
    */
   private final void hideLoading() {
      if (this.isLoading()) {
         ((ProgressTextBinding)this.getBinding()).progressBar.setVisibility(View.GONE);
      }

   }

   /**
    * Loading is read from the progress bar's visibility rather than kept in a field, so
    * showLoading, hideLoading and the guard in onClick always agree; a dead activity counts as not
    * loading.
    */
   private final boolean isLoading() {
      if (!AppUtils.Instance.isActivityDead(this)) {
         View progressLoading = ((ProgressTextBinding)this.getBinding()).progressBar;
         if (progressLoading.getVisibility() == View.VISIBLE) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the button to its idle state, replacing the checking label that onClick set.
    */
   private static final void resetRestoreButton(Button btn) {
      btn.setEnabled(true);
      btn.setText(R.string.restore_purchase);
   }

   private final void showLoading() {
      if (!this.isLoading()) {
         ((ProgressTextBinding)this.getBinding()).progressBar.setVisibility(View.VISIBLE);
      }

   }

   // Parses a "yyyy-MM-dd" date and formats it for the current locale; null when missing or invalid.
   private final String formatDate(String isoDate) {
      // Null or empty input returns null without trying to parse.
      if (isoDate != null && isoDate.length() != 0) {
         try {
            // The parser is fixed to Locale.US so the numeric pattern parses the same on every
            // device; a string that does not match throws and is caught below.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = parser.parse(isoDate);
            if (date == null) {
               return null;
            } else {
               Locale locale;
               // On API 24 and later the first locale of the resource configuration is used, or
               // the default when the list is empty; older versions read the single locale field.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                  LocaleList locales = this.getResources().getConfiguration().getLocales();
                  locale = !locales.isEmpty() ? locales.get(0) : Locale.getDefault();
               } else {
                  locale = this.getResources().getConfiguration().locale;
               }

               // The date is shown in the locale's medium form.
               return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date);
            }
         } catch (Exception e) {
            // Any parse failure becomes null, which sends buildStatusMessage to the form without a
            // date.
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   protected View getBottomView() {
      return ((ProgressTextBinding)this.getBinding()).container;
   }

   @Override
   public void onCheckPurchaseFailed() {
      this.hideLoading();
      Button btn = ((ProgressTextBinding)this.getBinding()).secondButton;
      // The reset is posted 500 ms later on the button, so the checking label stays up briefly
      // before the button becomes usable again.
      btn.postDelayed(() -> resetRestoreButton(btn), 500L);
   }

   @Override
   protected Toolbar getToolbar() {
      return ((ProgressTextBinding)this.getBinding()).toolbar;
   }

   @Override
   protected Integer getTitleRes() {
      return R.string.premium_upgrade_title;
   }

   @Override
   protected void setupContent(Bundle savedInstanceState) {
      // Hiding the bar here also clears a running loading state when setupContent runs again after
      // a configuration change.
      super.setupContent(savedInstanceState);
      ((ProgressTextBinding)this.getBinding()).progressBar.setVisibility(View.GONE);
      ((ProgressTextBinding)this.getBinding()).firstButton.setOnClickListener(this);
      ((ProgressTextBinding)this.getBinding()).messageView.setText((CharSequence)this.getString(R.string.premium_upgrade_message, new Object[]{Integer.valueOf(3)}));
      this.billingManager = new BillingManager(this);
      Button btn = ((ProgressTextBinding)this.getBinding()).secondButton;
      btn.setOnClickListener(this);
      DarkModeHelper helper = DarkModeHelper.INSTANCE;
      // While temporary premium is active the button is locked and shows the remaining time;
      // onClick checks the same condition, so no check can start.
      if (helper.isTemporaryPremiumActive(this)) {
         btn.setEnabled(false);
         btn.setText((CharSequence)this.getString(R.string.temporary_premium_remaining, new Object[]{helper.getRemainingTimeText(this)}));
      } else {
         btn.setEnabled(true);
      }

      String statusMessage = this.buildStatusMessage();
      // The title is shown and faded in only when a purchase is recorded.
      if (statusMessage != null) {
         TextView titleView = ((ProgressTextBinding)this.getBinding()).titleView;
         titleView.setVisibility(View.VISIBLE);
         titleView.setText((CharSequence)statusMessage);
         titleView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
      }

   }

   @Override
   public void onClick(View view) {
      int viewId = view.getId();
      if (viewId == R.id.first_button) {
         Intent resultIntent = new Intent();
         resultIntent.putExtra("INTENT_EXTRA_PREMIUM_UPGRADE", true);
         // The caller reads the extra through Companion.isUpgradeResult.
         this.setResult(RESULT_OK, resultIntent);
         this.finish();
      } else if (viewId == R.id.second_button && !this.isLoading() && !DarkModeHelper.INSTANCE.isTemporaryPremiumActive(this)) {
         BillingManager manager = this.billingManager;
         if (manager != null) {
            this.showLoading();
            Button btn = ((ProgressTextBinding)this.getBinding()).secondButton;
            btn.setEnabled(false);
            btn.setText((CharSequence)this.getString(R.string.checking_purchase));
            // The outcome arrives through onCheckPurchaseFailed or onTemporaryPremiumGranted, and
            // both hide the bar.
            manager.checkPurchase(this);
         }

      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Rebuilding attaches the listeners again, creates a new BillingManager and hides the
      // progress bar.
      this.setupContent(null);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         this.finish();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   protected ProgressTextBinding createBinding() {
      return ProgressTextBinding.inflate(this.getLayoutInflater());
   }

   @Override
   public void onTemporaryPremiumGranted() {
      // The check is over either way, so the spinner shown by onClick goes.
      this.hideLoading();
      DarkModeHelper helper = DarkModeHelper.INSTANCE;
      // Only with time left is the button locked, the toast shown and the temporary result set;
      // otherwise only the bar is hidden.
      if (helper.getRemainingMillis(this) > 0L) {
         String msg = this.getString(R.string.temporary_premium_remaining, new Object[]{helper.getRemainingTimeText(this)});
         Button btn = ((ProgressTextBinding)this.getBinding()).secondButton;
         btn.setEnabled(false);
         btn.setText((CharSequence)msg);
         if (!AppUtils.Instance.isActivityDead(this)) {
            this.showToast(msg, Toast.LENGTH_LONG);
         }

         Intent resultIntent = new Intent();
         resultIntent.putExtra("INTENT_EXTRA_PREMIUM_TEMPORARY", true);
         // The result is set without finishing, so it reaches the caller when the user leaves the
         // screen.
         this.setResult(RESULT_OK, resultIntent);
      }

   }

   /**
    * Decodes the result intent for the caller; a null intent or a missing extra gives false.
    */
   public static final class Companion {
      private Companion() {
      }

      public final boolean isUpgradeResult(Intent intent) {
         return intent != null ? intent.getBooleanExtra("INTENT_EXTRA_PREMIUM_UPGRADE", false) : false;
      }

      public final boolean isTemporaryResult(Intent intent) {
         return intent != null ? intent.getBooleanExtra("INTENT_EXTRA_PREMIUM_TEMPORARY", false) : false;
      }
   }
}
