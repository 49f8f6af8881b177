/*
 * Shows a snoozed alarm with a dismiss slider. Sliding calls dismissSnooze for the alarm from the
 * intent, then plays a shrinking reveal and finishes. The alarm and its snooze record are read
 * from the launching intent and again from each new intent, and they feed the label and
 * snooze-until texts. A receiver registered in setupContent closes the screen when a dismiss
 * broadcast names the shown alarm or when any alarm starts ringing. setupContent runs again on
 * configuration changes.
 */
package com.quavatia.app.screenoff

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import androidx.appcompat.widget.Toolbar
import com.quavatia.app.screenoff.scheduler.ScheduleTaskReceiver
import com.quavatia.app.screenoff.scheduler.db.ScheduleRepository
import com.quavatia.app.screenoff.widget.ActionSlider
import app.core.BaseActivity
import app.ui.binding.ScrollPanelBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.quavatia.app.screenoff.scheduler.db.Schedule
import com.quavatia.app.screenoff.scheduler.db.ScheduleAlarm
import util.BroadcastUtils
import java.util.Locale

/**
 * Screen for dismissing a snoozed alarm before it rings again. It closes
 * itself when an alarm starts ringing.
 */
class AlarmSnoozedDismissActivity : BaseActivity<ScrollPanelBinding>() {

    /**
     * With a null alarm the default label is shown and the dismiss slider does nothing.
     */
    private var alarm: Schedule? = null
    /**
     * Looked up by alarm id. When it is null, the subtitle shows the plain snooze string instead
     * of an end time.
     */
    private var snoozeRecord: ScheduleAlarm? = null
    private var receiver: BroadcastReceiver? = null

    override fun createBinding(): ScrollPanelBinding = ScrollPanelBinding.inflate(layoutInflater)
    override fun getToolbar(): Toolbar? = null
    override fun getTitleRes(): Int? = null
    override fun getBottomView(): View? = null
    override fun shouldShowOnLockScreen(): Boolean = true

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        volumeControlStream = AudioManager.STREAM_ALARM

        handleIntent(intent)
        registerActionReceiver()
        setupSliders()
        updateTexts()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterActionReceiver()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        updateTexts()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupContent(null)
    }

    // The button layout is switched off; the slider layout is always used.
    private fun isCompactLayout(): Boolean = false

    /**
     * Returns the alarm id, or -1 when there is no intent or the intent carries no alarm. The
     * callers here ignore the value.
     */
    private fun handleIntent(intent: Intent?): Long {
        intent ?: return -1
        alarm = BroadcastUtils.getSchedule(intent)
        val id = alarm?.id ?: return -1
        snoozeRecord = ScheduleRepository().getScheduleAlarm(this, id)
        return id
    }

    private fun setupSliders() {
        if (isCompactLayout()) {
            binding.firstSection.actionButton.apply {
                visibility = View.VISIBLE
                setOnClickListener { dismissSnoozedAlarm() }
            }
        } else {
            binding.firstSection.slider.apply {
                visibility = View.VISIBLE
                text = getString(R.string.dismiss).uppercase(Locale.ROOT)
                setOnSlideCompleteListener(object : ActionSlider.OnSlideCompleteListener {
                    override fun onSlideComplete(view: ActionSlider) {
                        dismissSnoozedAlarm()
                    }
                })
            }
        }
        // This closes the screen without dismissing the snooze.
        binding.firstSection.iconButton.setOnClickListener { finish() }
    }

    private fun updateTexts() {
        binding.firstSection.subtitleText.text = snoozeRecord?.let {
            getString(R.string.snooze_until, it.getTimeText(this))
        } ?: getString(R.string.snooze)

        // The early return stops default_label from overwriting a real name. A null or blank name
        // falls through to default_label.
        alarm?.let {
            if (!it.name.isNullOrBlank()) {
                binding.firstSection.labelText.text = it.name
                binding.secondSection.titleText.text = it.name
                return
            }
        }
        binding.firstSection.labelText.text = getString(R.string.default_label)
        binding.secondSection.titleText.text = getString(R.string.default_label)
    }

    private fun dismissSnoozedAlarm() {
        alarm?.let {
            // The snooze is dismissed first, then the animation ends the screen. With no alarm the
            // slide does nothing.
            ScheduleTaskReceiver.companion.dismissSnooze(this, it)
            animateDismiss()
        }
    }

    private fun animateDismiss() {
        startCircularReveal(binding.firstSection.slider,
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding.secondSection.root.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Hidden at the end because the reveal's clip is removed when it finishes,
                    // which would otherwise show the panel again.
                    binding.firstSection.root.visibility = View.GONE
                    finishAfterDelay()
                }
            })
    }

    private fun startCircularReveal(button: View, onEnd: Animator.AnimatorListener) {
        val loc = IntArray(2)
        button.getLocationInWindow(loc)
        val rect = Rect()
        // y subtracts the visible frame's top and x uses the raw window position. A 200x80 slider
        // at (100, 1500) with a frame top of 72 gives the centre (200, 1468).
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val x = loc[0] + button.width / 2
        val y = loc[1] - rect.top + button.height / 2

        val panel = binding.firstSection.root
        // The start radius is the panel's larger side, shrinking to 0 at the slider centre.
        val radius = panel.width.coerceAtLeast(panel.height).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(binding.firstSection.root, x, y, radius, 0f)
        anim.duration = 600
        anim.addListener(onEnd)
        anim.start()
    }

    private fun finishAfterDelay() {
        // Launched outside the lifecycle, so the finish runs one second later even if the activity
        // has stopped.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            finish()
        }
    }

    private fun registerActionReceiver() {
        if (receiver == null) {
            receiver = DismissReceiver().also {
                BroadcastUtils.registerReceiver(this, it, IntentFilter().apply {
                    addAction("com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_SNOOZED_ALARM_DISMISS")
                    addAction("com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_START")
                })
            }
        }
    }

    private fun unregisterActionReceiver() {
        BroadcastUtils.unregisterReceiver(this, receiver)
        receiver = null
    }

    private inner class DismissReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_SNOOZED_ALARM_DISMISS" -> {
                    // Only a dismiss of the shown alarm closes the screen.
                    val id = BroadcastUtils.getSchedule(intent)?.id ?: -1
                    // A broadcast without an alarm gives -1, so it closes the screen only if the
                    // shown alarm's id is also -1.
                    if (alarm != null && id == alarm!!.id) {
                        finish()
                    }
                }
                "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_START" ->
                    finish()
            }
        }
    }
}
