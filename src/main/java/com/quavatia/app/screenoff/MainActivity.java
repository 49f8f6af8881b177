/*
 * Hosts a ViewPager2 whose pages come from TabAdapter, with tab titles and tab count taken from
 * StartupTabPrefs, and passes page selection, post-resume and premium changes to each page
 * fragment it finds by the adapter's tag. Launch extras are read from the starting intent and from
 * every new intent, acted on, then removed. Permission and screen requests go through
 * activity-result launchers registered as fields. A screen-off request keeps its callback in
 * pendingCallback until screenOffLauncher returns, and the premium launcher's result either starts
 * a purchase or refreshes the tabs' themes.
 */
package com.quavatia.app.screenoff;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.install.model.AppUpdateType;

import com.quavatia.app.screenoff.manager.InAppUpdateManager;
import com.quavatia.app.screenoff.scheduler.ScheduleListFragment;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerFragment;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerService;

import app.ads.BillingManager;
import app.core.BaseActivity;
import app.core.BaseFragment;
import app.core.DailyCache;
import app.core.DevMenu;
import app.core.OffType;
import app.core.PermissionHelper;
import app.core.StartupTabPrefs;
import app.sleeptimer.dialog.ActionConfirmDialog;
import app.timeout.ui.TimeoutFragment;
import app.ui.binding.TabPagerBinding;
import callbacks.BooleanCallback;
import kotlin.Unit;
import screenlock.ScreenLockHelper;
import screenoff.admin.AdminPolicy;

/**
 * The launcher screen. It shows the three tabs (screen-off timeout, sleep timer, schedules), opens
 * the other screens from its menu, and carries out the launch extras that widgets, tiles and
 * notifications send.
 */
public final class MainActivity extends BaseActivity<TabPagerBinding> implements BillingManager.Listener {
    /**
     * Passed to InAppUpdateManager; REQUEST_CODE_WRITE_SETTINGS is passed to
     * PermissionHelper.requestWriteSettings.
     */
    private static final int REQUEST_CODE_APP_UPDATE = 1001;
    private static final int REQUEST_CODE_WRITE_SETTINGS = 1002;

    /**
     * Set only when the user confirms the dialog in requestWithCallback, and read and cleared by
     * screenOffLauncher. A second confirmed request before the user returns replaces the first
     * callback.
     */
    private BooleanCallback pendingCallback;

    /**
     * Launchers are registered as field initializers because registerForActivityResult must run
     * before the activity starts. This result is not used: onResume refreshes the missing
     * permissions when the user comes back.
     */
    private final ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            });
    /**
     * Shared by the BLUETOOTH_CONNECT and POST_NOTIFICATIONS requests, and its result is not used
     * here.
     */
    private final ActivityResultLauncher<String> runtimePermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            });
    private final ActivityResultLauncher<Intent> premiumLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // An upgrade result starts a purchase through a new BillingManager, and a
                // temporary result refreshes the tabs at once. Any other result, including a
                // cancel, does nothing.
                if (PremiumUpgradeActivity.Companion.isUpgradeResult(result.getData())) {
                    new BillingManager(this).purchase(this);
                } else if (PremiumUpgradeActivity.Companion.isTemporaryResult(result.getData())) {
                    onTemporaryPremiumGranted();
                }
            });
    private final ActivityResultLauncher<Intent> screenOffLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // The field is cleared before the callback runs, so a callback that starts another
                // request can store a new pendingCallback without it being wiped.
                BooleanCallback callback = this.pendingCallback;
                this.pendingCallback = null;
                if (callback != null) {
                    // The result code is not used; readiness is checked afresh against the chosen
                    // screen-off method.
                    callback.onResult(isScreenOffReady());
                }
            });
    private final ActivityResultLauncher<Intent> editTimeoutLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Only RESULT_OK jumps to the timeout tab, with a smooth scroll.
                if (result.getResultCode() == RESULT_OK) {
                    selectTab(0, true);
                }
            });

    @Override
    protected TabPagerBinding createBinding() {
        return TabPagerBinding.inflate(getLayoutInflater());
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return getBinding().appBar;
    }

    @Override
    protected View getBottomView() {
        return getBinding().bottomBar;
    }

    @Override
    protected Integer getTitleRes() {
        return null;
    }

    @Override
    protected Toolbar getToolbar() {
        return getBinding().toolbar;
    }

    @Override
    protected boolean showsHomeAsUp() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabPagerBinding binding = getBinding();
        binding.viewPager.setAdapter(new TabAdapter());
        // Titles are indexed by page position, so the array needs at least getTabCount entries.
        int[] titles = StartupTabPrefs.Instance.getTabTitleIds();
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> tab.setText(titles[position])).attach();
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The fragment may not exist yet when a page is first selected; then onVisible is
                // skipped.
                BaseFragment<?> fragment = getTabFragment(position);
                if (fragment != null) {
                    fragment.onVisible();
                }
            }
        });
        // Only on first creation, so a recreated activity does not reset the tab or repeat
        // onboarding and the update check.
        if (savedInstanceState == null) {
            selectTab(StartupTabPrefs.Instance.getStartupTab(this), false);
            // Onboarding comes first. The update check runs only once onboarding has been seen and
            // DailyCache allows it today.
            if (!OnboardingActivity.Companion.isOnboardingSeen(this)) {
                startActivity(new Intent(this, OnboardingActivity.class));
            } else if (DailyCache.Instance.checkAppUpdateToday(this)) {
                new InAppUpdateManager(this, AppUpdateType.FLEXIBLE, REQUEST_CODE_APP_UPDATE).checkForUpdate();
            }
        }
        // Runs on recreation too; the extras removed at the end of handleLaunchExtras keep it from
        // acting twice.
        handleLaunchExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it, and so the extras removed in
        // handleLaunchExtras are removed from the stored intent.
        setIntent(intent);
        handleLaunchExtras(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tabs show the missing permissions that this list holds.
        PermissionHelper.INSTANCE.refreshMissingPermissions(this);
        // Settings may have unlocked the developer menu, which shows the refund item.
        invalidateOptionsMenu();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Each tab fragment that has been created gets the post-resume call.
        for (int i = 0; i < StartupTabPrefs.Instance.getTabCount(); i++) {
            BaseFragment<?> fragment = getTabFragment(i);
            if (fragment != null) {
                fragment.onPostResume();
            }
        }
    }

    private void handleLaunchExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        // An out-of-range tab is ignored by selectTab; for example, 5 with three tabs leaves the
        // current page.
        if (intent.hasExtra("INTENT_EXTRA_TAB")) {
            selectTab(intent.getIntExtra("INTENT_EXTRA_TAB", 0), false);
        }
        if (intent.getBooleanExtra("INTENT_EXTRA_NO_PREMIUM", false)) {
            Snackbar.make(getBinding().container, R.string.premium_feature_message, Snackbar.LENGTH_LONG)
                    .setAction(R.string.upgrade, view -> openPremiumScreen())
                    .show();
        }
        if (intent.getBooleanExtra("INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF", false)) {
            // Asks with no callback: a dialog is shown only if the method is not ready, and its
            // outcome is not reported anywhere.
            requestWithCallback(true, null);
        }
        if (intent.getBooleanExtra("INTENT_EXTRA_PERMISSION_SYSTEM_SETTING", false)) {
            requestWriteSettings();
        }
        if (intent.getBooleanExtra("INTENT_EXTRA_PERMISSION_OVERLAY", false)) {
            requestOverlayPermission();
        }
        if (intent.getBooleanExtra("INTENT_EXTRA_TOGGLE_START_STOP_TIMER", false)) {
            // The timer service decides from this action whether to start or stop.
            Intent toggle = new Intent(this, SleepTimerService.class);
            toggle.setAction("com.quavatia.app.screenoff.sleeptimer.ACTION_TOGGLE_START_STOP_TIMER");
            startService(toggle);
        }
        // Each extra is acted on once, not again when the activity is recreated.
        intent.removeExtra("INTENT_EXTRA_TAB");
        intent.removeExtra("INTENT_EXTRA_NO_PREMIUM");
        intent.removeExtra("INTENT_EXTRA_PERMISSION_SCREEN_TURN_OFF");
        intent.removeExtra("INTENT_EXTRA_PERMISSION_SYSTEM_SETTING");
        intent.removeExtra("INTENT_EXTRA_PERMISSION_OVERLAY");
        intent.removeExtra("INTENT_EXTRA_TOGGLE_START_STOP_TIMER");
    }

    private BaseFragment<?> getTabFragment(int position) {
        // FragmentStateAdapter tags each page's fragment "f" + its item id.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + position);
        // A page not yet created, or not a BaseFragment, gives null.
        return fragment instanceof BaseFragment ? (BaseFragment<?>) fragment : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu, so the refund item follows the
        // developer-menu setting every time the activity resumes.
        menu.findItem(R.id.action_refund_list).setVisible(DevMenu.INSTANCE.isEnabled(this));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.action_edit_timeouts) {
            // Opened through a launcher so that an OK result can bring the timeout tab forward.
            editTimeoutLauncher.launch(new Intent(this, EditScreenOffTimeoutActivity.class));
        } else if (id == R.id.action_app_list) {
            startActivity(new Intent(this, AppListActivity.class));
        } else if (id == R.id.action_premium) {
            openPremiumScreen();
        } else if (id == R.id.action_onboarding) {
            startActivity(new Intent(this, OnboardingActivity.class).putExtra("INTENT_EXTRA_FROM_MENU", true));
        } else if (id == R.id.action_refund_list) {
            startActivity(new Intent(this, RefundListActivity.class));
        } else {
            // Items not handled here, such as the home button, go to the base class.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Without an ad banner the fragments get no extra bottom padding.
     */
    public final int getAdHeight() {
        return 0;
    }

    /**
     * Every "upgrade" button of the tabs ends here: it opens the premium screen, whose result
     * starts the purchase or shows the temporary premium.
     */
    public final void openPremiumScreen() {
        premiumLauncher.launch(new Intent(this, PremiumUpgradeActivity.class));
    }

    @Override
    public void onCheckPurchaseFailed() {
        // Tells the user that the purchase did not complete.
        showSnackBar(R.string.purchase_not_completed, Snackbar.LENGTH_LONG);
    }

    @Override
    public void onTemporaryPremiumGranted() {
        // Each tab fragment that exists rechecks its theme for the new premium state.
        for (int i = 0; i < StartupTabPrefs.Instance.getTabCount(); i++) {
            BaseFragment<?> fragment = getTabFragment(i);
            if (fragment != null) {
                fragment.checkThemeChange();
            }
        }
    }

    public final int getCurrentTab() {
        return getBinding().viewPager.getCurrentItem();
    }

    /**
     * Whether the app may switch Bluetooth off (offered below API 33): always below API 31, and on
     * 31-32 with BLUETOOTH_CONNECT, which is asked for when missing.
     */
    public final boolean checkBluetoothPermission() {
        // VERSION_CODES.S is API 31; below it no runtime permission is needed, and the check
        // short-circuits.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returns false at once, even if the user then grants the permission; a later call returns
        // true.
        runtimePermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT);
        return false;
    }

    /**
     * Makes sure the chosen screen-off method (device admin or accessibility service) is ready.
     * True when it already is; otherwise, when asking is allowed, it explains the permission and
     * opens its page, and the callback hears whether the method is ready once the user is back.
     */
    public final boolean requestWithCallback(boolean ask, BooleanCallback callback) {
        // Already ready: no dialog is shown and the callback is never called.
        if (isScreenOffReady()) {
            return true;
        }
        if (ask) {
            // The method is read once, so the dialog type and the permission page opened later
            // both match it. Admin gives dialog type 2, accessibility gives 1.
            boolean admin = OffType.INSTANCE.isOffTypeDefault(this);
            int dialogType = admin ? 2 : 1;
            // After "never show again" no dialog is shown, and that counts as a refusal.
            if (ActionConfirmDialog.Companion.isNeverShowAgain(this, dialogType)) {
                if (callback != null) {
                    callback.onResult(false);
                }
                return false;
            }
            // The dialog's listener returns Unit because it is a Kotlin function type.
            new ActionConfirmDialog(this, dialogType, true, ok -> {
                if (ok) {
                    this.pendingCallback = callback;
                    if (admin) {
                        PermissionHelper.INSTANCE.requestDeviceAdmin(this, screenOffLauncher);
                    } else {
                        PermissionHelper.INSTANCE.openAccessibilitySettings(this, screenOffLauncher);
                    }
                } else if (callback != null) {
                    callback.onResult(false);
                }
                return Unit.INSTANCE;
            }).show();
        }
        // False whether or not a dialog was shown; the true outcome reaches only the callback.
        return false;
    }

    private boolean isScreenOffReady() {
        // Device admin is checked when the default off type is chosen, and the accessibility
        // service otherwise.
        return OffType.INSTANCE.isOffTypeDefault(this) ? AdminPolicy.INSTANCE.isAdminActive(this) : ScreenLockHelper.INSTANCE.isEnabled(this);
    }

    /**
     * The timeout tab's header button: asks for the write-settings permission that the tab needs,
     * or, once granted, redraws the bar.
     */
    public final void requestWriteSettingsAccess() {
        // The menu is redrawn whether or not the permission is requested, so a granted permission
        // is shown on the next prepare.
        if (!PermissionHelper.INSTANCE.canWriteSettings(this)) {
            requestWriteSettings();
        }
        invalidateOptionsMenu();
    }

    /**
     * The tabs' notification-permission request (API 33+, when no rationale is due).
     */
    public final void requestNotificationPermission() {
        runtimePermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    public final void requestOverlayPermission() {
        // Goes through permissionLauncher, whose result is ignored; onResume refreshes the missing
        // permissions instead.
        PermissionHelper.INSTANCE.openOverlaySettings(this, permissionLauncher);
    }

    public final void requestWriteSettings() {
        // Shares permissionLauncher with the overlay request.
        PermissionHelper.INSTANCE.requestWriteSettings(this, REQUEST_CODE_WRITE_SETTINGS, permissionLauncher);
    }

    public final void resetAppBar() {
        // Expands the app bar with animation, which brings back a toolbar that has scrolled away.
        getBinding().appBar.setExpanded(true, true);
    }

    public final void selectTab(int position, boolean smoothScroll) {
        // Positions outside 0 to getTabCount minus 1 are ignored; for example, -1 or 3 with three
        // tabs does nothing.
        if (position >= 0 && position < StartupTabPrefs.Instance.getTabCount()) {
            getBinding().viewPager.setCurrentItem(position, smoothScroll);
        }
    }

    /**
     * Whether the chosen screen-off method is ready, when the tab needs it.
     */
    public final boolean hasRequiredPermissions(boolean screenOff) {
        // When the tab does not need screen-off, the result is true without checking anything.
        return !screenOff || isScreenOffReady();
    }

    public final void showSnackBar(int textResId, int duration) {
        // The binding's container is the anchor for every snackbar that this activity shows.
        Snackbar.make(getBinding().container, textResId, duration).show();
    }

    public final void showSnackBarText(String text, int duration) {
        Snackbar.make(getBinding().container, text, duration).show();
    }

    /**
     * Builds pages by position and takes its count from StartupTabPrefs.
     */
    private final class TabAdapter extends FragmentStateAdapter {
        TabAdapter() {
            // The activity's fragment manager holds the pages, which is where getTabFragment looks
            // for them.
            super(MainActivity.this);
        }

        @Override
        public Fragment createFragment(int position) {
            // Position 0 is the timeout tab and 1 the sleep timer; every other position gets a
            // ScheduleListFragment.
            switch (position) {
                case 0:
                    return new TimeoutFragment();
                case 1:
                    return new SleepTimerFragment();
                default:
                    return new ScheduleListFragment();
            }
        }

        @Override
        public int getItemCount() {
            return StartupTabPrefs.Instance.getTabCount();
        }
    }
}
