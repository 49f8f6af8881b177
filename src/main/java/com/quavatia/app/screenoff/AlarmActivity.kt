/*
 * Shows a lockscreen alarm screen whose snooze and dismiss sliders ask a bound AlarmService to act
 * on the ringing alarm, and which closes when a snooze or stop broadcast arrives. setupContent
 * sets up the window flags, back blocker, broadcast receiver, label and sliders in that order, and
 * runs again on every configuration change. The service is bound in onStart and onResume and
 * unbound in onStop and onDestroy, with the bound flag pairing these calls. When a broadcast
 * arrives, the resumed flag decides between a shrinking reveal followed by a delayed finish and an
 * immediate finish.
 */
package com.quavatia.app.screenoff

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.ViewAnimationUtils
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import com.quavatia.app.screenoff.scheduler.AlarmService
import com.quavatia.app.screenoff.widget.ActionSlider
import app.core.BaseActivity
import app.core.Language
import app.ui.binding.MainScrollBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.quavatia.app.screenoff.scheduler.db.Schedule
import util.BroadcastUtils

/**
 * Full-screen alarm screen shown over the lockscreen: the alarm label, the
 * current time and controls to snooze or dismiss the ringing alarm.
 */
class AlarmActivity : BaseActivity<MainScrollBinding>() {

    /**
     * Read from the launching intent. When it is null, the layout's own label texts stay and the
     * snooze text falls back to the plain snooze string.
     */
    private var alarm: Schedule? = null
    /**
     * Set from the binder once the connection completes and cleared on disconnect. While it is
     * null, snoozeAlarm and stopAlarm only finish the activity.
     */
    private var service: AlarmService? = null
    /**
     * Makes binding idempotent: onStart and onResume both call bindAlarmService but only the first
     * call binds, and onStop and onDestroy both unbind but only the first unbinds.
     */
    private var bound = false
    private var receiver: BroadcastReceiver? = null
    /**
     * Starts true, so a broadcast that arrives before onResume first runs still animates instead
     * of finishing at once.
     */
    private var resumed = true

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // The cast holds only when AlarmService returns its LocalBinder, which requires the
            // service to run in this process.
            service = (iBinder as AlarmService.LocalBinder).getService()
        }
        override fun onServiceDisconnected(componentName: ComponentName) {
            service = null
        }
    }

    override fun createBinding(): MainScrollBinding = MainScrollBinding.inflate(layoutInflater)
    override fun getToolbar(): Toolbar? = null
    override fun getTitleRes(): Int? = null
    override fun getBottomView(): View? = null
    override fun shouldShowOnLockScreen(): Boolean = true

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        volumeControlStream = AudioManager.STREAM_ALARM
        showOverLockscreen()
        registerBackCallback()
        registerActionReceiver()

        // Must run before showAlarmLabel, which reads alarm for the label and the snooze end time.
        intent?.let { alarm = BroadcastUtils.getSchedule(it) }
        showAlarmLabel()
        updateClock()
        setupSliders()
    }

    override fun onStart() {
        super.onStart()
        bindAlarmService()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        bindAlarmService()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onStop() {
        super.onStop()
        unbindAlarmService()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After onStop has already unbound, the bound check turns this call into a no-op.
        unbindAlarmService()
        unregisterActionReceiver()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reruns the whole setup for the new configuration. The receiver guard keeps it from
        // registering a second receiver.
        setupContent(null)
    }

    // ----- Window & alarm-ring setup ----------------------------------------

    private fun showOverLockscreen() {
        // From API 27 the activity methods replace the window flags that older releases need.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
            )
        }
        // From API 26 this also asks the keyguard to dismiss. The null callback means the result
        // is not observed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?)
                ?.requestDismissKeyguard(this, null)
        }
    }

    /** Swallows back presses; the alarm must be stopped explicitly. */
    class BackPressBlocker : OnBackPressedCallback(true) {
        /**
         * Consuming the press without calling finish keeps the alarm screen open.
         */
        override fun handleOnBackPressed() = Unit
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this, BackPressBlocker())
    }

    private fun registerActionReceiver() {
        // The null check keeps one registered receiver across repeated setupContent runs, and
        // unregisterActionReceiver clears it.
        if (receiver == null) {
            receiver = ScreenActionReceiver().also {
                BroadcastUtils.registerReceiver(this, it, IntentFilter().apply {
                    addAction("com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_SNOOZE")
                    addAction("com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_STOP")
                })
            }
        }
    }

    private fun unregisterActionReceiver() {
        BroadcastUtils.unregisterReceiver(this, receiver)
        receiver = null
    }

    private inner class ScreenActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // When resumed, the matching reveal plays and the activity finishes one second after
            // it ends. When not resumed, the activity finishes at once because the animation would
            // not be seen.
            when (intent?.action) {
                "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_STOP" ->
                    if (resumed) animateDismiss() else finish()
                "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_SNOOZE" ->
                    if (resumed) animateSnooze() else finish()
            }
        }
    }

    private fun bindAlarmService() {
        if (bound) return
        // The flag is set before bindService, so a bind that throws still counts as bound.
        bound = true
        val serviceIntent = Intent(this, AlarmService::class.java)
        try {
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            // Without a bound service the snooze and stop actions just close the screen.
        }
    }

    private fun unbindAlarmService() {
        if (!bound) return
        bound = false
        unbindService(serviceConnection)
    }

    // ----- Content -----------------------------------------------------------

    private fun showAlarmLabel() {
        binding.firstSection.iconImage.startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.ringing))
        // A null or blank name leaves all three sections showing the layout's texts.
        val label = alarm?.name
        if (label != null && !label.isBlank()) {
            binding.firstSection.messageText.text = label
            binding.secondSection.titleText.text = label
            binding.thirdSection.secondText.text = label
        }
        // With a known alarm the snooze text includes the time the snooze would end; otherwise it is
        // the plain "snooze" string.
        binding.thirdSection.firstText.text = alarm?.let {
            getString(R.string.snooze_until, it.getSnoozeEndText(this))
        } ?: getString(R.string.snooze)
    }

    private fun updateClock() {
        // Only the 12-hour pattern is replaced, with the pattern supplied by Language.
        binding.firstSection.clockView.setFormat12Hour(Language.INSTANCE.getTimeFormat())
    }

    // The button layout is switched off; the slider layout is always used.
    private fun isCompactLayout(): Boolean = false

    // ----- Actions & animations ---------------------------------------------

    private fun setupSliders() {
        val content = binding.firstSection

        if (isCompactLayout()) {
            content.topLayout.visibility = View.VISIBLE
            content.bottomLayout.visibility = View.GONE
            content.rightButton.setOnClickListener { snoozeAlarm() }
            content.leftButton.setOnClickListener { stopAlarm() }
        } else {
            content.bottomLayout.visibility = View.VISIBLE
            content.topLayout.visibility = View.GONE
            // The slider captions are the snooze and dismiss strings in upper case.
            content.unlockSlider.text = getString(R.string.snooze).uppercase()
            content.unlockSlider.setOnSlideCompleteListener(object : ActionSlider.OnSlideCompleteListener {
                override fun onSlideComplete(view: ActionSlider) {
                    // Only asks the service to snooze and does not finish here. With a service,
                    // the screen stays open until a snooze or stop broadcast reaches the receiver.
                    snoozeAlarm()
                }
            })
            content.cancelSlider.text = getString(R.string.dismiss).uppercase()
            content.cancelSlider.setOnSlideCompleteListener(object : ActionSlider.OnSlideCompleteListener {
                override fun onSlideComplete(view: ActionSlider) {
                    stopAlarm()
                }
            })
        }
    }

    /** Runs a shrinking circular reveal centred on the given view. */
    private fun startCircularReveal(button: View, onEnd: Animator.AnimatorListener) {
        // Centre of the button inside firstSection.root, where the reveal reads it: a 200x80
        // button at (100, 1500) in the window, in a panel at (0, 72), gives (200, 1468).
        val loc = IntArray(2)
        button.getLocationInWindow(loc)
        val origin = IntArray(2)
        binding.firstSection.root.getLocationInWindow(origin)
        val x = loc[0] - origin[0] + button.width / 2
        val y = loc[1] - origin[1] + button.height / 2
        val panel = binding.firstSection.root
        // The larger side of the panel is the start radius. For a 1080x1920 panel it is 1920, and
        // it shrinks to 0 at the button centre.
        val radius = panel.width.coerceAtLeast(panel.height).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(binding.firstSection.root, x, y, radius, 0f)
        anim.duration = 600
        anim.addListener(onEnd)
        anim.start()
    }

    /** Snoozes the ringing alarm through the bound service, or just closes the screen without one. */
    private fun snoozeAlarm() {
        if (service != null) service!!.snoozeCurrent() else finish()
    }

    private fun animateSnooze() {
        startCircularReveal(binding.firstSection.unlockSlider, object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Stops the ringing icon animation and shows the third section, which holds the
                // snooze text set in showAlarmLabel.
                binding.firstSection.iconImage.clearAnimation()
                binding.thirdSection.root.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // Hidden at the end because a circular reveal drops its clip when it finishes,
                // which would show the full panel again.
                binding.firstSection.root.visibility = View.GONE
                finishAfterDelay()
            }
        })
    }

    /** Stops the ringing alarm through the bound service, or just closes the screen without one. */
    private fun stopAlarm() {
        if (service != null) service!!.stopCurrent() else finish()
    }

    private fun animateDismiss() {
        startCircularReveal(binding.firstSection.cancelSlider, object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                binding.firstSection.iconImage.clearAnimation()
                // Shows the second section, which holds the alarm label, as the dismissed state.
                binding.secondSection.root.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.firstSection.root.visibility = View.GONE
                finishAfterDelay()
            }
        })
    }

    private fun finishAfterDelay() {
        // The scope is not tied to the lifecycle, so the one-second delay and finish run even if
        // the activity stops meanwhile.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            finish()
        }
    }
}
