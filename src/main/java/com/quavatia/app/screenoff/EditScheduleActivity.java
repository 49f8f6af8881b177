/*
 * An Android screen for creating or editing one alarm schedule, returned to the caller with
 * RESULT_OK on save. beforeSetContent loads the Schedule once, either from the launching intent or
 * as a fresh one with the current timeout and the default ringtone. setupContent then reads access
 * and wires the buttons, the inline time picker, the day toggles, the settings rows and the
 * switches. Clicks open dialogs whose callbacks write into the single shared schedule field. They
 * usually flip a switch so that onCheckedChanged stores the flag and refreshes its label.
 * Screen-off and music-off are gated by access and permission checks, a pending permission request
 * is rechecked once in onResume, and a configuration change keeps the typed title in pendingTitle
 * and rebinds everything.
 */
package com.quavatia.app.screenoff;

import kotlin.text.StringsKt;

import ringtone.DefaultRingtone;
import ringtone.RingtoneModel;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import manager.AccessGate;
import app.ads.TimeoutValueManager;
import app.core.AppUtils;
import app.core.BaseActivity;
import app.core.OffType;
import app.core.PermissionHelper;
import app.sleeptimer.dialog.ActionConfirmDialog;
import app.sleeptimer.dialog.RingtoneDialog;
import app.sleeptimer.dialog.TimeoutDialog;
import app.sleeptimer.dialog.TimerPickDialog;
import app.ui.binding.ScheduleTasksBinding;
import app.ui.binding.TimePickerBinding;

import com.quavatia.app.screenoff.scheduler.db.Schedule;

import androidx.core.content.IntentCompat;

import kotlin.Unit;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import screenoff.admin.AdminPolicy;

import screenlock.ScreenLockHelper;

/**
 * The activity is its own click and checked-change listener, so onClick and onCheckedChanged both
 * dispatch on the id of the view that fired.
 */
public final class EditScheduleActivity extends BaseActivity<TimePickerBinding> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public static final Companion Companion = new Companion(null);
	/**
	 * Set to true just before the user is sent to device admin or accessibility settings. onResume
	 * clears it and rechecks permissions once.
	 */
	private boolean awaitingPermission;
	/**
	 * True when the intent carried a schedule. It chooses the Save or Add button text and the edit
	 * or add title, so it must be set by loadSchedule before those read it.
	 */
	private boolean editing;
	/**
	 * Taken from AccessGate.checkAccess in each setupContent call. It decides whether the
	 * screen-off and music-off rows work, and both permission checks read it first.
	 */
	private boolean hasAccess;
	/**
	 * Holds the typed title across the rebuild in onConfigurationChanged. bindViews prefers it
	 * over the schedule name and then clears it.
	 */
	private String pendingTitle;
	/**
	 * The one Schedule being edited, shared by every handler and dialog callback. It is assigned
	 * only in beforeSetContent, and each read goes through a null check that throws the Kotlin
	 * uninitialized-property exception.
	 */
	private Schedule schedule;

	/**
	 * Returns the included layout that holds the title field, the settings rows, the switches and
	 * the weekday labels.
	 */
	private final ScheduleTasksBinding getTasksBinding() {
		ScheduleTasksBinding binding = getBinding().includedLayout;
		Intrinsics.checkNotNullExpressionValue(binding, "includedLayout");
		return binding;
	}

	/**
	 * Reads the "INTENT_EXTRA_SCHEDULE" parcelable, the same key saveSchedule writes back. A
	 * missing intent or extra yields a new schedule and editing false. Setting editing is a side
	 * effect that the title and button text depend on.
	 */
	private final Schedule loadSchedule() {
		Intent intent = getIntent();
		Schedule parcelable = intent != null ? IntentCompat.getParcelableExtra(intent, "INTENT_EXTRA_SCHEDULE", Schedule.class) : null;
		if (parcelable == null) {
			this.editing = false;
			Schedule newSchedule = new Schedule();
			// A new schedule starts with the current timeout from TimeoutValueManager and with the
			// title and URI string of the default ringtone.
			newSchedule.setTimeout(TimeoutValueManager.Companion.getInstance().getCurrentTimeout(this));
			DefaultRingtone.Info info = new DefaultRingtone().getInfo(this);
			newSchedule.setRingtoneTitle(info.getTitle());
			newSchedule.setRingtoneUri(info.getUri().toString());
			return newSchedule;
		}
		this.editing = true;
		return parcelable;
	}

	/**
	 * Gates only on hasAccess; no other permission is checked. On a miss it asks AccessGate for
	 * access with true, where checkPermissionsGranted passes false, and reports failure so the
	 * caller can keep the switch off.
	 */
	private final boolean checkOverlayPermission() {
		if (this.hasAccess) {
			return true;
		}
		AccessGate.INSTANCE.requestAccess(this, true);
		return false;
	}

	/**
	 * Order of checks: access first, then by off type either admin being active (default type) or
	 * the accessibility service being enabled. With showDialog false no confirm dialog is shown, but a missing
	 * access still triggers requestAccess.
	 */
	private final boolean checkPermissionsGranted(boolean showDialog) {
		if (!this.hasAccess) {
			AccessGate.INSTANCE.requestAccess(this, false);
			return false;
		}
		// The default off type needs an active device admin. Any other off type needs
		// ScreenLockHelper to be enabled.
		if (OffType.INSTANCE.isOffTypeDefault(this)) {
			if (AdminPolicy.INSTANCE.isAdminActive(this)) {
				return true;
			}
			if (showDialog) {
				showDeviceAdminDialog();
			}
			return false;
		}
		if (ScreenLockHelper.INSTANCE.isEnabled(this)) {
			return true;
		}
		if (showDialog) {
			showAccessibilityDialog();
		}
		return false;
	}

	/**
	 * Both buttons send their clicks to onClick. Only the second button's text changes, to Save
	 * when editing and Add otherwise.
	 */
	private final void setupButtons() {
		getBinding().firstButton.setOnClickListener(this);
		Button secondButton = getBinding().secondButton;
		if (this.editing) {
			secondButton.setText(R.string.buttonSave);
		} else {
			secondButton.setText(R.string.buttonAdd);
		}
		secondButton.setOnClickListener(this);
	}

	private final void bindViews() {
		Schedule schedule = null;
		// A null or blank pendingTitle falls back to the schedule name. A null name leaves the
		// text field as it is.
		if (this.pendingTitle == null || StringsKt.isBlank(this.pendingTitle)) {
			Schedule schedule2 = this.schedule;
			if (schedule2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule2 = null;
			}
			String title = schedule2.getName();
			if (title != null) {
				getTasksBinding().editText.setText(title);
			}
		} else {
			getTasksBinding().editText.setText(this.pendingTitle);
		}
		// Cleared here so that a later rebind without a new pending title falls back to the
		// schedule name.
		this.pendingTitle = null;
		getTasksBinding().settingsRowFive.setOnClickListener(this);
		getTasksBinding().settingsRowFour.setOnClickListener(this);
		// Without access the screen-off and music-off rows and switches are disabled and get no
		// listener.
		// Their labels then show the unavailable text whatever the schedule holds.
		if (this.hasAccess) {
			getTasksBinding().settingsRowThree.setOnClickListener(this);
			getTasksBinding().settingsRowTwo.setOnClickListener(this);
		} else {
			getTasksBinding().settingsRowThree.setEnabled(false);
			getTasksBinding().settingsRowTwo.setEnabled(false);
		}
		getTasksBinding().settingsRowOne.setOnClickListener(this);
		getTasksBinding().settingsRowSix.setOnClickListener(this);
		getTasksBinding().settingsGroupTwo.setOnClickListener(this);
		getTasksBinding().settingsGroupOne.setOnClickListener(this);
		// Each switch gets its checked state from the schedule before the listener is attached, so
		// this first setChecked does not call back into onCheckedChanged.
		SwitchCompat sleepTimerSwitch = getTasksBinding().autoSaveSwitch;
		Schedule schedule3 = this.schedule;
		if (schedule3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule3 = null;
		}
		sleepTimerSwitch.setChecked(schedule3.isSleepTimer());
		sleepTimerSwitch.setOnCheckedChangeListener(this);
		SwitchCompat timeoutSwitch = getTasksBinding().darkModeSwitch;
		Schedule schedule4 = this.schedule;
		if (schedule4 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule4 = null;
		}
		timeoutSwitch.setChecked(schedule4.isScreenTimeout());
		timeoutSwitch.setOnCheckedChangeListener(this);
		// Without access, vibrateSwitch and soundSwitch keep whatever checked state they had, and
		// their labels show the unavailable text instead.
		if (this.hasAccess) {
			SwitchCompat screenOffSwitch = getTasksBinding().vibrateSwitch;
			Schedule schedule5 = this.schedule;
			if (schedule5 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule5 = null;
			}
			screenOffSwitch.setChecked(schedule5.isScreenOff());
			screenOffSwitch.setOnCheckedChangeListener(this);
			SwitchCompat musicOffSwitch = getTasksBinding().soundSwitch;
			Schedule schedule6 = this.schedule;
			if (schedule6 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule6 = null;
			}
			musicOffSwitch.setChecked(schedule6.isVolumeFade());
			musicOffSwitch.setOnCheckedChangeListener(this);
		} else {
			getTasksBinding().vibrateSwitch.setEnabled(false);
			getTasksBinding().soundSwitch.setEnabled(false);
		}
		SwitchCompat alarmSwitch = getTasksBinding().notifySwitch;
		Schedule schedule7 = this.schedule;
		if (schedule7 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule7 = null;
		}
		alarmSwitch.setChecked(schedule7.isAlarmSound());
		alarmSwitch.setOnCheckedChangeListener(this);
		SwitchCompat vibrationSwitch = getTasksBinding().syncSwitch;
		Schedule schedule8 = this.schedule;
		if (schedule8 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
		} else {
			schedule = schedule8;
		}
		vibrationSwitch.setChecked(schedule.isAlarmVibration());
		vibrationSwitch.setOnCheckedChangeListener(this);
		// The labels are refreshed after all the switches are bound, so each one shows the final
		// schedule state.
		refreshSleepTimerLabel();
		refreshTimeoutLabel();
		refreshScreenOffLabel();
		refreshMusicOffLabel();
		refreshRingtoneLabel();
		refreshVibrationLabel();
		refreshSnoozeLabel();
		refreshAutoSilenceLabel();
	}

	/**
	 * Seeds the inline picker from the schedule, then adjusts the picker and time button margins
	 * for multi-window mode.
	 */
	private final void setupTimePicker() {
		boolean isInMultiWindow = AppUtils.Instance.isInMultiWindow(this);
		TimePicker timePicker = getBinding().timePicker;
		Schedule schedule = this.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		// An hour of -1 means no time was set, so the current time of day is used.
		if (schedule.getHour() == -1) {
			Calendar calendar = Calendar.getInstance();
			Intrinsics.checkNotNullExpressionValue(calendar, "getInstance(...)");
			Schedule schedule2 = this.schedule;
			if (schedule2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule2 = null;
			}
			// The current time is written into the schedule, not just the picker, so a save
			// without touching the picker keeps this time.
			schedule2.setHour(calendar.get(Calendar.HOUR_OF_DAY));
			Schedule schedule3 = this.schedule;
			if (schedule3 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule3 = null;
			}
			schedule3.setMinute(calendar.get(Calendar.MINUTE));
		}
		Schedule schedule4 = this.schedule;
		if (schedule4 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule4 = null;
		}
		int hour = schedule4.getHour();
		Schedule schedule5 = this.schedule;
		if (schedule5 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule5 = null;
		}
		// The picker gets its values before its listener is registered below.
		setTimePickerValue(hour, schedule5.getMinute());
		// Every change in the inline picker writes hour and minute straight into the schedule.
		timePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> onTimeChanged(this, view, hourOfDay, minute));
		ViewGroup.LayoutParams layoutParams = timePicker.getLayoutParams();
		ViewGroup.MarginLayoutParams lp;
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			lp = (ViewGroup.MarginLayoutParams) layoutParams;
		} else {
			lp = null;
		}
		if (lp != null) {
			// In multi-window the picker gets a 20 dp bottom margin, for example 40 px at density
			// 2.0; otherwise the margin is 0.
			lp.bottomMargin = isInMultiWindow ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, timePicker.getResources().getDisplayMetrics()) : 0;
		}
		// The time button sends its clicks to onClick. Its placement depends on multi-window mode.
		View imageButton = getBinding().imageButton;
		imageButton.setOnClickListener(this);
		ViewGroup.LayoutParams buttonLayoutParams = imageButton.getLayoutParams();
		FrameLayout.LayoutParams buttonParams;
		if (buttonLayoutParams instanceof FrameLayout.LayoutParams) {
			buttonParams = (FrameLayout.LayoutParams) buttonLayoutParams;
		} else {
			buttonParams = null;
		}
		if (buttonParams != null) {
			// In multi-window the button sits centered at the bottom with no margins, and the
			// return ends the method. Otherwise it gets a 12 dp end and bottom margin, for example
			// 36 px at density 3.0, and sits at the bottom end.
			if (isInMultiWindow) {
				buttonParams.bottomMargin = 0;
				buttonParams.setMarginEnd(0);
				buttonParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				return;
			}
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, imageButton.getResources().getDisplayMetrics());
			buttonParams.bottomMargin = margin;
			buttonParams.setMarginEnd(margin);
			buttonParams.gravity = Gravity.END | Gravity.BOTTOM;
		}
	}

	/**
	 * The picker view is not used. Only the two values are copied into the schedule.
	 */
	private static final void onTimeChanged(EditScheduleActivity activity, TimePicker view, int hour, int minute) {
		Schedule schedule = activity.schedule;
		Schedule schedule2 = null;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		schedule.setHour(hour);
		Schedule schedule3 = activity.schedule;
		if (schedule3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
		} else {
			schedule2 = schedule3;
		}
		schedule2.setMinute(minute);
	}

	/**
	 * Sets the selected state of label3 through label9 from the Monday through Sunday flags in
	 * that order. onClick toggles the state later.
	 */
	private final void setupDayToggles() {
		TextView mondayText = getTasksBinding().label3;
		Schedule schedule = this.schedule;
		Schedule schedule2 = null;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		mondayText.setSelected(schedule.isMonday());
		mondayText.setOnClickListener(this);
		TextView tuesdayText = getTasksBinding().label4;
		Schedule schedule3 = this.schedule;
		if (schedule3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule3 = null;
		}
		tuesdayText.setSelected(schedule3.isTuesday());
		tuesdayText.setOnClickListener(this);
		TextView wednesdayText = getTasksBinding().label5;
		Schedule schedule4 = this.schedule;
		if (schedule4 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule4 = null;
		}
		wednesdayText.setSelected(schedule4.isWednesday());
		wednesdayText.setOnClickListener(this);
		TextView thursdayText = getTasksBinding().label6;
		Schedule schedule5 = this.schedule;
		if (schedule5 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule5 = null;
		}
		thursdayText.setSelected(schedule5.isThursday());
		thursdayText.setOnClickListener(this);
		TextView fridayText = getTasksBinding().label7;
		Schedule schedule6 = this.schedule;
		if (schedule6 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule6 = null;
		}
		fridayText.setSelected(schedule6.isFriday());
		fridayText.setOnClickListener(this);
		TextView saturdayText = getTasksBinding().label8;
		Schedule schedule7 = this.schedule;
		if (schedule7 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule7 = null;
		}
		saturdayText.setSelected(schedule7.isSaturday());
		saturdayText.setOnClickListener(this);
		TextView sundayText = getTasksBinding().label9;
		Schedule schedule8 = this.schedule;
		if (schedule8 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
		} else {
			schedule2 = schedule8;
		}
		sundayText.setSelected(schedule2.isSunday());
		sundayText.setOnClickListener(this);
	}

	/**
	 * Does nothing when AppUtils reports the activity dead. Otherwise it shows a confirm dialog of
	 * kind 2 whose answer goes to onDeviceAdminDialogResult.
	 */
	private final void showDeviceAdminDialog() {
		if (AppUtils.Instance.isActivityDead(this)) {
			return;
		}
		new ActionConfirmDialog(this, 2, false, ok -> onDeviceAdminDialogResult(this, ok)).show();
	}

	/**
	 * On confirm, awaitingPermission is set before the device admin request, so onResume rechecks
	 * after the user returns. Unit is returned because the callback is a Kotlin function type.
	 */
	private static final Unit onDeviceAdminDialogResult(EditScheduleActivity activity, boolean ok) {
		if (ok) {
			activity.awaitingPermission = true;
			PermissionHelper.INSTANCE.requestDeviceAdmin(activity, null);
		}
		return Unit.INSTANCE;
	}

	private final void showRingtoneDialog() {
		if (AppUtils.Instance.isActivityDead(this)) {
			return;
		}
		// The callback always stores the chosen volume first. A non-null ringtone also turns the
		// alarm sound on and stores its URI string and title.
		RingtoneDialog dialog = new RingtoneDialog(this, new RingtoneDialog.OnRingtoneSelectedListener() {
			@Override
			public void onRingtoneSelected(RingtoneModel.Ringtone info, float volume) {
				Schedule schedule = EditScheduleActivity.this.schedule;
				Schedule schedule2 = null;
				if (schedule == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule = null;
				}
				schedule.setVolume(volume);
				if (info != null) {
					Schedule schedule3 = EditScheduleActivity.this.schedule;
					if (schedule3 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("schedule");
						schedule3 = null;
					}
					schedule3.setAlarmSound(true);
					Schedule schedule4 = EditScheduleActivity.this.schedule;
					if (schedule4 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("schedule");
						schedule4 = null;
					}
					schedule4.setRingtoneUri(info.getUri().toString());
					Schedule schedule5 = EditScheduleActivity.this.schedule;
					if (schedule5 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("schedule");
						schedule5 = null;
					}
					schedule5.setRingtoneTitle(info.getTitle());
					SwitchCompat alarmSwitch = EditScheduleActivity.this.getTasksBinding().notifySwitch;
					// setChecked(true) fires onCheckedChanged, which stores the alarm flag and
					// refreshes the ringtone label. When the switch is already on, setChecked would
					// fire nothing, so the label is refreshed here directly.
					if (!alarmSwitch.isChecked()) {
						alarmSwitch.setChecked(true);
						return;
					} else {
						EditScheduleActivity.this.refreshRingtoneLabel();
						return;
					}
				}
				// With no ringtone chosen, only the volume is stored. The alarm switch is turned
				// on only if the schedule already has a ringtone; it is never turned off here.
				SwitchCompat alarmSwitch = EditScheduleActivity.this.getTasksBinding().notifySwitch;
				if (!alarmSwitch.isChecked()) {
					Schedule schedule6 = EditScheduleActivity.this.schedule;
					if (schedule6 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("schedule");
					} else {
						schedule2 = schedule6;
					}
					if (schedule2.hasRingtone()) {
						alarmSwitch.setChecked(true);
					}
				}
			}
		});
		Schedule schedule = this.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		// The dialog opens with the current schedule, from which it can show the present ringtone
		// and volume.
		dialog.show(schedule);
	}

	/**
	 * Finds the index of the schedule's timeoutMinutes in intervalValues by a linear scan. For
	 * values {5, 10, 15} and 10 minutes, checked becomes 1; with no match it stays -1 and no item
	 * is preselected. intervalLabels must match intervalValues in length and order, because which
	 * indexes both.
	 */
	private final void showIntervalDialog() {
		if (AppUtils.Instance.isActivityDead(this)) {
			return;
		}
		int[] intervals = getResources().getIntArray(R.array.intervalValues);
		Intrinsics.checkNotNullExpressionValue(intervals, "getIntArray(...)");
		int checked = -1;
		int length = intervals.length;
		int i = 0;
		while (true) {
			if (i >= length) {
				break;
			}
			int it = intervals[i];
			Schedule schedule = this.schedule;
			if (schedule == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule = null;
			}
			if (it != schedule.getTimeoutMinutes()) {
				i++;
			} else {
				checked = i;
				break;
			}
		}
		new AlertDialog.Builder(this, R.style.dialogTheme).setTitle(R.string.intervalDialogTitle).setSingleChoiceItems(R.array.intervalLabels, checked, (dialog, which) -> onIntervalSelected(this, intervals, dialog, which)).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * The chosen value is stored at once. Dismissal and the auto-silence label refresh run 150 ms
	 * later on the main looper.
	 */
	private static final void onIntervalSelected(EditScheduleActivity activity, int[] intervals, DialogInterface dialog, int which) {
		Schedule schedule = activity.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		schedule.setTimeoutMinutes(intervals[which]);
		new Handler(Looper.getMainLooper()).postDelayed(() -> dismissIntervalDialog(dialog, activity), 150L);
	}

	private static final void dismissIntervalDialog(DialogInterface dialog, EditScheduleActivity activity) {
		dialog.dismiss();
		// This refreshes label23 only. No switch takes part in the auto-silence setting.
		activity.refreshAutoSilenceLabel();
	}

	/**
	 * Like showDeviceAdminDialog, but a confirm dialog of kind 1 that leads to accessibility
	 * settings.
	 */
	private final void showAccessibilityDialog() {
		if (AppUtils.Instance.isActivityDead(this)) {
			return;
		}
		new ActionConfirmDialog(this, 1, false, ok -> onAccessibilityDialogResult(this, ok)).show();
	}

	/**
	 * awaitingPermission is set before the settings open, so onResume rechecks. When
	 * openAccessibilitySettings returns false, a long toast reports the failure.
	 */
	private static final Unit onAccessibilityDialogResult(EditScheduleActivity activity, boolean ok) {
		if (ok) {
			activity.awaitingPermission = true;
			if (!PermissionHelper.INSTANCE.openAccessibilitySettings(activity, null)) {
				activity.showToastRes(R.string.permissionRequestFailed, Toast.LENGTH_LONG);
			}
		}
		return Unit.INSTANCE;
	}

	/**
	 * Needs write-settings permission. Without it only a toast is shown and the dialog does not
	 * open.
	 */
	private final void showTimeoutDialog() {
		if (AppUtils.Instance.isActivityDead(this)) {
			return;
		}
		if (PermissionHelper.INSTANCE.canWriteSettings(this)) {
			TimeoutDialog dialog = new TimeoutDialog(this);
			Schedule schedule = this.schedule;
			if (schedule == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule = null;
			}
			dialog.show(schedule.getTimeout(), new TimeoutDialog.TimeoutListener() {
				@Override
				public void onTimeoutSelected(int timeout) {
					// A timeout of zero or less is ignored, which leaves the schedule and the
					// switch unchanged.
					if (timeout > 0) {
						Schedule schedule = EditScheduleActivity.this.schedule;
						if (schedule == null) {
							Intrinsics.throwUninitializedPropertyAccessException("schedule");
							schedule = null;
						}
						schedule.setTimeout(timeout);
						Schedule schedule3 = EditScheduleActivity.this.schedule;
						if (schedule3 == null) {
							Intrinsics.throwUninitializedPropertyAccessException("schedule");
							schedule3 = null;
						}
						schedule3.setScreenTimeout(true);
						SwitchCompat timeoutSwitch = EditScheduleActivity.this.getTasksBinding().darkModeSwitch;
						// Same pattern as the alarm switch. Turning the switch on lets
						// onCheckedChanged refresh the timeout label. If it is already on, the label
						// is refreshed by hand.
						if (!timeoutSwitch.isChecked()) {
							timeoutSwitch.setChecked(true);
						} else {
							EditScheduleActivity.this.refreshTimeoutLabel();
						}
					}
				}

				@Override
				public void onClearRequested() {
					// Opens overlay settings and shows a long toast. The schedule is not changed.
					PermissionHelper.INSTANCE.openOverlaySettings(EditScheduleActivity.this, null);
					EditScheduleActivity.this.showToastRes(R.string.overlaySettingsMessage, Toast.LENGTH_LONG);
				}

				@Override
				public void onCancelled() {
				}
			});
		} else {
			showToastRes(R.string.writeSettingsRequired, Toast.LENGTH_LONG);
		}
	}

	/**
	 * The picker starts at the schedule's sleep timer value. Cancel leaves everything unchanged.
	 */
	private final void showSleepTimerDialog() {
		if (AppUtils.Instance.isActivityDead(this)) {
			return;
		}
		TimerPickDialog dialog = new TimerPickDialog(this);
		Schedule schedule = this.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		dialog.showFor(schedule.getSleepTimerTime(), new TimerPickDialog.PickListener() {
			@Override
			public void onConfirmed(int timerSeconds) {
				Schedule schedule2 = EditScheduleActivity.this.schedule;
				if (schedule2 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule2 = null;
				}
				// The confirmed value is stored before the flag and the switch, so the label
				// refresh shows the new time.
				schedule2.setSleepTimerTime(timerSeconds);
				Schedule schedule4 = EditScheduleActivity.this.schedule;
				if (schedule4 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule4 = null;
				}
				schedule4.setSleepTimer(true);
				SwitchCompat sleepTimerSwitch = EditScheduleActivity.this.getTasksBinding().autoSaveSwitch;
				// Turning autoSaveSwitch on goes through onCheckedChanged, which turns the sleep
				// timer on and refreshes its label. The else branch covers the case where no
				// callback fires.
				if (!sleepTimerSwitch.isChecked()) {
					sleepTimerSwitch.setChecked(true);
				} else {
					EditScheduleActivity.this.refreshSleepTimerLabel();
				}
			}

			@Override
			public void onCancelled() {
			}
		});
	}

	/**
	 * Same lookup as showIntervalDialog, but over snoozeValues against getSnoozeMinutes, with
	 * snoozeLabels supplying the text.
	 */
	private final void showSnoozeDialog() {
		if (AppUtils.Instance.isActivityDead(this)) {
			return;
		}
		int[] intervals = getResources().getIntArray(R.array.snoozeValues);
		Intrinsics.checkNotNullExpressionValue(intervals, "getIntArray(...)");
		int checked = -1;
		int length = intervals.length;
		int i = 0;
		while (true) {
			if (i >= length) {
				break;
			}
			int it = intervals[i];
			Schedule schedule = this.schedule;
			if (schedule == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule = null;
			}
			if (it != schedule.getSnoozeMinutes()) {
				i++;
			} else {
				checked = i;
				break;
			}
		}
		new AlertDialog.Builder(this, R.style.dialogTheme).setTitle(R.string.snoozeDialogTitle).setSingleChoiceItems(R.array.snoozeLabels, checked, (dialog, which) -> onSnoozeIntervalSelected(this, intervals, dialog, which)).setNegativeButton(R.string.cancel, null).show();
	}

	private static final void onSnoozeIntervalSelected(EditScheduleActivity activity, int[] intervals, DialogInterface dialog, int which) {
		Schedule schedule = activity.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		schedule.setSnoozeMinutes(intervals[which]);
		// The snooze interval is stored right away. Dismissal and the snooze label refresh run 150
		// ms later on the main thread.
		new Handler(Looper.getMainLooper()).postDelayed(() -> dismissSnoozeDialog(dialog, activity), 150L);
	}

	private static final void dismissSnoozeDialog(DialogInterface dialog, EditScheduleActivity activity) {
		dialog.dismiss();
		activity.refreshSnoozeLabel();
	}

	/**
	 * Opens a dialog set to the schedule's time, with is24HourView false. It is an alternative to
	 * the inline picker.
	 */
	private final void showTimePickerDialog() {
		if (AppUtils.Instance.isActivityDead(this)) {
			return;
		}
		TimePickerDialog.OnTimeSetListener onTimeSetListener = (view, hourOfDay, minute) -> onTimeSet(this, view, hourOfDay, minute);
		Schedule schedule = this.schedule;
		Schedule schedule2 = null;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		int hour = schedule.getHour();
		Schedule schedule3 = this.schedule;
		if (schedule3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
		} else {
			schedule2 = schedule3;
		}
		new TimePickerDialog(this, onTimeSetListener, hour, schedule2.getMinute(), false).show();
	}

	/**
	 * Stores the time, then moves the inline picker to match. Its change listener then writes the
	 * same values into the schedule again.
	 */
	private static final void onTimeSet(EditScheduleActivity activity, TimePicker view, int hour, int minute) {
		Schedule schedule = activity.schedule;
		Schedule schedule2 = null;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		schedule.setHour(hour);
		Schedule schedule3 = activity.schedule;
		if (schedule3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
		} else {
			schedule2 = schedule3;
		}
		schedule2.setMinute(minute);
		activity.setTimePickerValue(hour, minute);
	}

	/**
	 * Focus is cleared from the picker before validation so that any time still being entered
	 * there is finished first. On success the trimmed title is stored and the schedule goes back
	 * under the same extra key with RESULT_OK. An invalid schedule only shows a toast, and the
	 * screen stays open.
	 */
	private final void saveSchedule() {
		getBinding().timePicker.clearFocus();
		Schedule schedule = this.schedule;
		Schedule schedule2 = null;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		if (schedule.isValid()) {
			Schedule schedule3 = this.schedule;
			if (schedule3 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule3 = null;
			}
			// Every valid save returns the schedule enabled, whatever its earlier state.
			schedule3.setEnabled(true);
			Schedule schedule4 = this.schedule;
			if (schedule4 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule4 = null;
			}
			// The title is trimmed, so text that is only spaces is stored as an empty name.
			schedule4.setName(StringsKt.trim(String.valueOf(getTasksBinding().editText.getText())).toString());
			Intent intent = new Intent();
			Schedule schedule5 = this.schedule;
			if (schedule5 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
			} else {
				schedule2 = schedule5;
			}
			intent.putExtra("INTENT_EXTRA_SCHEDULE", schedule2);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		showToastRes(R.string.invalidSchedule, Toast.LENGTH_LONG);
	}

	/**
	 * Shows the off text when the alarm sound is off; otherwise the ringtone title that the
	 * schedule's getRingtoneLabel returns.
	 */
	private final void refreshRingtoneLabel() {
		TextView label = getTasksBinding().label2;
		Schedule schedule = this.schedule;
		Schedule schedule2 = null;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		String text;
		if (schedule.isAlarmSound()) {
			Schedule schedule3 = this.schedule;
			if (schedule3 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
			} else {
				schedule2 = schedule3;
			}
			text = schedule2.getRingtoneLabel(this);
		} else {
			text = getString(R.string.off);
			Intrinsics.checkNotNull(text);
		}
		label.setText(text);
	}

	/**
	 * Takes label23's text from getAutoSilenceText for whatever value the schedule holds.
	 */
	private final void refreshAutoSilenceLabel() {
		TextView textView = getTasksBinding().label23;
		Schedule schedule = this.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		textView.setText(schedule.getAutoSilenceText(this));
	}

	/**
	 * label11 shows on or off for the volume-fade flag, or the unavailable text without access.
	 */
	private final void refreshMusicOffLabel() {
		if (!this.hasAccess) {
			getTasksBinding().label11.setText(R.string.unavailable);
			return;
		}
		TextView textView = getTasksBinding().label11;
		Schedule schedule = this.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		textView.setText(schedule.isVolumeFade() ? getString(R.string.on) : getString(R.string.off));
	}

	/**
	 * label13 shows on or off for the screen-off flag, or the unavailable text without access.
	 */
	private final void refreshScreenOffLabel() {
		if (!this.hasAccess) {
			getTasksBinding().label13.setText(R.string.unavailable);
			return;
		}
		TextView textView = getTasksBinding().label13;
		Schedule schedule = this.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		textView.setText(schedule.isScreenOff() ? getString(R.string.on) : getString(R.string.off));
	}

	/**
	 * label15 shows the timeout text when screen timeout is on, otherwise the off string.
	 */
	private final void refreshTimeoutLabel() {
		TextView label = getTasksBinding().label15;
		Schedule schedule = this.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		String text;
		if (schedule.isScreenTimeout()) {
			Schedule schedule2 = this.schedule;
			if (schedule2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule2 = null;
			}
			text = schedule2.getTimeoutText(this);
		} else {
			text = getString(R.string.off);
			Intrinsics.checkNotNull(text);
		}
		label.setText(text);
	}

	/**
	 * label17 shows getSleepTimerText, which takes no context, when the sleep timer is on,
	 * otherwise the off string.
	 */
	private final void refreshSleepTimerLabel() {
		TextView label = getTasksBinding().label17;
		Schedule schedule = this.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		String text;
		if (schedule.isSleepTimer()) {
			Schedule schedule2 = this.schedule;
			if (schedule2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("schedule");
				schedule2 = null;
			}
			text = schedule2.getSleepTimerText();
		} else {
			text = getString(R.string.off);
			Intrinsics.checkNotNull(text);
		}
		label.setText(text);
	}

	/**
	 * label19 always shows the snooze length text, because snooze has no on/off switch here.
	 */
	private final void refreshSnoozeLabel() {
		TextView textView = getTasksBinding().label19;
		Schedule schedule = this.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		textView.setText(schedule.getSnoozeLengthText(this));
	}

	/**
	 * API 23 and later use setHour and setMinute. Older versions use the boxed setCurrentHour and
	 * setCurrentMinute.
	 */
	private final void setTimePickerValue(int hour, int minute) {
		TimePicker timePicker = getBinding().timePicker;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			timePicker.setHour(hour);
			timePicker.setMinute(minute);
			return;
		}
		timePicker.setCurrentHour(Integer.valueOf(hour));
		timePicker.setCurrentMinute(Integer.valueOf(minute));
	}

	/**
	 * label21 shows on or off for the alarm vibration flag.
	 */
	private final void refreshVibrationLabel() {
		TextView textView = getTasksBinding().label21;
		Schedule schedule = this.schedule;
		if (schedule == null) {
			Intrinsics.throwUninitializedPropertyAccessException("schedule");
			schedule = null;
		}
		textView.setText(schedule.isAlarmVibration() ? getString(R.string.on) : getString(R.string.off));
	}

	@Override
	protected TimePickerBinding createBinding() {
		TimePickerBinding inflate = TimePickerBinding.inflate(getLayoutInflater());
		Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
		return inflate;
	}

	/**
	 * The null check keeps an already loaded schedule, and the edits made to it, if this runs
	 * again.
	 */
	@Override
	protected void beforeSetContent() {
		if (this.schedule == null) {
			this.schedule = loadSchedule();
		}
	}

	@Override
	protected View getBottomView() {
		FrameLayout insetBottom = getBinding().contentFrame;
		Intrinsics.checkNotNullExpressionValue(insetBottom, "insetBottom");
		return insetBottom;
	}

	@Override
	protected Toolbar getToolbar() {
		Toolbar toolbar = getBinding().toolbar;
		Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
		return toolbar;
	}

	/**
	 * Depends on editing, so loadSchedule must already have run.
	 */
	@Override
	protected Integer getTitleRes() {
		return Integer.valueOf(this.editing ? R.string.titleEditSchedule : R.string.titleAddSchedule);
	}

	/**
	 * hasAccess is read first because bindViews depends on it. Every rebind also picks up a change
	 * in access.
	 */
	@Override
	protected void setupContent(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState);
		this.hasAccess = AccessGate.INSTANCE.checkAccess(this);
		setupButtons();
		setupTimePicker();
		setupDayToggles();
		bindViews();
	}

	/**
	 * Turning screen-off or music-off on is gated; turning either off never is. When the gate fails, the
	 * switch is set back to off with the listener removed, so the revert does not come back into
	 * this method and does not change the schedule.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView != null) {
			if (buttonView.getId() == R.id.autoSaveSwitch) {
				Schedule schedule = this.schedule;
				if (schedule == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule = null;
				}
				schedule.setSleepTimer(isChecked);
				refreshSleepTimerLabel();
				return;
			}
			if (buttonView.getId() == R.id.darkModeSwitch) {
				Schedule schedule2 = this.schedule;
				if (schedule2 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule2 = null;
				}
				schedule2.setScreenTimeout(isChecked);
				refreshTimeoutLabel();
				return;
			}
			if (buttonView.getId() == R.id.vibrateSwitch) {
				// Only a turn-on whose check fails is reverted. Passing true may open the admin or
				// accessibility dialog, and if the user grants the permission there, onResume
				// turns the switch on later.
				if (isChecked && !checkPermissionsGranted(true)) {
					SwitchCompat screenOffSwitch = getTasksBinding().vibrateSwitch;
					screenOffSwitch.setOnCheckedChangeListener(null);
					screenOffSwitch.setChecked(false);
					screenOffSwitch.setOnCheckedChangeListener(this);
					return;
				}
				Schedule schedule3 = this.schedule;
				if (schedule3 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule3 = null;
				}
				schedule3.setScreenOff(isChecked);
				refreshScreenOffLabel();
				return;
			}
			if (buttonView.getId() == R.id.soundSwitch) {
				// Music-off is gated only by access, through checkOverlayPermission.
				if (isChecked && !checkOverlayPermission()) {
					SwitchCompat musicOffSwitch = getTasksBinding().soundSwitch;
					musicOffSwitch.setOnCheckedChangeListener(null);
					musicOffSwitch.setChecked(false);
					musicOffSwitch.setOnCheckedChangeListener(this);
					return;
				}
				Schedule schedule4 = this.schedule;
				if (schedule4 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule4 = null;
				}
				schedule4.setVolumeFade(isChecked);
				refreshMusicOffLabel();
				return;
			}
			// notifySwitch holds the alarm sound flag. The ringtone label shows the off text while
			// it is off.
			if (buttonView.getId() == R.id.notifySwitch) {
				Schedule schedule5 = this.schedule;
				if (schedule5 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule5 = null;
				}
				schedule5.setAlarmSound(isChecked);
				refreshRingtoneLabel();
				return;
			}
			if (buttonView.getId() == R.id.syncSwitch) {
				Schedule schedule6 = this.schedule;
				if (schedule6 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule6 = null;
				}
				schedule6.setAlarmVibration(isChecked);
				refreshVibrationLabel();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Each weekday click flips the view's selected state and then
		// stores the new state: an unselected Monday becomes selected, and setMonday(true)
		// follows.
		if (v != null) {
			int id = v.getId();
			if (id == R.id.image_button) {
				showTimePickerDialog();
				return;
			}
			if (id == R.id.mondayText) {
				v.setSelected(!v.isSelected());
				Schedule schedule = this.schedule;
				if (schedule == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule = null;
				}
				schedule.setMonday(v.isSelected());
				return;
			}
			if (id == R.id.tuesdayText) {
				v.setSelected(!v.isSelected());
				Schedule schedule2 = this.schedule;
				if (schedule2 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule2 = null;
				}
				schedule2.setTuesday(v.isSelected());
				return;
			}
			if (id == R.id.wednesdayText) {
				v.setSelected(!v.isSelected());
				Schedule schedule3 = this.schedule;
				if (schedule3 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule3 = null;
				}
				schedule3.setWednesday(v.isSelected());
				return;
			}
			if (id == R.id.thursdayText) {
				v.setSelected(!v.isSelected());
				Schedule schedule4 = this.schedule;
				if (schedule4 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule4 = null;
				}
				schedule4.setThursday(v.isSelected());
				return;
			}
			if (id == R.id.fridayText) {
				v.setSelected(!v.isSelected());
				Schedule schedule5 = this.schedule;
				if (schedule5 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule5 = null;
				}
				schedule5.setFriday(v.isSelected());
				return;
			}
			if (id == R.id.saturdayText) {
				v.setSelected(!v.isSelected());
				Schedule schedule6 = this.schedule;
				if (schedule6 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule6 = null;
				}
				schedule6.setSaturday(v.isSelected());
				return;
			}
			if (id == R.id.sundayText) {
				v.setSelected(!v.isSelected());
				Schedule schedule7 = this.schedule;
				if (schedule7 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("schedule");
					schedule7 = null;
				}
				schedule7.setSunday(v.isSelected());
				return;
			}
			if (id == R.id.settingsRowFive) {
				showSleepTimerDialog();
				return;
			}
			if (id == R.id.settingsRowFour) {
				showTimeoutDialog();
				return;
			}
			// Turning screen-off off needs no check; turning it on needs permissions. The setChecked
			// call then runs onCheckedChanged, which checks again.
			if (id == R.id.settingsRowThree) {
				SwitchCompat screenOffSwitch = getTasksBinding().vibrateSwitch;
				if (screenOffSwitch.isChecked() || checkPermissionsGranted(true)) {
					screenOffSwitch.setChecked(!screenOffSwitch.isChecked());
				}
				return;
			}
			if (id == R.id.settingsRowTwo) {
				SwitchCompat musicOffSwitch = getTasksBinding().soundSwitch;
				// Turning music-off on needs access; turning it off is always allowed.
				if (musicOffSwitch.isChecked() || checkOverlayPermission()) {
					musicOffSwitch.setChecked(!musicOffSwitch.isChecked());
				}
				return;
			}
			if (id == R.id.settingsRowOne) {
				showRingtoneDialog();
				return;
			}
			// The vibration switch is not gated; toggling it goes through onCheckedChanged.
			if (id == R.id.settingsRowSix) {
				SwitchCompat vibrationSwitch = getTasksBinding().syncSwitch;
				vibrationSwitch.setChecked(!vibrationSwitch.isChecked());
				return;
			}
			if (id == R.id.settingsGroupTwo) {
				showSnoozeDialog();
				return;
			}
			if (id == R.id.settingsGroupOne) {
				showIntervalDialog();
				return;
			}
			// Finishes without setResult, so the caller gets Android's default RESULT_CANCELED.
			if (id == R.id.rightButton) {
				finish();
				return;
			}
			// saveSchedule finishes only when the schedule is valid.
			if (id == R.id.saveButton) {
				saveSchedule();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Intrinsics.checkNotNullParameter(newConfig, "newConfig");
		super.onConfigurationChanged(newConfig);
		// The title is trimmed and kept before the rebuild, because bindViews otherwise resets the
		// field to the schedule name.
		this.pendingTitle = StringsKt.trim(String.valueOf(getTasksBinding().editText.getText())).toString();
		// Rebinds every view, recheck of access included, on the same schedule object, so edits
		// made so far are kept.
		setupContent(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intrinsics.checkNotNullParameter(item, "item");
		// The toolbar home button closes the screen like the cancel button, without a result.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This clears the flag before checking, so one permission request leads to only one recheck.
	 * The check runs with showDialog false so that coming back from settings does not open the
	 * dialog again. Only the screen-off switch is turned on, and that goes through
	 * onCheckedChanged.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.awaitingPermission) {
			this.awaitingPermission = false;
			if (checkPermissionsGranted(false)) {
				getTasksBinding().vibrateSwitch.setChecked(true);
			}
		}
	}

	/**
	 * Has no members. The public constructor with the marker only delegates to the private one.
	 */
	public static final class Companion {
		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}

		private Companion() {
		}
	}
}
