/*
 * Shows the user's schedules in a one- or two-column grid and keeps the list in step with edits,
 * alarm broadcasts and the clock. The adapter owns the schedule data and reports back through the
 * ScheduleListener callbacks. Those callbacks switch between the list layout and the empty layout
 * and refresh the next-alarm summary. While the fragment is resumed, a broadcast receiver and a
 * minute timer are active, and onPause removes both. Opening the editor requires write-settings
 * access, then passes through ensurePermissions, which may show a permission prompt instead; new
 * schedules are also capped by a count that depends on the premium state.
 */
package com.quavatia.app.screenoff.scheduler

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.quavatia.app.screenoff.AllPermissionsAllowActivity
import com.quavatia.app.screenoff.EditScheduleActivity
import com.quavatia.app.screenoff.R
import com.quavatia.app.screenoff.widget.PermissionInfoView
import com.google.android.material.snackbar.Snackbar
import util.BroadcastUtils
import app.ads.PremiumChecker
import app.ads.PremiumState
import app.core.AppUtils
import app.core.BaseFragment
import app.core.PermissionHelper
import app.ui.binding.PermissionDetailBinding
import app.sleeptimer.dialog.ActionConfirmDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.quavatia.app.screenoff.scheduler.db.Schedule
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class ScheduleListFragment : BaseFragment<PermissionDetailBinding>(), View.OnClickListener, ScheduleAdapter.ScheduleListener, PermissionInfoView.OnInfoViewEventListener {

    /**
     * Kept so onConfigurationChanged can change the column count of the existing grid without
     * rebuilding the list.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Holds the schedule list; getScheduleCount reads its item count, so while it is null the
     * fragment behaves as if there were no schedules.
     */
    private var scheduleAdapter: ScheduleAdapter? = null
    /**
     * Set in registerEditLauncher; openEditor launches through it with a safe call, so nothing
     * opens while it is null.
     */
    private var editScheduleLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Non-null exactly while a receiver is registered, which lets registerScheduleReceiver skip a
     * second registration.
     */
    private var scheduleReceiver: ScheduleUpdateReceiver? = null
    private var refreshTimer: Timer? = null
    /**
     * False until the first exact-alarm sync callback, letting refreshAfterPermission skip one
     * reload because setupRecyclerView has already loaded the list.
     */
    private var resumedOnce = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PermissionDetailBinding {
        return PermissionDetailBinding.inflate(inflater)
    }

    /**
     * Wires the back button, the permission panel, the editor launcher and the list. The adapter
     * created by setupRecyclerView is what every later callback and refresh works on.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        binding?.backButton?.setOnClickListener(this)
        setupPermissionInfoView()
        registerEditLauncher()
        setupRecyclerView()
    }

    override fun getRootView(): View? = binding?.recyclerView

    /**
     * Purchased users get the reset button in place of the save button, and the title is hidden;
     * otherwise the save button leads to the premium screen. The schedules are reloaded only when
     * neither purchased nor temporary premium applies, and then the permission panel and title are
     * refreshed through onVisible.
     */
    override fun applyTheme(purchased: Boolean, temporaryPremium: Boolean) {
        if (purchased) {
            binding?.saveButton?.apply {
                setOnClickListener(null)
                visibility = View.GONE
            }
            binding?.resetButton?.let {
                it.setOnClickListener(this)
                it.visibility = View.VISIBLE
            }
            binding?.titleText?.visibility = View.GONE
        } else {
            binding?.saveButton?.apply {
                setOnClickListener(this@ScheduleListFragment)
                visibility = View.VISIBLE
            }
            binding?.resetButton?.apply {
                setOnClickListener(null)
                visibility = View.GONE
            }
        }
        if (!purchased && !temporaryPremium) {
            scheduleAdapter?.loadSchedules()
        }
        binding?.permissionInfo?.refreshPermissions()
        onVisible()
    }

    /**
     * When the user is not premium and the status message is null, the title keeps whatever text
     * and visibility it already had.
     */
    override fun onVisible() {
        if (PremiumChecker.isPremium(context)) {
            binding?.titleText?.visibility = View.GONE
        } else {
            val message = PremiumState.instance.getStatusMessage(context)
            if (message != null) {
                binding?.titleText?.apply {
                    text = message
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onScheduleListItemListChanged() {
        updateViewVisibility()
    }

    /**
     * Only an enabled schedule triggers the permission check, and its result is ignored here.
     */
    override fun onScheduleListItemLoaded(schedule: Schedule?) {
        updateViewVisibility()
        if (schedule != null && schedule.isEnabled()) {
            ensurePermissions(context)
        }
    }

    /**
     * The back button opens the editor with a null schedule, which openEditor treats as adding a
     * new one and checks against the schedule limit.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.resetButton -> resetAppBar()
            R.id.saveButton -> openPremiumScreen()
            R.id.backButton -> openEditorChecked(null)
        }
    }

    /**
     * When the host handles the configuration change without being recreated, the column count is
     * recomputed here instead of in setupRecyclerView.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        gridLayoutManager?.spanCount = getSpanCount(newConfig)
    }

    /**
     * Example: landscape outside multi-window gives 2 columns; portrait, multi-window, or a null
     * configuration gives 1.
     */
    private fun getSpanCount(configuration: Configuration?): Int {
        val isMultiWindow = AppUtils.Instance.isInMultiWindow(activity)
        if (!isMultiWindow && configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2
        }
        return 1
    }

    /**
     * Paired with onResume, so broadcasts and minute ticks are handled only while the fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        unregisterScheduleReceiver()
        stopRefreshTimer()
    }

    override fun onResume() {
        super.onResume()
        registerScheduleReceiver()
        // The sync's callback ends in refreshAfterPermission, which reloads the list on every call
        // after the first and updates the layout.
        AlarmScheduler.syncExactAlarmState(context) {
            // After a permission change the callback comes from a background thread.
            CoroutineScope(Dispatchers.Main).launch { refreshAfterPermission() }
        }
        startRefreshTimer()
        binding?.permissionInfo?.refreshPermissions()
    }

    override fun onScheduleListItemShowSnackMessage(message: String, isLongTime: Boolean) {
        showSnackBarText(message, if (isLongTime) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
    }

    /**
     * Enabling a schedule triggers the permission check; the summary is refreshed either way.
     */
    override fun onScheduleListItemChanged(schedule: Schedule) {
        if (schedule.isEnabled()) {
            ensurePermissions(context)
        }
        updateCountText()
    }

    /**
     * Action types 3 to 5 open the matching system settings screen and 6 opens the premium screen;
     * any other value is ignored.
     */
    override fun onInfoClick(view: View, actionType: Int) {
        when (actionType) {
            3 -> PermissionHelper.openNotificationSettings(view.context)
            4 -> PermissionHelper.openExactAlarmSettings(view.context)
            5 -> PermissionHelper.openFullScreenIntentSettings(view.context)
            6 -> openPremiumScreen()
        }
    }

    override fun onScheduleListItemReloaded() {
        updateViewVisibility()
    }

    override fun onPostResume() {
        scheduleAdapter?.resetRemovedTimeouts()
    }

    /**
     * The extra button that switches to tab 2 is offered only when that tab is not already
     * selected.
     */
    override fun onScheduleListItemShowMessage(message: String) {
        if (isActivityDestroyed()) return
        context?.let { ctx ->
            AlertDialog.Builder(ctx, R.style.dialogTheme).apply {
                setTitle(R.string.notice)
                setMessage(message)
                setPositiveButton(R.string.ok, null)
                if (getCurrentTab() != 2) {
                    setNegativeButton(R.string.openTab) { dialog, _ ->
                        dialog.dismiss()
                        selectTab(2)
                    }
                }
                show()
            }
        }
    }

    override fun onScheduleListItemEditRequested(schedule: Schedule) {
        openEditorChecked(schedule)
    }

    private fun setupPermissionInfoView() {
        binding?.permissionInfo?.apply {
            setDisplayOptions(2, null, null)
            setOnInfoViewEventListener(this@ScheduleListFragment)
        }
    }

    /**
     * The grid is sized from the current configuration, the adapter falls back to the root view's
     * context when the fragment has none, and reloadSchedules fills the list at once.
     */
    private fun setupRecyclerView() {
        binding?.let { bind ->
            gridLayoutManager = GridLayoutManager(context, getSpanCount(resources.configuration))
            val contextForAdapter = context ?: bind.root.context
            scheduleAdapter = ScheduleAdapter(contextForAdapter, this)
            bind.recyclerView.apply {
                layoutManager = gridLayoutManager
                adapter = scheduleAdapter
            }
            scheduleAdapter?.reloadSchedules()
        }
    }

    /**
     * A RESULT_OK from the editor hands the returned schedule, or null when the result carries
     * none, to the adapter; any other result code leaves the list unchanged.
     */
    private fun registerEditLauncher() {
        editScheduleLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val schedule = result.data?.let {
                    IntentCompat.getParcelableExtra(it, "INTENT_EXTRA_SCHEDULE", Schedule::class.java)
                }
                scheduleAdapter?.refreshSchedule(schedule)
            }
        }
    }

    /**
     * Example: a free user with 4 schedules gets count 4 >= 4, so the limit dialog with an upgrade
     * button appears and the editor does not open. A premium user is stopped at 100 without that
     * button. Editing an existing schedule skips both checks.
     */
    private fun openEditor(schedule: Schedule?) {
        // Adding a new schedule is limited by the number of existing ones
        if (schedule == null) {
            val count = getScheduleCount()
            if (PremiumChecker.isPremium(context)) {
                if (count >= 100) {
                    showLimitDialog(getString(R.string.scheduleLimitPremium, 100), false)
                    return
                }
            } else if (count >= 4) {
                showLimitDialog(getString(R.string.scheduleLimitFree, 4), true)
                return
            }
        }

        val intent = Intent(context, EditScheduleActivity::class.java)
        // A null extra means the editor starts a new schedule.
        intent.putExtra("INTENT_EXTRA_SCHEDULE", schedule)
        editScheduleLauncher?.launch(intent)
    }

    /**
     * Does nothing when a receiver is already registered or the fragment has no context, so
     * repeated onResume calls register at most one receiver.
     */
    private fun registerScheduleReceiver() {
        if (scheduleReceiver != null) return
        val ctx = context ?: return
        val receiver = ScheduleUpdateReceiver()
        val filter = IntentFilter().apply {
            addAction("com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_SCHEDULE_UPDATE")
            addAction("com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_START")
            addAction("com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_STOP")
            addAction("com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_SNOOZE")
            addAction("com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_SNOOZED_ALARM_DISMISS")
        }
        BroadcastUtils.registerReceiver(ctx, receiver, filter)
        scheduleReceiver = receiver
    }

    private fun unregisterScheduleReceiver() {
        // Clearing the field afterwards lets the next onResume register a fresh receiver.
        BroadcastUtils.unregisterReceiver(context, scheduleReceiver)
        scheduleReceiver = null
    }

    /**
     * Each tick runs on the timer's own thread, so the work is moved to the main thread before the
     * summary and every row are redrawn.
     */
    private fun startRefreshTimer() {
        refreshTimer?.cancel() ?: Timer().also { refreshTimer = it }
        // First tick at the start of the next minute, then every minute
        val delay = (60L - Calendar.getInstance().get(Calendar.SECOND)) * 1000
        refreshTimer!!.schedule(object : TimerTask() {
            override fun run() {
                CoroutineScope(Dispatchers.Main).launch {
                    updateCountText()
                    scheduleAdapter?.notifyDataSetChanged()
                }
            }
        }, delay, 60000L)
    }

    private fun stopRefreshTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * The non-null assertion holds because a positive count can only come from an existing
     * adapter; with no schedules the summary text is left as it was.
     */
    private fun updateCountText() {
        if (getScheduleCount() > 0) {
            binding?.summaryText?.let {
                it.text = scheduleAdapter!!.nextAlarmText
            }
        }
    }

    /**
     * Skips setting a visibility the view already has; a null view is ignored.
     */
    private fun setVisibilityIfChanged(view: View?, visibility: Int) {
        if (view != null && view.visibility != visibility) {
            view.visibility = visibility
        }
    }

    /**
     * Switches between two exclusive layouts: with schedules, the list and summary show while the
     * ad container and permission list hide; with none, the reverse.
     */
    private fun updateViewVisibility() {
        val bind = binding ?: return
        if (getScheduleCount() > 0) {
            setVisibilityIfChanged(bind.adContainer, View.GONE)
            setVisibilityIfChanged(bind.summaryText, View.VISIBLE)
            setVisibilityIfChanged(bind.recyclerView, View.VISIBLE)
            setVisibilityIfChanged(bind.permissionList, View.GONE)
            updateCountText()
        } else {
            setVisibilityIfChanged(bind.adContainer, View.VISIBLE)
            setVisibilityIfChanged(bind.summaryText, View.GONE)
            setVisibilityIfChanged(bind.recyclerView, View.GONE)
            setVisibilityIfChanged(bind.permissionList, View.VISIBLE)
        }
    }

    /**
     * Without write-settings access the user is sent to tab 0 with a snackbar. With it, the editor
     * opens only when ensurePermissions reports that nothing was shown, so after a permission
     * prompt the user must tap again.
     */
    private fun openEditorChecked(schedule: Schedule?) {
        val context = getSafeContext(binding?.summaryText) ?: return
        if (PermissionHelper.canWriteSettings(context)) {
            if (!ensurePermissions(context)) openEditor(schedule)
        } else {
            selectTab(0)
            showSnackBar(R.string.writeSettingsRequired, Snackbar.LENGTH_LONG)
        }
    }

    private fun getScheduleCount(): Int = scheduleAdapter?.itemCount ?: 0

    /**
     * Returns true when it has started a permission screen, a runtime request or a confirm dialog.
     * Returns false when nothing was shown or the context is null.
     */
    private fun ensurePermissions(context: Context?): Boolean {
        if (context == null) return false

        // More than one missing permission leads to the combined screen of type 100. If that
        // screen is marked never-show-again, false is returned without checking single
        // permissions.
        if (PermissionHelper.countMissing(20) > 1) {
            if (!PermissionHelper.isNeverShowAgain(context, 100)) {
                val intent = Intent(context, AllPermissionsAllowActivity::class.java).apply {
                    putExtra("INTENT_EXTRA_TYPE", 100)
                }
                context.startActivity(intent)
                return true
            }
            return false
        }

        // With at most one permission missing, findOtherMissing picks it, and null means there is
        // nothing to ask for.
        val missingType = PermissionHelper.findOtherMissing(20)
        if (missingType == null) return false

        // On Android 13 or later, type 10 is requested directly while no rationale is needed; when
        // a rationale is due, it falls through to the confirm dialog of type 5.
        if (missingType == 10 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                requestNotificationPermission()
                return true
            }
        }

        // Map the missing permission type to the matching confirm dialog type
        val dialogType = when (missingType) {
            10 -> 5
            30 -> 6
            40 -> 7
            50 -> 8
            else -> -1
        }

        // A dialog the user already dismissed is not shown again. Once a dialog is due, true is
        // returned even if the activity is gone and nothing is shown.
        // The never-show-again flag, which is what ActionConfirmDialog's companion isNeverShowAgain returns.
        if (dialogType != -1 && !PermissionHelper.isNeverShowAgain(context, dialogType)) {
            if (!isActivityDestroyed()) {
                ActionConfirmDialog(context, dialogType, true, null).show()
            }
            return true
        }

        return false
    }

    /**
     * The upgrade button is offered only when showUpgradeAction is true, which openEditor passes
     * for free users.
     */
    private fun showLimitDialog(message: String, showUpgradeAction: Boolean) {
        if (isActivityDestroyed()) return
        val ctx = context ?: return
        if (showUpgradeAction) {
            AlertDialog.Builder(ctx, R.style.dialogTheme).apply {
                setTitle(R.string.notice)
                setMessage(message)
                setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                setNegativeButton(R.string.upgrade) { dialog, _ ->
                    dialog.dismiss()
                    openPremiumScreen()
                }
                show()
            }
        } else {
            AlertDialog.Builder(ctx, R.style.dialogTheme).apply {
                setTitle(R.string.notice)
                setMessage(message)
                setPositiveButton(R.string.ok, null)
                show()
            }
        }
    }

    /**
     * The first call only sets resumedOnce, because the list was just loaded in setupRecyclerView;
     * later calls reload the schedules. The layout is updated on every call.
     */
    private fun refreshAfterPermission() {
        if (resumedOnce) scheduleAdapter?.reloadSchedules()
        else resumedOnce = true
        updateViewVisibility()
    }

    companion object

    /**
     * Inner class so it can reach the fragment's adapter, registered only between onResume and
     * onPause. A schedule update replaces that schedule in the adapter, while the four alarm-state
     * actions reload its states and refresh the summary. Other actions and a null intent are
     * ignored.
     */
    private inner class ScheduleUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_SCHEDULE_UPDATE" -> {
                    val schedule = BroadcastUtils.getSchedule(intent)
                    scheduleAdapter?.updateSchedule(schedule)
                }
                "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_START",
                "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_STOP",
                "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_SNOOZE",
                "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_SNOOZED_ALARM_DISMISS" -> {
                    val schedule = BroadcastUtils.getSchedule(intent)
                    scheduleAdapter?.loadStates(schedule)
                    updateCountText()
                }
            }
        }
    }
}
