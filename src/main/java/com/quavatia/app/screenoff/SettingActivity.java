/*
 * Shows the app settings and writes each choice back to its preference store. setupContent runs
 * the init methods, which select radio buttons from stored values before attaching listeners;
 * onCheckedChanged saves radio choices and onClick sends row taps to permission screens, dialogs,
 * the store or the licence list. Permission switches are read back from the system by
 * refreshAllToggles on resume and after a configuration change, because the user changes them in
 * other screens. Two long-press flags and a tap counter combine in unlockDeveloperMenu.
 * themeChanged is saved in instance state and read again in onCreate.
 */
package com.quavatia.app.screenoff;

import androidx.core.view.WindowCompat;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.UnusedAppRestrictionsConstants;
import androidx.core.os.LocaleListCompat;

import screenlock.ScreenLockHelper;
import app.core.AppUtils;
import app.core.BaseActivity;
import app.core.DevMenu;
import app.core.Language;
import app.core.OffType;
import app.core.PermissionHelper;
import app.core.StartupTabPrefs;
import app.core.ThemeModePrefs;
import app.sleeptimer.dialog.ActionConfirmDialog;
import app.ui.binding.SettingsBinding;

import com.quavatia.app.screenoff.scheduler.AlarmScheduler;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import kotlin.Unit;

import java.util.Locale;

import screenoff.admin.AdminPolicy;

public final class SettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
   /**
    * Set by any theme radio selection and saved under BUNDLE_THEME_CHANGED; onCreate clears it
    * after reading the saved value.
    */
   private boolean themeChanged;
   /**
    * Set by a long press on the developer apps row and never cleared; it is not saved in instance
    * state, so a recreated activity starts without it.
    */
   private boolean longTapDevFlag;
   /**
    * Same as longTapDevFlag, but set by a long press on the rate row.
    */
   private boolean longTapAppFlag;
   /**
    * Grows by one on each tap on the app name and is never reset while the activity lives.
    */
   private int buildTapCount;
   /**
    * The one confirm dialog being tracked; each show method dismisses a showing one before
    * replacing it.
    */
   private ActionConfirmDialog dialog;
   public static final SettingActivity.Companion Companion = new SettingActivity.Companion();

   // Enables the developer menu once both rows were long-pressed and the label was tapped at least 50 times.
   private final void unlockDeveloperMenu() {
      // Example: after both rows were long-pressed, the 50th tap enables the menu; the isEnabled
      // check stops later taps from showing the toast again.
      if (this.longTapDevFlag && this.longTapAppFlag && this.buildTapCount >= 50 && !DevMenu.INSTANCE.isEnabled(this)) {
         DevMenu.INSTANCE.enable(this);
         if (!AppUtils.Instance.isActivityDead(this)) {
            this.showToast("Developer Menu Enabled", Toast.LENGTH_SHORT);
         }
      }

   }

   private final int getOffTypeOptionId() {
      return OffType.INSTANCE.isOffTypeDefault(this) ? R.id.radioOffTypeDefault : R.id.radioOffTypeOther;
   }

   private final int getStartupTabOptionId() {
      // Stored 0 and 1 select the first and second radio; 2 and any other value select the third.
      switch(StartupTabPrefs.Instance.getStartupTab(this)) {
      case 0:
         return R.id.radioStartupTabFirst;
      case 1:
         return R.id.radioStartupTabSecond;
      default:
         return R.id.radioStartupTabThird;
      }
   }

   private final int getThemeOptionId() {
      // Stored 1 and 2 select the light and dark radios; 0 and any unknown value select the system
      // radio.
      switch(ThemeModePrefs.Instance.getThemeMode(this)) {
      case 1:
         return R.id.radioThemeLight;
      case 2:
         return R.id.radioThemeDark;
      default:
         return R.id.radioThemeSystem;
      }
   }

   private final String getVersionName() {
      try {
         PackageInfo info;
         // API 33 and later need the PackageInfoFlags overload; older versions take plain int
         // flags.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
         } else {
            info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
         }

         String versionName = info != null ? info.versionName : null;
         if (versionName != null) {
            return versionName;
         }
      } catch (Exception e) {
      }

      // Any exception or a null versionName leaves the version text empty.
      return "";
   }

   /**
    * Tries the market scheme first; when no activity handles it, the https store page is opened in
    * a new task, and an error from that second start is not caught.
    */
   private final void openDeveloperStore() {
      try {
         Uri uri = Uri.parse("market://dev?id=YOUR_DEVELOPER_ID");
         this.startActivity(new Intent("android.intent.action.VIEW", uri));
      } catch (ActivityNotFoundException e) {
         Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.startActivity(intent);
      }

   }

   private final void initVersionRow() {
      ((SettingsBinding)this.getBinding()).textVersion.setText(this.getVersionName());
      View rateRow = ((SettingsBinding)this.getBinding()).rowRateApp;
      rateRow.setOnClickListener(this);
      // Long-press handlers return true to consume the event, so a long press does not also fire
      // the row's click.
      rateRow.setOnLongClickListener(view -> onRateRowLongClick(this, view));
      View developerRow = ((SettingsBinding)this.getBinding()).rowDeveloperApps;
      developerRow.setOnClickListener(this);
      developerRow.setOnLongClickListener(view -> onDeveloperRowLongClick(this, view));
      ((SettingsBinding)this.getBinding()).rowOpenSource.setOnClickListener(this);
   }

   private static final boolean onRateRowLongClick(SettingActivity activity, View view) {
      activity.longTapAppFlag = true;
      activity.unlockDeveloperMenu();
      return true;
   }

   private static final boolean onDeveloperRowLongClick(SettingActivity activity, View view) {
      activity.longTapDevFlag = true;
      activity.unlockDeveloperMenu();
      return true;
   }

   private final void initLanguageRow() {
      this.refreshLanguageLabel();
      ((SettingsBinding)this.getBinding()).rowLanguage.setOnClickListener(this);
   }

   private final void initOffTypeRadio() {
      // The off type section is shown only when power off is supported; otherwise the whole layout
      // is hidden and no listener is attached.
      if (OffType.INSTANCE.isPowerOffSupported()) {
         RadioGroup offTypeGroup = ((SettingsBinding)this.getBinding()).radioGroupOffType;
         // Selecting before the listener is attached keeps the initial selection from being
         // written back as a change.
         offTypeGroup.check(this.getOffTypeOptionId());
         offTypeGroup.setOnCheckedChangeListener(this);
         ((SettingsBinding)this.getBinding()).textOffTypeDefault.setOnClickListener(this);
         ((SettingsBinding)this.getBinding()).textOffTypeOther.setOnClickListener(this);
         ((SettingsBinding)this.getBinding()).layoutOffType.setVisibility(View.VISIBLE);
      } else {
         ((SettingsBinding)this.getBinding()).layoutOffType.setVisibility(View.GONE);
      }

   }

   private final void initBuildTapCounter() {
      TextView appNameView = ((SettingsBinding)this.getBinding()).textAppName;
      appNameView.setText(R.string.app_name);
      appNameView.setOnClickListener(view -> onAppNameClick(this, view));
   }

   private static final void onAppNameClick(SettingActivity activity, View view) {
      ++activity.buildTapCount;
      activity.unlockDeveloperMenu();
   }

   private final void initPermissionRows() {
      View writeSettingsRow = ((SettingsBinding)this.getBinding()).rowWriteSettings;
      int sdkInt = Build.VERSION.SDK_INT;
      // Shown only on API 23 and later, where Settings.System.canWrite exists for
      // refreshWriteSettingsToggle.
      if (sdkInt >= Build.VERSION_CODES.M) {
         writeSettingsRow.setOnClickListener(this);
         writeSettingsRow.setVisibility(View.VISIBLE);
      } else {
         writeSettingsRow.setVisibility(View.GONE);
      }

      ((SettingsBinding)this.getBinding()).rowDeviceAdmin.setOnClickListener(this);
      ((SettingsBinding)this.getBinding()).rowAccess.setOnClickListener(this);
      ((SettingsBinding)this.getBinding()).rowNotification.setOnClickListener(this);
      // The exact alarm row appears only when USE_EXACT_ALARM is not declared and the device runs
      // API 31 or later; in every other case it is hidden.
      if (!PermissionHelper.INSTANCE.isPermissionDeclared(this, "android.permission.USE_EXACT_ALARM")) {
         View alarmRow = ((SettingsBinding)this.getBinding()).rowExactAlarm;
         if (sdkInt >= Build.VERSION_CODES.S) {
            alarmRow.setOnClickListener(this);
            alarmRow.setVisibility(View.VISIBLE);
         } else {
            alarmRow.setVisibility(View.GONE);
         }
      } else {
         ((SettingsBinding)this.getBinding()).rowExactAlarm.setVisibility(View.GONE);
      }

      // On API 23 and later the row stays wired, and onUnusedAppRestrictionsState later hides or
      // shows it from the reported state.
      if (sdkInt >= Build.VERSION_CODES.M) {
         ((SettingsBinding)this.getBinding()).rowServiceStatus.setOnClickListener(view -> onServiceStatusClick(this, view));
         ((SettingsBinding)this.getBinding()).buttonInfo.setOnClickListener(view -> onInfoClick(this, view));
      } else {
         ((SettingsBinding)this.getBinding()).rowServiceStatus.setVisibility(View.GONE);
      }

   }

   private static final void onServiceStatusClick(SettingActivity activity, View view) {
      // When ScreenLockHelper reports enabled, only an information dialog is shown; otherwise the
      // unused app restrictions settings are requested with code 0.
      if (ScreenLockHelper.INSTANCE.isEnabled(activity)) {
         if (!AppUtils.Instance.isActivityDead(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setTitle(R.string.service_status_title);
            builder.setMessage(activity.getString(R.string.service_status_message));
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
         }
         return;
      }

      PermissionHelper.INSTANCE.requestUnusedAppRestrictionsSettings(activity, 0);
   }

   private static final void onInfoClick(SettingActivity activity, View view) {
      if (!AppUtils.Instance.isActivityDead(activity)) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
         builder.setTitle(R.string.info_title);
         builder.setMessage(activity.getString(R.string.info_message));
         builder.setPositiveButton(R.string.ok, null);
         builder.show();
      }
   }

   private final void initStartupTabRadio() {
      RadioGroup startupTabGroup = ((SettingsBinding)this.getBinding()).radioGroupStartupTab;
      startupTabGroup.check(this.getStartupTabOptionId());
      startupTabGroup.setOnCheckedChangeListener(this);
   }

   private final void initThemeRadio() {
      // Below API 29 the system theme option gets a different label.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
         ((SettingsBinding)this.getBinding()).radioThemeSystem.setText(R.string.theme_system_legacy);
      }

      RadioGroup themeGroup = ((SettingsBinding)this.getBinding()).radioGroupTheme;
      themeGroup.check(this.getThemeOptionId());
      themeGroup.setOnCheckedChangeListener(this);
   }

   /**
    * A showing dialog is dismissed first so only one ActionConfirmDialog is open and tracked at a
    * time.
    */
   private final void showAccessibilityDialog() {
      if (!AppUtils.Instance.isActivityDead(this)) {
         ActionConfirmDialog current = this.dialog;
         if (current != null && current.isShowing()) {
            current.dismiss();
         }

         ActionConfirmDialog confirmDialog = new ActionConfirmDialog(this, 1, false, confirmed -> onAccessibilityDialogResult(this, confirmed));
         this.dialog = confirmDialog;
         confirmDialog.show();
      }

   }

   /**
    * The field is cleared only on confirm; a declined dialog stays referenced until the next show
    * replaces it. Unit is returned because the callback is a Kotlin function.
    */
   private static final Unit onAccessibilityDialogResult(SettingActivity activity, boolean confirmed) {
      if (confirmed) {
         activity.dialog = null;
         if (!PermissionHelper.INSTANCE.openAccessibilitySettings(activity, null)) {
            activity.showToastRes(R.string.error_open_settings, Toast.LENGTH_LONG);
         }
      }

      return Unit.INSTANCE;
   }

   private final void showDeviceAdminDialog() {
      if (!AppUtils.Instance.isActivityDead(this)) {
         ActionConfirmDialog current = this.dialog;
         if (current != null && current.isShowing()) {
            current.dismiss();
         }

         ActionConfirmDialog confirmDialog = new ActionConfirmDialog(this, 2, false, confirmed -> onDeviceAdminDialogResult(this, confirmed));
         this.dialog = confirmDialog;
         confirmDialog.show();
      }

   }

   /**
    * On confirm the tracked dialog is dropped and device admin is requested; a decline does
    * nothing.
    */
   private static final Unit onDeviceAdminDialogResult(SettingActivity activity, boolean confirmed) {
      if (confirmed) {
         activity.dialog = null;
         PermissionHelper.INSTANCE.requestDeviceAdmin(activity, null);
      }

      return Unit.INSTANCE;
   }

   private final void showLanguageDialog() {
      Language language = Language.INSTANCE;
      // A null normalized tag becomes an empty string, so indexOf returns -1 when the tag is not
      // listed and no item starts checked.
      String normalizedTag = language.normalizeLanguage(language.getCurrentLanguageTag());
      String currentTag = normalizedTag == null ? "" : normalizedTag;
      new AlertDialog.Builder(this, R.style.AlertDialogTheme)
         .setTitle(R.string.language)
         .setSingleChoiceItems(language.getDisplayNames(this), language.getLanguageCodes().indexOf(currentTag), (dialogInterface, which) -> onLanguageSelected(dialogInterface, which))
         .setNegativeButton(R.string.cancel, (dialogInterface, which) -> onLanguageDialogCancel(dialogInterface, which))
         .show();
   }

   // Applies the selection after a short delay so the radio selection is visible before the dialog closes.
   private static final void onLanguageSelected(DialogInterface dialogInterface, int which) {
      new Handler(Looper.getMainLooper()).postDelayed(() -> applyLanguage(which, dialogInterface), 150L);
   }

   private static final void applyLanguage(int which, DialogInterface dialogInterface) {
      // which is the position in the getDisplayNames list and is used directly as an index into
      // getLanguageCodes.
      Object languageCode = Language.INSTANCE.getLanguageCodes().get(which);
      LocaleListCompat locales = LocaleListCompat.forLanguageTags((String)languageCode);
      // AppCompat applies the new locales app-wide; the dialog is dismissed only after that.
      AppCompatDelegate.setApplicationLocales(locales);
      dialogInterface.dismiss();
   }

   private static final void onLanguageDialogCancel(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
   }

   private final void openLocaleSettings() {
      // On API 33 and later the system per-app language screen for this package is opened; if
      // starting it throws, the in-app dialog is used, as on older versions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         try {
            Intent intent = new Intent("android.settings.APP_LOCALE_SETTINGS");
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
            this.startActivity(intent);
         } catch (Exception e) {
            this.showLanguageDialog();
         }
      } else {
         this.showLanguageDialog();
      }

   }

   private final void refreshAccessRow() {
      ((SettingsBinding)this.getBinding()).switchAccess.setChecked(ScreenLockHelper.INSTANCE.isEnabled(this));
   }

   private final void refreshLanguageLabel() {
      // The label comes from the first app locale; an empty list or a tag without a display name
      // shows the system default string.
      LocaleListCompat appLocales = AppCompatDelegate.getApplicationLocales();
      Locale firstLocale = appLocales.isEmpty() ? null : appLocales.get(0);
      String currentLang = firstLocale != null ? firstLocale.toLanguageTag() : null;
      TextView languageView = ((SettingsBinding)this.getBinding()).textLanguage;
      String label = currentLang != null ? Language.INSTANCE.getDisplayName(currentLang) : null;
      if (label == null) {
         label = this.getString(R.string.system_default);
      }

      languageView.setText(label);
   }

   private final void refreshAdminToggle() {
      ((SettingsBinding)this.getBinding()).switchAdmin.setChecked(AdminPolicy.INSTANCE.isAdminActive(this));
   }

   private final void refreshExactAlarmToggle() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         ((SettingsBinding)this.getBinding()).switchExactAlarm.setChecked(AlarmScheduler.INSTANCE.canScheduleExactAlarms(this));
      }

   }

   private final void refreshNotificationToggle() {
      ((SettingsBinding)this.getBinding()).switchNotification.setChecked(PermissionHelper.INSTANCE.hasNotificationPermission(this));
   }

   /**
    * Reads the current system state for every permission switch, since the user may have changed
    * any of them in another screen; called on resume and after a configuration change.
    */
   private final void refreshAllToggles() {
      this.refreshWriteSettingsToggle();
      this.refreshAdminToggle();
      this.refreshAccessRow();
      this.refreshNotificationToggle();
      this.refreshExactAlarmToggle();
      // Unlike the other refreshes this one is asynchronous, and onUnusedAppRestrictionsState
      // applies the result when it arrives.
      this.observeUnusedAppRestrictions();
   }

   private final void refreshWriteSettingsToggle() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         ((SettingsBinding)this.getBinding()).switchWriteSettings.setChecked(Settings.System.canWrite(this));
      }

   }

   private final void observeUnusedAppRestrictions() {
      PermissionHelper.INSTANCE.checkUnusedAppRestrictions(this, state -> onUnusedAppRestrictionsState(this, state));
   }

   private static final Unit onUnusedAppRestrictionsState(SettingActivity activity, int state) {
      // An error or a missing feature hides the row, DISABLED shows it unchecked, and the enabled
      // states show it checked. Any other value leaves the row unchanged.
      switch(state) {
      case UnusedAppRestrictionsConstants.ERROR:
      case UnusedAppRestrictionsConstants.FEATURE_NOT_AVAILABLE:
         ((SettingsBinding)activity.getBinding()).rowServiceStatus.setVisibility(View.GONE);
         break;
      case UnusedAppRestrictionsConstants.DISABLED:
         ((SettingsBinding)activity.getBinding()).switchServiceStatus.setChecked(false);
         ((SettingsBinding)activity.getBinding()).rowServiceStatus.setVisibility(View.VISIBLE);
         break;
      case UnusedAppRestrictionsConstants.API_30_BACKPORT:
      case UnusedAppRestrictionsConstants.API_30:
      case UnusedAppRestrictionsConstants.API_31:
         ((SettingsBinding)activity.getBinding()).switchServiceStatus.setChecked(true);
         ((SettingsBinding)activity.getBinding()).rowServiceStatus.setVisibility(View.VISIBLE);
         break;
      default:
         break;
      }

      return Unit.INSTANCE;
   }

   @Override
   protected SettingsBinding createBinding() {
      return SettingsBinding.inflate(this.getLayoutInflater());
   }

   @Override
   protected View getBottomView() {
      return ((SettingsBinding)this.getBinding()).insetBottom;
   }

   @Override
   protected Toolbar getToolbar() {
      return ((SettingsBinding)this.getBinding()).toolbar;
   }

   @Override
   protected Integer getTitleRes() {
      return R.string.settings;
   }

   /**
    * Order follows the screen; permission switch states are not set here, only in onResume and
    * onConfigurationChanged.
    */
   @Override
   protected void setupContent(Bundle savedInstanceState) {
      super.setupContent(savedInstanceState);
      this.initThemeRadio();
      this.initLanguageRow();
      this.initStartupTabRadio();
      this.initOffTypeRadio();
      this.initPermissionRows();
      this.initVersionRow();
      this.initBuildTapCounter();
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      // All three radio groups share this listener and are told apart by checked id. Theme ids
      // write 1, 2 or 0, matching getThemeOptionId, and mark themeChanged; the other groups only
      // write their preference.
      if (checkedId == R.id.radioThemeLight) {
         this.themeChanged = true;
         ThemeModePrefs.Instance.setThemeMode(this, 1);
      } else if (checkedId == R.id.radioThemeDark) {
         this.themeChanged = true;
         ThemeModePrefs.Instance.setThemeMode(this, 2);
      } else if (checkedId == R.id.radioThemeSystem) {
         this.themeChanged = true;
         ThemeModePrefs.Instance.setThemeMode(this, 0);
      } else if (checkedId == R.id.radioOffTypeOther) {
         OffType.INSTANCE.setOffType(this, 1);
      } else if (checkedId == R.id.radioOffTypeDefault) {
         OffType.INSTANCE.setOffType(this, 0);
      } else if (checkedId == R.id.radioStartupTabFirst) {
         StartupTabPrefs.Instance.setStartupTab(this, 0);
      } else if (checkedId == R.id.radioStartupTabSecond) {
         StartupTabPrefs.Instance.setStartupTab(this, 1);
      } else if (checkedId == R.id.radioStartupTabThird) {
         StartupTabPrefs.Instance.setStartupTab(this, 2);
      }

   }

   @Override
   public void onClick(View v) {
      int viewId = v.getId();
      if (viewId == R.id.rowWriteSettings) {
         PermissionHelper.INSTANCE.openWriteSettings(this);
      } else if (viewId == R.id.rowDeviceAdmin) {
         // When removeAdmin returns true the switch is unchecked at once; otherwise the confirm
         // dialog leads to the admin request.
         if (AdminPolicy.INSTANCE.removeAdmin(this)) {
            ((SettingsBinding)this.getBinding()).switchAdmin.setChecked(false);
         } else {
            this.showDeviceAdminDialog();
         }
      } else if (viewId == R.id.rowAccess) {
         // If ScreenLockHelper reports disabled, a confirm dialog comes first; if enabled, the
         // accessibility settings open directly, with a toast when that fails.
         if (!ScreenLockHelper.INSTANCE.isEnabled(this)) {
            this.showAccessibilityDialog();
         } else if (!PermissionHelper.INSTANCE.openAccessibilitySettings(this, null)) {
            this.showToastRes(R.string.error_open_settings, Toast.LENGTH_LONG);
         }
      } else if (viewId == R.id.rowExactAlarm) {
         PermissionHelper.INSTANCE.openExactAlarmSettings(this);
      } else if (viewId == R.id.rowNotification) {
         PermissionHelper.INSTANCE.openNotificationSettings(this);
      } else if (viewId == R.id.rowLanguage) {
         this.openLocaleSettings();
      } else if (viewId == R.id.rowRateApp) {
         AppUtils.Instance.rateApp(this);
      } else if (viewId == R.id.rowDeveloperApps) {
         this.openDeveloperStore();
      } else if (viewId == R.id.textOffTypeDefault) {
         ((SettingsBinding)this.getBinding()).radioOffTypeDefault.setChecked(true);
      } else if (viewId == R.id.textOffTypeOther) {
         ((SettingsBinding)this.getBinding()).radioOffTypeOther.setChecked(true);
      } else if (viewId == R.id.rowOpenSource) {
         String title = this.getString(R.string.open_source_licenses);
         // The title is set before the licence list is started so it shows on that screen.
         OssLicensesMenuActivity.setActivityTitle(title);
         this.startActivity(new Intent(this, OssLicensesMenuActivity.class));
      }

   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // setupContent does not refresh the switches, so refreshAllToggles follows it.
      this.setupContent(null);
      this.refreshAllToggles();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // When the previous instance had changed the theme, setDecorFitsSystemWindows(false) is
      // applied to the window before super.onCreate.
      if (savedInstanceState != null && savedInstanceState.getBoolean("BUNDLE_THEME_CHANGED", false)) {
         WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
      }

      // Cleared after the saved value was read, so only a theme change made in this instance is
      // saved again.
      this.themeChanged = false;
      super.onCreate(savedInstanceState);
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
   protected void onResume() {
      super.onResume();
      // Runs on every return, including from the system screens the rows open, so switches and the
      // language label match the current state.
      this.refreshAllToggles();
      this.refreshLanguageLabel();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putBoolean("BUNDLE_THEME_CHANGED", this.themeChanged);
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
