/*
 * Drives the sleep timer screen. It has a dial, six editable presets and four collapsible option
 * sections, whose state is read from and written to the SleepTimerSettings singleton. A
 * SleepTimerService is bound and a broadcast receiver registered in onStart and onResume, and both
 * are released in onStop and onDestroy. Service state reaches the dial through the
 * ServiceConnection and through the receiver's update, stop and start/stop broadcasts. Most
 * checkbox changes are saved at once, but screen-off, Bluetooth and black overlay also involve a
 * permission step, and their boxes are checked again against settings and permissions on every
 * resume. Preset indices and minutes are stored as view tags and compared with the maximum
 * remaining time.
 */
package com.quavatia.app.screenoff.sleeptimer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.widget.PermissionInfoView;
import com.quavatia.app.screenoff.widget.TimerLayout;

import app.core.BaseFragment;
import app.core.AppUtils;
import app.core.PermissionHelper;

import app.ui.binding.FragmentOptionsBinding;
import app.ui.binding.TimerPageBinding;

import app.sleeptimer.dialog.ActionConfirmDialog;
import app.sleeptimer.dialog.TimerEditDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import util.BroadcastUtils;

import java.util.Locale;

/**
 * The fragment is the single listener for every clickable row, header, preset and checkbox, and
 * for the dial, the preset edit dialog and the permission info view, so each callback dispatches
 * on a view id or an event code.
 */
public final class SleepTimerFragment extends BaseFragment<TimerPageBinding> implements View.OnClickListener, View.OnLongClickListener,
        CompoundButton.OnCheckedChangeListener, TimerLayout.OnTimerListener, TimerEditDialog.TimerListener, PermissionInfoView.OnInfoViewEventListener {
    /**
     * An empty holder instance, since Companion declares nothing beyond its constructors.
     */
    public static final Companion companion = new Companion(null);
    /**
     * True from the moment a bind is attempted until unbindTimerService runs. It stops a second
     * bind when onStart and onResume both call bindTimerService, and it keeps unbindTimerService
     * from acting when no bind was made.
     */
    private boolean bound;
    /**
     * Set only in onServiceConnected and cleared only in onServiceDisconnected. While it is null,
     * isTimerRunning reports false and the start, stop and preset paths skip their service calls.
     */
    private SleepTimerService timerService;
    /**
     * The wrapper built in onCreateView; onConfigurationChanged replaces its content with a
     * freshly created view.
     */
    private FrameLayout container;
    /**
     * The six preset views in index order 0 to 5, built by setupPresets. Until then it is null,
     * and preset clicks, preset updates and the theme highlighting do nothing.
     */
    private TextView[] presetViews;
    /**
     * Non-null only between registration and unregistration; registerTimerReceiver skips
     * registering while it is set.
     */
    private TimerReceiver receiver;
    /**
     * The preset edit dialog that is open, if any. onSaved and onCancelled clear it, and a
     * configuration change dismisses it.
     */
    private TimerEditDialog timerDialog;
    /**
     * Raised before the user is sent to grant notification access. The next onResume clears it
     * and, if a timer is running, asks the service to refresh its permission state.
     */
    private boolean awaitingPermission;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // The binder must be a SleepTimerService.LocalBinder, otherwise this cast throws.
            SleepTimerService service = ((SleepTimerService.LocalBinder) binder).getService();
            // The dial is updated before the field is assigned, so isTimerRunning inside
            // applyServiceState still sees the old value, which is null on the first connection.
            // updateMaxTime runs after the assignment so it can clamp a running timer to the
            // limit.
            applyServiceState(service);
            timerService = service;
            updateMaxTime();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The platform calls this when the connection is lost, not after unbindService, so
            // after an unbind the field can still hold the service.
            timerService = null;
        }
    };

    /**
     * Binds with BIND_AUTO_CREATE. The result arrives asynchronously in serviceConnection, so
     * timerService is usually still unset when this method returns.
     */
    private final void bindTimerService() {
        if (this.bound) {
            return;
        }
        Context context = getContext();
        // Without an attached context nothing is bound and the flag stays false, so a later call
        // can try again.
        if (context == null) {
            return;
        }
        // The flag is raised before the call, so repeated calls return early even while the
        // connection is still pending.
        this.bound = true;
        Intent intent = new Intent(context, SleepTimerService.class);
        intent.setComponent(new ComponentName(context, SleepTimerService.class));
        try {
            // If binding throws, the service is started in the foreground instead on API 26 and
            // above. Below that nothing happens.
            context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception unused) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            }
        }
    }

    /**
     * Clamps a running timer and the dial to the limit from SleepTimerSettings. Example: with a
     * limit of 60 and 120 minutes left, the service is reset to 60; with 45 minutes left, the dial
     * just shows 45. The dial's maximum is set at the end in every case, including when no timer
     * runs.
     */
    private final void updateMaxTime() {
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        TimerPageBinding binding = getBinding();
        int maxTime = settings.getMaxRemainTime(getSafeContext(binding != null ? binding.timerLayout : null));
        if (isTimerRunning()) {
            int remainingMinutes = this.timerService.getRemainingMinutes();
            if (remainingMinutes > maxTime) {
                // Only the service is reset in this branch; the dial's progress is not touched
                // here.
                this.timerService.resetTimer(maxTime);
            } else {
                if (binding != null) {
                    TimerLayout timerLayout = binding.timerLayout;
                    if (timerLayout != null) {
                        timerLayout.setProgressValue(remainingMinutes);
                    }
                }
            }
        }
        if (binding != null) {
            TimerLayout timerLayout = binding.timerLayout;
            if (timerLayout != null) {
                timerLayout.setMax(maxTime);
            }
        }
    }

    /**
     * Builds a new match-parent params object on each call, one for each view added to the
     * wrapper.
     */
    private final FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns the Integer tag stored under key. It returns -1 when the tag is missing or has
     * another type, and onLongClick relies on -1 to reject views that are not presets.
     */
    private final int getTagInt(View view, int key) {
        Object tag = view.getTag(key);
        Integer value = tag instanceof Integer ? (Integer) tag : null;
        if (value != null) {
            return value;
        }
        return -1;
    }

    /**
     * All option sections, the presets and the permission info view sit in the toolbar
     * sub-binding. Every options method goes through this getter and stops when it returns null.
     */
    private final FragmentOptionsBinding getOptionsBinding() {
        TimerPageBinding binding = getBinding();
        if (binding != null) {
            return binding.toolbar;
        }
        return null;
    }

    /**
     * Handles the stop broadcast. It unlocks the dial and puts back the last used time saved in
     * settings.
     */
    private final void onTimerStopped() {
        TimerPageBinding binding = getBinding();
        if (binding == null) {
            return;
        }
        TimerLayout timerLayout = binding.timerLayout;
        if (timerLayout == null) {
            return;
        }
        timerLayout.resume();
        timerLayout.setProgressValue(SleepTimerSettings.Companion.getInstance().getLastUsedTime(getContext()));
    }

    /**
     * Takes a remaining-minutes value from the service or from the update broadcast and shows it
     * on the dial. If no running service is known it tries to bind, and bindTimerService returns
     * early when a bind is already in place. The dial is then locked.
     */
    private final void onTimerUpdated(int time) {
        TimerPageBinding binding = getBinding();
        if (binding != null && binding.timerLayout != null) {
            binding.timerLayout.setProgressValue(time);
        }
        if (!isTimerRunning()) {
            bindTimerService();
        }
        if (binding == null || binding.timerLayout == null) {
            return;
        }
        binding.timerLayout.pause();
    }

    /**
     * Applies display option 1 to the permission info view, leaves its other options at their
     * defaults, and routes its events to onInfoClick.
     */
    private final void setupPermissionInfo() {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        PermissionInfoView permissionInfoView = optionsBinding.permissionInfo;
        if (permissionInfoView == null) {
            return;
        }
        PermissionInfoView.setDisplayOptions$default(permissionInfoView, 1, null, null, 6, null);
        permissionInfoView.setOnInfoViewEventListener(this);
    }

    /**
     * Stores the index under tag_preset_index, and setPresetTime stores the minutes under
     * tag_preset_time. onLongClick, onPresetClick and the selection updates read these tags back.
     */
    private final TextView setupPresetView(TextView textView, int index, int time) {
        textView.setTag(R.id.tag_preset_index, Integer.valueOf(index));
        textView.setOnClickListener(this);
        textView.setOnLongClickListener(this);
        setPresetTime(textView, time);
        return textView;
    }

    /**
     * Saved values are put into the checkboxes before the listeners are attached, so restoring the
     * state does not write the settings back. The Bluetooth box is shown and wired only below API
     * 33, but its row and section get click listeners on every version.
     */
    private final void setupEndOptions() {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        optionsBinding.endOptionsHeader.setOnClickListener(this);
        Context context = getSafeContext(optionsBinding.endOptionsHeader);
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        CompoundButton goToHomeCheck = optionsBinding.goToHomeCheck;
        goToHomeCheck.setChecked(settings.isGoToHome(context));
        goToHomeCheck.setOnCheckedChangeListener(this);
        CompoundButton musicOffCheck = optionsBinding.musicOffCheck;
        musicOffCheck.setChecked(settings.isMusicOff(context));
        musicOffCheck.setOnCheckedChangeListener(this);
        CheckBox bluetoothCheck = optionsBinding.bluetoothCheck;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            optionsBinding.bluetoothSection.setVisibility(View.VISIBLE);
            bluetoothCheck.setVisibility(View.VISIBLE);
            bluetoothCheck.setChecked(settings.isBluetoothOff(context));
            bluetoothCheck.setOnCheckedChangeListener(this);
        }
        optionsBinding.goToHomeRow.setOnClickListener(this);
        optionsBinding.musicOffRow.setOnClickListener(this);
        optionsBinding.bluetoothRow.setOnClickListener(this);
        optionsBinding.bluetoothSection.setOnClickListener(this);
        showEndOptions(settings.isExpandEndOptions(context));
    }

    /**
     * Follows the same pattern as setupEndOptions for the volume, brightness and low-battery
     * options: saved values first, then listeners, then the saved expanded state.
     */
    private final void setupEtcOptions() {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        optionsBinding.etcOptionsHeader.setOnClickListener(this);
        Context context = getSafeContext(optionsBinding.etcOptionsHeader);
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        CompoundButton restoreVolumeCheck = optionsBinding.restoreVolumeCheck;
        restoreVolumeCheck.setChecked(settings.isRestoreVolume(context));
        restoreVolumeCheck.setOnCheckedChangeListener(this);
        CompoundButton restoreBrightnessCheck = optionsBinding.restoreBrightnessCheck;
        restoreBrightnessCheck.setChecked(settings.isRestoreBrightness(context));
        restoreBrightnessCheck.setOnCheckedChangeListener(this);
        CompoundButton finishBatteryLowCheck = optionsBinding.finishBatteryLowCheck;
        finishBatteryLowCheck.setChecked(settings.isFinishBatteryLow(context));
        finishBatteryLowCheck.setOnCheckedChangeListener(this);
        optionsBinding.restoreVolumeRow.setOnClickListener(this);
        optionsBinding.restoreBrightnessRow.setOnClickListener(this);
        optionsBinding.finishBatteryLowRow.setOnClickListener(this);
        showEtcOptions(settings.isExpandEtcOptions(context));
    }

    /**
     * Expects getPresets to return at least six entries. The indices 0 to 5 used here are the ones
     * stored on the views and later passed to onSaved and updatePresetSelection.
     */
    private final void setupPresets() {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        optionsBinding.presetsTitle.setOnClickListener(this);
        optionsBinding.presetsHeader.setOnClickListener(this);
        Context context = getSafeContext(getBinding().getRoot());
        if (context != null) {
            SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
            int[] presetTimes = settings.getPresets(context);
            TextView presetView1 = setupPresetView(optionsBinding.textPreset1, 0, presetTimes[0]);
            TextView presetView2 = setupPresetView(optionsBinding.textPreset2, 1, presetTimes[1]);
            TextView presetView3 = setupPresetView(optionsBinding.textPreset3, 2, presetTimes[2]);
            TextView presetView4 = setupPresetView(optionsBinding.textPreset4, 3, presetTimes[3]);
            TextView presetView5 = setupPresetView(optionsBinding.textPreset5, 4, presetTimes[4]);
            TextView presetView6 = setupPresetView(optionsBinding.textPreset6, 5, presetTimes[5]);
            // The array is built only when a context is available; otherwise presetViews stays
            // null and the preset features stay inert.
            this.presetViews = new TextView[]{presetView1, presetView2, presetView3, presetView4, presetView5, presetView6};
            showPresets(settings.isExpandPresets(context));
        }
    }

    private final void setupStartOptions() {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        optionsBinding.startOptionsHeader.setOnClickListener(this);
        Context context = getSafeContext(optionsBinding.startOptionsHeader);
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        CompoundButton finishAppCheck = optionsBinding.finishAppCheck;
        finishAppCheck.setChecked(settings.isFinishApp(context));
        finishAppCheck.setOnCheckedChangeListener(this);
        CompoundButton minBrightnessCheck = optionsBinding.minBrightnessCheck;
        minBrightnessCheck.setChecked(settings.isMinBrightness(context));
        minBrightnessCheck.setOnCheckedChangeListener(this);
        CompoundButton blackOverlayCheck = optionsBinding.blackOverlayCheck;
        blackOverlayCheck.setChecked(settings.isBlackOverlay(context));
        blackOverlayCheck.setOnCheckedChangeListener(this);
        optionsBinding.finishAppRow.setOnClickListener(this);
        optionsBinding.minBrightnessRow.setOnClickListener(this);
        optionsBinding.blackOverlayRow.setOnClickListener(this);
        showStartOptions(settings.isExpandStartOptions(context));
    }

    /**
     * Sizes the dial for the current window, shows the last used time, and makes the action label
     * match whether a timer is running.
     */
    private final void setupTimerLayout() {
        TimerLayout timerLayout;
        TimerPageBinding binding = getBinding();
        if (binding == null || (timerLayout = binding.timerLayout) == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = timerLayout.getLayoutParams();
        // adjustTimerWidth edits this params object in place.
        adjustTimerWidth(layoutParams);
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        timerLayout.setProgressValue(settings.getLastUsedTime(getSafeContext(getBinding().getRoot())));
        timerLayout.setOnTimerListener(this);
        timerLayout.updateActionLabel(isTimerRunning());
    }

    /**
     * Returns false whenever no service is connected, so callers treat a missing connection as a
     * stopped timer.
     */
    private final boolean isTimerRunning() {
        SleepTimerService service = this.timerService;
        if (service != null) {
            return service.isRunning();
        }
        return false;
    }

    /**
     * The setting is saved as on before the overlay permission is requested. If the permission is
     * still missing on the next resume, refreshBlackOverlayCheck turns both the box and the
     * setting off again.
     */
    private final void onBlackOverlayChanged(boolean isChecked) {
        if (isChecked) {
            SleepTimerSettings.Companion.getInstance().setBlackOverlay(getContext(), true);
            if (!PermissionHelper.INSTANCE.canDrawOverlays(getContext())) {
                super.requestOverlayPermission();
            }
            return;
        }
        SleepTimerSettings.Companion.getInstance().setBlackOverlay(getContext(), false);
    }

    /**
     * Unchecking saves false at once, with no permission check.
     */
    private final void onBluetoothChanged(boolean isChecked) {
        if (!isChecked) {
            SleepTimerSettings.Companion.getInstance().setBluetoothOff(getContext(), false);
            return;
        }
        if (super.checkBluetoothPermission()) {
            SleepTimerSettings.Companion.getInstance().setBluetoothOff(getContext(), true);
            return;
        }
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        CompoundButton bluetoothCheck = optionsBinding.bluetoothCheck;
        if (bluetoothCheck == null) {
            return;
        }
        // Checking is kept only if Bluetooth may be turned off. Otherwise the box is unchecked again,
        // with the listener detached so the revert does not call back into this method.
        bluetoothCheck.setOnCheckedChangeListener(null);
        bluetoothCheck.setChecked(false);
        bluetoothCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Checking saves screen-off as on first and then asks for permissions through
     * requestWithCallback. A denial ends in onScreenOffPermissionResult, where
     * refreshScreenOffCheck(false) finds the saved on value without permission, turns both off and
     * shows a long snackbar.
     */
    private final void onScreenOffChanged(boolean isChecked) {
        if (isChecked) {
            SleepTimerSettings.Companion.getInstance().setScreenOff(getContext(), true);
            super.requestWithCallback(true, granted -> onScreenOffPermissionResult(this, granted));
        } else {
            SleepTimerSettings.Companion.getInstance().setScreenOff(getContext(), false);
        }
    }

    /**
     * Returns Unit because it backs a Kotlin Function1 lambda. A grant needs no action because the
     * box is already checked and the setting is already saved.
     */
    private static final Unit onScreenOffPermissionResult(SleepTimerFragment fragment, boolean granted) {
        if (!granted) {
            fragment.refreshScreenOffCheck(false);
        }
        return Unit.INSTANCE;
    }

    /**
     * The device admin request follows only a confirmed dialog; a declined dialog does nothing.
     */
    private static final Unit onDeviceAdminConfirmed(View view, boolean confirmed) {
        if (confirmed) {
            PermissionHelper.INSTANCE.requestDeviceAdmin(view.getContext(), null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Accessibility settings open only when the dialog is confirmed.
     */
    private static final Unit onAccessibilityConfirmed(View view, boolean confirmed) {
        if (confirmed) {
            PermissionHelper.INSTANCE.openAccessibilitySettings(view.getContext(), null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Matches the clicked id against the six preset views and then reads the minutes from the
     * clicked view's tag. Within the limit, a running timer is reset to that value and an idle
     * dial just shows it. Above the limit, the max-time dialog appears instead. Example: with a
     * limit of 60, a 45-minute preset on an idle dial sets it to 45, and a 90-minute preset opens
     * the dialog. Ids that match no preset leave the loop with no effect.
     */
    private final void onPresetClick(int viewId, View view) {
        TextView[] views = this.presetViews;
        if (views == null) {
            return;
        }
        for (TextView presetView : views) {
            if (viewId == presetView.getId()) {
                Object tag = view.getTag(R.id.tag_preset_time);
                Number time = tag instanceof Integer ? (Integer) tag : null;
                if (time == null) {
                    return;
                }
                int minutes = time.intValue();
                if (minutes <= SleepTimerSettings.Companion.getInstance().getMaxRemainTime(getSafeContext(view))) {
                    if (isTimerRunning()) {
                        SleepTimerService service = this.timerService;
                        if (service != null) {
                            service.resetTimer(minutes);
                        }
                        return;
                    }
                    TimerPageBinding binding = getBinding();
                    if (binding != null && binding.timerLayout != null) {
                        binding.timerLayout.setProgressValue(minutes);
                    }
                    return;
                }
                showMaxTimeDialog();
                return;
            }
        }
    }

    /**
     * Picks at most one follow-up after a start. If the helper reports check 10 missing, dialog
     * type 3 is used below API 33 or when a rationale should be shown for POST_NOTIFICATIONS.
     * Otherwise the runtime request goes out through requestNotificationPermission and
     * awaitingPermission is raised. If only check 20 is missing, dialog type 4 is used.
     */
    private final void checkNotificationPermission(Context context) {
        PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
        Number dialogType;
        if (permissionHelper.isMissing(10)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                dialogType = 3;
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                dialogType = 3;
            } else {
                this.awaitingPermission = true;
                super.requestNotificationPermission();
                dialogType = null;
            }
        } else if (permissionHelper.isMissing(20)) {
            dialogType = 4;
        } else {
            dialogType = null;
        }
        if (dialogType == null) {
            return;
        }
        int type = dialogType.intValue();
        // No dialog is shown once the user chose "never show again" for this type.
        if (ActionConfirmDialog.Companion.isNeverShowAgain(context, type)) {
            return;
        }
        new ActionConfirmDialog(context, type, true, granted -> onNotificationDialogResult(this, context, granted)).show();
    }

    /**
     * Raises the waiting flag before leaving for the system settings, so onResume on the way back
     * refreshes the running service's permission state.
     */
    private static final Unit onNotificationDialogResult(SleepTimerFragment fragment, Context context, boolean confirmed) {
        if (confirmed) {
            fragment.awaitingPermission = true;
            PermissionHelper.INSTANCE.openNotificationSettings(context);
        }
        return Unit.INSTANCE;
    }

    /**
     * Registers one receiver for the service's three timer actions. onStart and onResume both call
     * this, and the null check keeps it to a single registration until unregisterTimerReceiver
     * clears the field.
     */
    private final void registerTimerReceiver() {
        if (this.receiver == null) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            TimerReceiver timerReceiver = new TimerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_START_STOP");
            filter.addAction("com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_UPDATE_TIMER");
            filter.addAction("com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_STOP_TIMER");
            BroadcastUtils.INSTANCE.registerReceiver(context, timerReceiver, filter);
            this.receiver = timerReceiver;
        }
    }

    // Narrows the timer on tall portrait screens.
    private final void adjustTimerWidth(ViewGroup.LayoutParams params) {
        // Only single-window portrait mode is considered; landscape and multi-window keep the
        // width from the layout.
        if (!AppUtils.Instance.isInMultiWindow(getActivity()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager == null) {
                return;
            }
            int width;
            int height;
            // API 30 and above read the current window bounds; older versions use the default
            // display's metrics instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
                width = bounds.width();
                height = bounds.height();
            } else {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    defaultDisplay.getMetrics(displayMetrics);
                    width = displayMetrics.widthPixels;
                    height = displayMetrics.heightPixels;
                } else {
                    width = 0;
                    height = 0;
                }
            }
            float widthPixels = width;
            // The division is done in float because widthPixels is a float. Example: a 1080x1620
            // window gives 1.5, so the width becomes 1080 / 1.5 = 720; a 1080x2400 window gives
            // about 2.22 and the width stays unchanged. Without a display both values are 0, 0 /
            // 0.0f is NaN, the comparison is false, and nothing changes.
            if (height / widthPixels <= 1.5d) {
                params.width = (int) (widthPixels / 1.5d);
            }
        }
    }

    /**
     * Appears when a chosen preset is above the limit. OK only closes the dialog; the neutral
     * button closes it and opens the premium screen through superOpenPremiumScreen.
     */
    private final void showMaxTimeDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.alert_dialog_theme);
        builder.setTitle(R.string.max_time_title);
        builder.setMessage(R.string.max_time_message);
        builder.setPositiveButton(R.string.ok, (dialogInterface, which) -> onMaxTimeDialogOk(dialogInterface, which));
        builder.setNeutralButton(R.string.max_time_action, (dialogInterface, which) -> onMaxTimeDialogAction(this, dialogInterface, which));
        builder.show();
    }

    private static final void onMaxTimeDialogOk(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private static final void onMaxTimeDialogAction(SleepTimerFragment fragment, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        fragment.superOpenPremiumScreen();
    }

    /**
     * The dialog only gives information; the null positive listener lets the button close it with
     * no further action.
     */
    private final void showPresetsInfoDialog(View view) {
        Context context = getSafeContext(view);
        if (context == null) {
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.alert_dialog_theme);
        builder.setTitle(R.string.presets_title);
        builder.setMessage(R.string.presets_help_message);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    /**
     * Each show method takes the wanted expanded state from its caller. onClick passes the flipped
     * saved flag, and setup passes the saved flag unchanged.
     */
    private final void showEndOptions(boolean expanded) {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        optionsBinding.endOptionsHeader.setSelected(expanded);
        // The header's selected state follows the expanded state.
        optionsBinding.endOptionsContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private final void showEtcOptions(boolean expanded) {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        optionsBinding.etcOptionsHeader.setSelected(expanded);
        optionsBinding.etcOptionsContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private final void showPresets(boolean expanded) {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        optionsBinding.presetsHeader.setSelected(expanded);
        optionsBinding.presetsContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private final void showStartOptions(boolean expanded) {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        optionsBinding.startOptionsHeader.setSelected(expanded);
        optionsBinding.startOptionsContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts a new timer only when none is running. The dial's value is saved as last used, the
     * service is started in the foreground, and if the service is already connected it is told to
     * start with that value. The dial is then locked, and the activity is finished when the
     * finish-app option is on. The notification check runs in both branches, including when a
     * timer was already running.
     */
    private final void startTimer() {
        TimerPageBinding binding = getBinding();
        Context context = getSafeContext(binding != null ? binding.timerLayout : null);
        if (context == null) {
            return;
        }
        // With screen-off enabled, the start is abandoned when requestWithCallback returns false. Its
        // callback later unchecks screen-off if the permission was denied.
        if (SleepTimerSettings.Companion.getInstance().isScreenOff(context) && !super.requestWithCallback(true, granted -> onStartPermissionResult(this, granted))) {
            return;
        }
        if (!isTimerRunning()) {
            TimerLayout timerLayout = binding != null ? binding.timerLayout : null;
            if (timerLayout != null) {
                int time = timerLayout.getTime();
                SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
                settings.setLastUsedTime(context, time);
                Intent intent = new Intent(context, SleepTimerService.class);
                intent.setComponent(new ComponentName(context, SleepTimerService.class));
                // ContextCompat calls startForegroundService on API 26 and above and startService
                // below.
                ContextCompat.startForegroundService(context, intent);
                // When the connection has not arrived yet, this call only starts the service and
                // startSleepTimer is not called.
                SleepTimerService sleepTimerService = this.timerService;
                if (sleepTimerService != null) {
                    sleepTimerService.startSleepTimer(time);
                }
                timerLayout.pause();
                if (settings.isFinishApp(context)) {
                    super.finishActivity();
                }
            }
        }
        checkNotificationPermission(context);
    }

    /**
     * Uses the same recovery as onScreenOffPermissionResult: a denial unchecks screen-off and
     * clears the saved setting through refreshScreenOffCheck.
     */
    private static final Unit onStartPermissionResult(SleepTimerFragment fragment, boolean granted) {
        if (!granted) {
            fragment.refreshScreenOffCheck(false);
        }
        return Unit.INSTANCE;
    }

    /**
     * Stops through the service when one is connected, and unlocks the dial in every case.
     */
    private final void stopTimer() {
        SleepTimerService service = this.timerService;
        if (service != null) {
            service.stopSleepTimer();
        }
        TimerPageBinding binding = getBinding();
        if (binding != null && binding.timerLayout != null) {
            binding.timerLayout.resume();
        }
    }

    /**
     * Brings the overlay checkbox in line with the settings and the permission while its listener
     * is detached, so these programmatic changes do not re-enter onBlackOverlayChanged. The
     * listener is attached again at the end.
     */
    private final void refreshBlackOverlayCheck() {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        CheckBox blackOverlayCheck = optionsBinding.blackOverlayCheck;
        if (blackOverlayCheck == null) {
            return;
        }
        blackOverlayCheck.setOnCheckedChangeListener(null);
        // setSelected clears the view's selected state, which is separate from its checked state.
        blackOverlayCheck.setSelected(false);
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        // There are three outcomes. Saved on with permission keeps the box checked. Saved on
        // without permission unchecks it, clears the setting and shows an indefinite snackbar.
        // Saved off leaves the box unchecked.
        if (settings.isBlackOverlay(getContext())) {
            if (PermissionHelper.INSTANCE.canDrawOverlays(getContext())) {
                blackOverlayCheck.setChecked(true);
            } else {
                blackOverlayCheck.setChecked(false);
                settings.setBlackOverlay(getContext(), false);
                showSnackBar(R.string.overlay_permission_denied, Snackbar.LENGTH_INDEFINITE);
            }
        } else {
            blackOverlayCheck.setChecked(false);
        }
        blackOverlayCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Checks a saved Bluetooth-off choice against the platform. On API 33 and above it is cleared,
     * matching setupEndOptions, which shows the option only below API 33. Below API 31 the choice
     * is kept without a check.
     */
    private final void refreshBluetoothCheck() {
        TimerPageBinding binding = getBinding();
        if (binding == null) {
            return;
        }
        Context context = getSafeContext(binding.timerLayout);
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        if (!settings.isBluetoothOff(context)) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            settings.setBluetoothOff(context, false);
            return;
        }
        if (sdkInt >= Build.VERSION_CODES.S) {
            // On API 31–32, BLUETOOTH_CONNECT is a runtime permission. The box is unchecked with the
            // listener still attached, so onBluetoothChanged(false) also saves false.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                FragmentOptionsBinding optionsBinding = getOptionsBinding();
                optionsBinding.bluetoothCheck.setChecked(false);
                showSnackBar(R.string.bluetooth_permission_denied, Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    /**
     * Uses the same detached-listener pattern as refreshBlackOverlayCheck, with permissions
     * checked through hasRequiredPermissions(true).
     */
    private final void refreshScreenOffCheck(boolean indefinite) {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        CheckBox screenOffCheck = optionsBinding.screenOffCheck;
        if (screenOffCheck == null) {
            return;
        }
        screenOffCheck.setOnCheckedChangeListener(null);
        screenOffCheck.setSelected(false);
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        if (settings.isScreenOff(getContext())) {
            // If the saved setting is on but permission is missing, both the box and the setting
            // are turned off. indefinite chooses the snackbar duration: onResume and applyTheme
            // pass true, and a denial callback passes false.
            if (super.hasRequiredPermissions(true)) {
                screenOffCheck.setChecked(true);
            } else {
                screenOffCheck.setChecked(false);
                settings.setScreenOff(getContext(), false);
                showSnackBar(R.string.screen_off_permission_denied, indefinite ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
            }
        } else {
            screenOffCheck.setChecked(false);
        }
        screenOffCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Flips the box through setChecked, so an attached onCheckedChanged listener runs just as it
     * does for a direct tap. The option rows use this to pass their taps to their checkbox.
     */
    private final void toggle(CompoundButton button) {
        if (button != null) {
            button.setChecked(!button.isChecked());
        }
    }

    /**
     * Does nothing unless a bind was attempted. The flag is cleared before unbindService, so when
     * onDestroy calls this again after onStop it returns early.
     */
    private final void unbindTimerService() {
        if (!this.bound) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        this.bound = false;
        context.unbindService(this.serviceConnection);
    }

    /**
     * Called from both onStop and onDestroy. The field is cleared each time so that
     * registerTimerReceiver registers again on the next start.
     */
    private final void unregisterTimerReceiver() {
        BroadcastUtils.INSTANCE.unregisterReceiver(getContext(), this.receiver);
        this.receiver = null;
    }

    /**
     * Indexes presetViews directly, so index must be 0 to 5 as set in setupPresets.
     */
    private final void updatePresetTime(int index, int time) {
        TextView[] views = this.presetViews;
        setPresetTime(views != null ? views[index] : null, time);
    }

    /**
     * Formats minutes as hours and minutes, two digits each. Example: 95 gives 95 / 60 = 1 and 95
     * % 60 = 35, which is "01:35", and 480 gives "08:00". The minute value is also kept in the tag
     * for clicks and limit checks.
     */
    private final void setPresetTime(TextView textView, int time) {
        String text = String.format(Locale.getDefault(), "%1$02d:%2$02d", time / 60, time % 60);
        if (textView != null) {
            textView.setText(text);
            textView.setTag(R.id.tag_preset_time, Integer.valueOf(time));
        }
    }

    /**
     * Marks the preset as selected when its minutes are above the limit from settings. Example:
     * with a limit of 60, a 90-minute preset is selected and a 45-minute preset is not.
     */
    private final void updatePresetSelection(int index) {
        TextView[] views = this.presetViews;
        if (views == null) {
            return;
        }
        TextView view = views[index];
        if (view == null) {
            return;
        }
        int maxTime = SleepTimerSettings.Companion.getInstance().getMaxRemainTime(getSafeContext(view));
        Object tag = view.getTag(R.id.tag_preset_time);
        Number time = tag instanceof Integer ? (Integer) tag : null;
        if (time != null) {
            view.setSelected(time.intValue() > maxTime);
        }
    }

    /**
     * For a running service, the remaining minutes reach the dial through onTimerUpdated, which
     * also locks it. Otherwise the dial shows the last used time.
     */
    private final void applyServiceState(SleepTimerService service) {
        if (service.isRunning()) {
            onTimerUpdated(service.getRemainingMinutes());
            TimerPageBinding binding = getBinding();
            if (binding != null && binding.timerLayout != null) {
                binding.timerLayout.pause();
            }
        } else {
            Context context = getContext();
            if (context != null) {
                TimerPageBinding binding = getBinding();
                if (binding != null && binding.timerLayout != null) {
                    binding.timerLayout.setProgressValue(SleepTimerSettings.Companion.getInstance().getLastUsedTime(context));
                }
            }
        }
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // The timer layout comes first and the option sections follow. presetViews exists only
        // once setupPresets has run.
        setupTimerLayout();
        setupPresets();
        setupEndOptions();
        setupStartOptions();
        setupEtcOptions();
        setupPermissionInfo();
    }

    /**
     * Checks the Bluetooth box with its listener attached, so onBluetoothChanged(true) runs and
     * saves the setting only if checkBluetoothPermission now passes.
     */
    public final void enableBluetoothCheck() {
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        CompoundButton bluetoothCheck = optionsBinding.bluetoothCheck;
        if (bluetoothCheck != null) {
            bluetoothCheck.setChecked(true);
        }
    }

    @Override
    protected View getRootView() {
        // Returns the page binding's frameLayout, or null before the binding exists.
        TimerPageBinding binding = getBinding();
        if (binding != null) {
            return binding.frameLayout;
        }
        return null;
    }

    /**
     * Highlights presets that exceed a limit chosen from the flags: 60 minutes when there is
     * neither a purchase nor a reward, 480 when there is either. Example: without both, a
     * 90-minute preset is marked selected; with a purchase, it is not. The dial's own limit comes
     * from updateMaxTime, which reads SleepTimerSettings rather than these flags.
     */
    @Override
    protected void applyTheme(boolean purchased, boolean rewarded) {
        int maxTime = !purchased && !rewarded ? 60 : 480;
        updateMaxTime();
        TextView[] views = this.presetViews;
        if (views != null) {
            for (TextView view : views) {
                Object tag = view.getTag(R.id.tag_preset_time);
                Number time = tag instanceof Integer ? (Integer) tag : null;
                if (time != null) {
                    view.setSelected(time.intValue() > maxTime);
                }
            }
        }
        refreshScreenOffCheck(true);
        refreshBlackOverlayCheck();
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        PermissionInfoView permissionInfoView = optionsBinding.permissionInfo;
        if (permissionInfoView != null) {
            permissionInfoView.refreshPermissions();
        }
    }

    @Override
    protected TimerPageBinding createBinding(LayoutInflater inflater, ViewGroup group) {
        return TimerPageBinding.inflate(inflater);
    }

    @Override
    public void onCancelled() {
        // Only drops the dialog reference; no preset changes.
        this.timerDialog = null;
    }

    @Override
    public void onTimeChanged(int time) {
        // Saves each dial change as the last used time, which onTimerStopped and applyServiceState
        // later show again.
        SleepTimerSettings.Companion.getInstance().setLastUsedTime(getContext(), time);
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Dispatches on the checkbox id. Screen-off, Bluetooth and black overlay go through
        // handlers that may ask for permissions, the other listed options are saved directly with
        // the new state, and unlisted ids are ignored.
        int id = checkBox.getId();
        if (id == R.id.check_go_to_home) {
            SleepTimerSettings.Companion.getInstance().setGoToHome(getSafeContext(checkBox), isChecked);
            return;
        }
        if (id == R.id.check_music_off) {
            SleepTimerSettings.Companion.getInstance().setMusicOff(getSafeContext(checkBox), isChecked);
            return;
        }
        if (id == R.id.check_screen_off) {
            onScreenOffChanged(isChecked);
            return;
        }
        if (id == R.id.check_bluetooth) {
            onBluetoothChanged(isChecked);
            return;
        }
        if (id == R.id.check_finish_app) {
            SleepTimerSettings.Companion.getInstance().setFinishApp(getSafeContext(checkBox), isChecked);
            return;
        }
        if (id == R.id.check_min_brightness) {
            SleepTimerSettings.Companion.getInstance().setMinBrightness(getSafeContext(checkBox), isChecked);
            return;
        }
        if (id == R.id.check_black_overlay) {
            onBlackOverlayChanged(isChecked);
            return;
        }
        if (id == R.id.check_restore_volume) {
            SleepTimerSettings.Companion.getInstance().setRestoreVolume(getSafeContext(checkBox), isChecked);
            return;
        }
        if (id == R.id.check_restore_brightness) {
            SleepTimerSettings.Companion.getInstance().setRestoreBrightness(getSafeContext(checkBox), isChecked);
            return;
        }
        if (id == R.id.check_finish_battery_low) {
            SleepTimerSettings.Companion.getInstance().setFinishBatteryLow(getSafeContext(checkBox), isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        // A header click flips the saved expanded flag and then shows or hides the section. A row
        // click toggles its checkbox. Any id not handled here is passed on as a possible preset
        // click.
        int id = view.getId();
        if (id == R.id.button_action) {
            onActionClick();
            return;
        }
        if (id == R.id.header_end_options) {
            SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
            boolean expanded = !settings.isExpandEndOptions(getContext());
            settings.setExpandEndOptions(getContext(), expanded);
            showEndOptions(expanded);
            return;
        }
        if (id == R.id.header_presets) {
            SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
            boolean expanded = !settings.isExpandPresets(getContext());
            settings.setExpandPresets(getContext(), expanded);
            showPresets(expanded);
            return;
        }
        if (id == R.id.header_start_options) {
            SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
            boolean expanded = !settings.isExpandStartOptions(getContext());
            settings.setExpandStartOptions(getContext(), expanded);
            showStartOptions(expanded);
            return;
        }
        if (id == R.id.header_etc_options) {
            SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
            boolean expanded = !settings.isExpandEtcOptions(getContext());
            settings.setExpandEtcOptions(getContext(), expanded);
            showEtcOptions(expanded);
            return;
        }
        if (id == R.id.row_go_to_home) {
            FragmentOptionsBinding optionsBinding = getOptionsBinding();
            toggle(optionsBinding != null ? optionsBinding.goToHomeCheck : null);
            return;
        }
        if (id == R.id.row_music_off) {
            FragmentOptionsBinding optionsBinding = getOptionsBinding();
            toggle(optionsBinding != null ? optionsBinding.musicOffCheck : null);
            return;
        }
        if (id == R.id.row_screen_off) {
            FragmentOptionsBinding optionsBinding = getOptionsBinding();
            toggle(optionsBinding != null ? optionsBinding.screenOffCheck : null);
            return;
        }
        if (id == R.id.row_bluetooth) {
            FragmentOptionsBinding optionsBinding = getOptionsBinding();
            toggle(optionsBinding != null ? optionsBinding.bluetoothCheck : null);
            return;
        }
        if (id == R.id.row_finish_app) {
            FragmentOptionsBinding optionsBinding = getOptionsBinding();
            toggle(optionsBinding != null ? optionsBinding.finishAppCheck : null);
            return;
        }
        if (id == R.id.row_min_brightness) {
            FragmentOptionsBinding optionsBinding = getOptionsBinding();
            toggle(optionsBinding != null ? optionsBinding.minBrightnessCheck : null);
            return;
        }
        if (id == R.id.row_black_overlay) {
            FragmentOptionsBinding optionsBinding = getOptionsBinding();
            toggle(optionsBinding != null ? optionsBinding.blackOverlayCheck : null);
            return;
        }
        if (id == R.id.row_restore_volume) {
            FragmentOptionsBinding optionsBinding = getOptionsBinding();
            toggle(optionsBinding != null ? optionsBinding.restoreVolumeCheck : null);
            return;
        }
        if (id == R.id.row_restore_brightness) {
            FragmentOptionsBinding optionsBinding = getOptionsBinding();
            toggle(optionsBinding != null ? optionsBinding.restoreBrightnessCheck : null);
            return;
        }
        if (id == R.id.row_finish_battery_low) {
            FragmentOptionsBinding optionsBinding = getOptionsBinding();
            toggle(optionsBinding != null ? optionsBinding.finishBatteryLowCheck : null);
            return;
        }
        if (id == R.id.presets_info) {
            showPresetsInfoDialog(view);
            return;
        }
        onPresetClick(view.getId(), view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Creates a new view through the base onCreateView and puts it in place of the wrapper's
        // content while the fragment instance stays the same. An open preset edit dialog is
        // dismissed.
        super.onConfigurationChanged(newConfig);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = super.onCreateView(inflater, null, null);
        ViewGroup group = this.container;
        if (group != null) {
            group.removeAllViews();
            group.addView(view, createLayoutParams());
        }
        TimerEditDialog dialog = this.timerDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the base view in a FrameLayout kept in container. Without an activity no new
        // wrapper is made and the earlier container, which may be null, is returned.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            FrameLayout layout = new FrameLayout(fragmentActivity);
            layout.setLayoutParams(createLayoutParams());
            layout.addView(super.onCreateView(inflater, container, savedInstanceState), createLayoutParams());
            this.container = layout;
        }
        return this.container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbindTimerService returns early here when onStop has already unbound.
        unbindTimerService();
        unregisterTimerReceiver();
    }

    @Override
    public boolean onLongClick(View view) {
        int index = getTagInt(view, R.id.tag_preset_index);
        // Only preset views carry an index tag. Other views get -1, and the long press is not
        // consumed.
        if (index >= 0) {
            Context context = getSafeContext(view);
            TimerEditDialog timerEditDialog = new TimerEditDialog(context);
            this.timerDialog = timerEditDialog;
            // The current preset time is read from the tag and is -1 if it is missing. The dialog
            // reports back through onSaved or onCancelled.
            timerEditDialog.showFor(index, getTagInt(view, R.id.tag_preset_time), this);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindTimerService and registerTimerReceiver return early when onStart has already done
        // the work.
        bindTimerService();
        registerTimerReceiver();
        updateMaxTime();
        TimerPageBinding binding = getBinding();
        TimerLayout timerLayout = binding != null ? binding.timerLayout : null;
        // The dial is locked while a timer runs and unlocked otherwise. Because binding completes
        // asynchronously, a first resume can find no service and unlock the dial;
        // applyServiceState locks it once the connection arrives.
        if (timerLayout != null) {
            if (isTimerRunning()) {
                timerLayout.pause();
            } else {
                timerLayout.resume();
            }
        }
        // The flag is used once per return from the permission screen.
        if (this.awaitingPermission) {
            this.awaitingPermission = false;
            if (isTimerRunning()) {
                SleepTimerService sleepTimerService = this.timerService;
                if (sleepTimerService != null) {
                    sleepTimerService.refreshPermissionState();
                }
            }
        }
        // Permission-dependent options are checked on every return to the screen, since
        // permissions can change in the system settings in the meantime.
        refreshScreenOffCheck(true);
        refreshBluetoothCheck();
        refreshBlackOverlayCheck();
        FragmentOptionsBinding optionsBinding = getOptionsBinding();
        if (optionsBinding == null) {
            return;
        }
        PermissionInfoView permissionInfoView = optionsBinding.permissionInfo;
        if (permissionInfoView != null) {
            permissionInfoView.refreshPermissions();
        }
    }

    @Override
    public void onStart() {
        // Paired with onStop, so the binding and the receiver exist only while the fragment is
        // started.
        super.onStart();
        bindTimerService();
        registerTimerReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unbindTimerService();
        unregisterTimerReceiver();
    }

    @Override
    public void onInfoClick(View view, int event) {
        if (event == 1) {
            Context context = view.getContext();
            Function1<Boolean, Unit> callback = confirmed -> onDeviceAdminConfirmed(view, confirmed);
            new ActionConfirmDialog(context, 2, false, callback).show();
            return;
        }
        if (event == 2) {
            Context context = view.getContext();
            Function1<Boolean, Unit> callback = confirmed -> onAccessibilityConfirmed(view, confirmed);
            new ActionConfirmDialog(context, 1, false, callback).show();
            return;
        }
        if (event == 3) {
            this.awaitingPermission = true;
            PermissionHelper.INSTANCE.openNotificationSettings(view.getContext());
            return;
        }
        if (event != 6) {
            return;
        }
        super.openPremiumScreen();
    }

    @Override
    public void onSaved(int index, int time) {
        updatePresetTime(index, time);
        updatePresetSelection(index);
        this.timerDialog = null;
    }

    @Override
    public void onActionClick() {
        if (!isTimerRunning()) {
            startTimer();
            return;
        }
        stopTimer();
    }

    /**
     * Has no members besides its two constructors; the public one ignores its argument and
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // Keeps the timer view in sync with broadcasts from the timer service.
    private final class TimerReceiver extends BroadcastReceiver {
        public TimerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if (action == null) {
                return;
            }
            switch (action) {
                case "com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_UPDATE_TIMER" -> {
                    // The minutes left come in the TIME_LEFT extra; when it is absent, the current
                    // remaining time from settings is used instead.
                    onTimerUpdated(intent.getIntExtra("TIME_LEFT", SleepTimerSettings.Companion.getInstance().getCurrentRemainTime(context)));
                }
                case "com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_STOP_TIMER" -> onTimerStopped();
                case "com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_START_STOP" -> {
                    TimerPageBinding binding = getBinding();
                    TimerLayout timerLayout = binding != null ? binding.timerLayout : null;
                    if (timerLayout == null) {
                        return;
                    }
                    if (isTimerRunning()) {
                        timerLayout.pause();
                        return;
                    }
                    timerLayout.resume();
                }
            }
        }
    }

    /**
     * The static dialog callback cannot use super, so it reaches openPremiumScreen through this
     * instance method.
     */
    private void superOpenPremiumScreen() {
        super.openPremiumScreen();
    }
}
