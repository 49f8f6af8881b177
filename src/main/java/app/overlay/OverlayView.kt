/*
 * Shows a black window over other apps with a clock, the sleep timer's time left, and buttons that
 * send extend, reduce, stop and close requests to SleepTimerService and BlackOverlayService.
 * attachToWindow adds the view through WindowManager, starts a main-looper tick that moves the
 * clock every ten seconds, and registers a timer-update receiver and a global-layout listener.
 * removeFromWindow undoes each of these. A tap switches between full screen and a draggable 70 dp
 * square that shows the logo, and each mode keeps its own cached window params. In full screen,
 * Back also switches to the square.
 */
package app.overlay

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import app.core.Language
import com.quavatia.app.screenoff.R
import util.BroadcastUtils
import app.ui.binding.MainBinding
import com.quavatia.app.screenoff.sleeptimer.SleepTimerService
// Kotlin reads SleepTimerSettings.Companion as the nested class; this alias reaches the Java
// static field of that name, which holds getInstance().
import com.quavatia.app.screenoff.sleeptimer.SleepTimerSettings.Companion as TimerSettings
import com.quavatia.app.screenoff.sleeptimer.overlay.BlackOverlayService
import kotlin.math.abs
import kotlin.random.Random

/**
 * The view is its own Runnable, touch listener and global-layout listener, so removeCallbacks and
 * removeOnGlobalLayoutListener can find it by identity.
 */
class OverlayView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr),
    Runnable,
    View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Raw screen position of the finger at ACTION_DOWN, with the window offset at that moment;
     * moveWindow adds the finger's travel to that offset, and isDragged compares against it.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f
    private var startWindowX = 0
    private var startWindowY = 0
    /**
     * Null while updates are stopped; startUpdates creates it on the main looper.
     */
    private var handler: Handler? = null
    /**
     * Inflated into this view when it is constructed. It becomes null once the view leaves its
     * window, and the binding?. blocks then skip their work.
     */
    private var binding: MainBinding? = MainBinding.inflate(LayoutInflater.from(context), this, true)
        .apply {
            logoImage.isVisible = false
            footerText.text = context.getString(R.string.resumeLabel)
            menuButton.apply {
                isSelected = false
                // Inside apply, this is the button, so onToggleClick gets both the button and the
                // overlay.
                setOnClickListener { onToggleClick(this, this@OverlayView, context, it) }

            }
            clockView.setFormat12Hour(
                Language.INSTANCE.getTimeFormat()
            )
            backButton.setOnClickListener { onCloseClick(context, it) }
            // step only fills the two labels; the service intents carry no amount.
            val step = 10
            titleText.apply {
                text = context.getString(R.string.extendFormat, step)
                setOnClickListener { onExtendClick(context, it) }
            }
            dateText.apply {
                text = context.getString(R.string.reduceFormat, step)
                setOnClickListener { onReduceClick(context, it) }
            }
            timeText.setOnClickListener { onStopClick(context, it) }
        }
    /**
     * Starts true because the first addView uses the full-screen params.
     */
    private var fullScreen = true
    /**
     * Each is created on first use by windowLayoutParams and then reused, so the small window
     * keeps its dragged x and y across mode switches.
     */
    private var fullLayoutParams: WindowManager.LayoutParams? = null
    private var miniLayoutParams: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? = null
    private var timerReceiver: TimerUpdateReceiver? = null

    init {
        setOnTouchListener(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> recordTouchStart(event)
            MotionEvent.ACTION_MOVE -> moveWindow(event)
            MotionEvent.ACTION_UP -> {
                toggleMode()
                // performClick lets accessibility services see the tap, which is what the
                // SuppressLint covers.
                v?.apply(View::performClick)
            }
        }

        return true
    }

    private fun recordTouchStart(event: MotionEvent) {
        // Needs the WindowManager params set by addView; any other params type makes this cast
        // throw.
        val params = layoutParams as WindowManager.LayoutParams
        startWindowX = params.x
        startWindowY = params.y
        touchStartX = event.rawX
        touchStartY = event.rawY
    }

    /**
     * Each tick moves the clock and then posts itself again. stopUpdates nulls the handler, so no
     * further post is made and the chain ends.
     */
    override fun run() {
        animateClock()
        handler?.apply { postDelayed(this@OverlayView, UPDATE_INTERVAL.toLong()) }
    }

    // Shows the clock centred at first, later fades it to a random spot inside its area
    private fun animateClock() {
        try {
            val current = binding ?: return
            with(current) {
                // The clock only animates in full-screen mode, where thirdLayout is visible.
                if (!thirdLayout.isVisible) return
                // Free room for the clock inside its parent: a 1080 px parent with a 400 px clock
                // gives 680, so a later x is drawn from 0 until 680 and the clock stays inside.
                val distanceX = firstLayout.let { parent ->
                    parent.width - secondLayout.width
                }
                val distanceY = firstLayout.let { parent ->
                    parent.height - secondLayout.height
                }
                // Negative room means the clock does not fit, so it is left where it is.
                if (distanceX < 0 || distanceY < 0) return
                // While secondLayout is hidden, the tick centres it without animation (680 / 2 =
                // 340 for x) and shows it.
                if (!secondLayout.isVisible) {
                    with(secondLayout) {
                        x = distanceX / 2f
                        y = distanceY / 2f
                        isVisible = true
                    }
                    return
                }
                val translatedX = Random.nextInt(distanceX).toFloat()
                val translatedY = Random.nextInt(distanceY).toFloat()
                // Played one after another: a 200 ms fade out, x and y moves at the default 300 ms
                // each while invisible, then a 200 ms fade in.
                AnimatorSet().apply {
                    playSequentially(
                        ObjectAnimator.ofFloat(secondLayout, "alpha", 1f, 0f).also {
                            it.duration = 200
                        },
                        ObjectAnimator.ofFloat(secondLayout, "x", translatedX),
                        ObjectAnimator.ofFloat(secondLayout, "y", translatedY),
                        ObjectAnimator.ofFloat(secondLayout, "alpha", 0f, 1f).also {
                            it.duration = 200
                        }
                    )
                    interpolator = AccelerateDecelerateInterpolator()
                }.start()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns false if any step throws, for example when addView is refused because the app lacks
     * the overlay permission; earlier steps may already have run by then.
     */
    fun attachToWindow(windowManager: WindowManager?, timeLeft: Int?): Boolean {
        return try {
            this.windowManager = windowManager
            // Adding only when there is no parent lets a repeat call refresh the time and restart
            // ticks without adding the view twice.
            if (parent == null) {
                this.windowManager?.apply { addView(this@OverlayView, windowLayoutParams) }
            }
            startUpdates()
            showTimeLeft(timeLeft)
            registerTimerReceiver()
            // Removing before adding keeps a single listener registration across repeated
            // attaches.
            binding?.apply {
                firstLayout
                    .viewTreeObserver
                    ?.apply { removeOnGlobalLayoutListener(this@OverlayView) }
                    ?.addOnGlobalLayoutListener(this@OverlayView)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun startUpdates() {
        if (handler == null) handler = Handler(Looper.getMainLooper())
        // A pending tick is dropped first, so a repeat call keeps a single chain.
        handler?.apply { removeCallbacks(this@OverlayView); post(this@OverlayView) }
    }

    private fun stopUpdates() {
        handler?.apply { removeCallbacks(this@OverlayView) }
        handler = null
    }

    private fun registerTimerReceiver() {
        // A receiver already held is kept, so repeated attaches register only once.
        if (timerReceiver == null) {
            context?.let { ctx ->
                TimerUpdateReceiver().also { receiver ->
                    BroadcastUtils.registerReceiver(
                        ctx,
                        receiver,
                        IntentFilter().apply {
                            addAction("com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_UPDATE_TIMER")
                        }
                    )
                }.let {
                    timerReceiver = it
                }
            }
        }
    }

    private fun unregisterTimerReceiver() {
        BroadcastUtils.unregisterReceiver(context, timerReceiver)
        // Cleared so that a later attach registers a new receiver.
        timerReceiver = null
    }

    private fun showTimeLeft(time: Int?) {
        // time is in minutes, as formatTime reads it. Values of 1 or less show the no-time-left
        // text, and null leaves the previous text in place.
        if (time == null) return
        binding?.apply {
            hintText.text = if (time > 1) {
                context.getString(R.string.timeLeftFormat, formatTime(time))
            } else {
                context.getString(R.string.noTimeLeft)
            }
        }
    }

    private fun getWindowFlag(): Int {
        // With no flags, the full-screen window is focusable and receives keys, which lets Back
        // reach dispatchKeyEvent.
        return 0
    }

    /**
     * Chooses by the current fullScreen value, so setFullScreen must run before updateViewLayout,
     * as toggleMode does.
     */
    private val windowLayoutParams: WindowManager.LayoutParams
        get() {
            if (fullScreen) {
                if (fullLayoutParams == null) {
                    fullLayoutParams = WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        windowType,
                        getWindowFlag(),
                        PixelFormat.OPAQUE
                    )
                }
                return fullLayoutParams!!
            }
            if (miniLayoutParams == null) {
                // 70 dp in pixels: on a 420 dpi screen, 70 × 2.625 = 183.75, which truncates to
                // 183.
                val px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    70f,
                    resources.displayMetrics
                ).toInt()
                miniLayoutParams = WindowManager.LayoutParams(
                    px,
                    px,
                    windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
                ).apply {
                    // TOP or START makes x and y offsets from the top-left corner, which
                    // moveWindow relies on.
                    gravity = Gravity.TOP or Gravity.START
                }
            }
            return miniLayoutParams!!
        }

    private val windowType: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }

    /**
     * Swaps the visible content and starts or stops the clock ticks; the window params are left
     * for the caller to update.
     */
    private fun setFullScreen(value: Boolean) {
        fullScreen = value
        if (fullScreen) {
            binding?.apply {
                thirdLayout.isVisible = true
                logoImage.isVisible = false
            }
            startUpdates()
        } else {
            binding?.apply {
                logoImage.isVisible = true
                thirdLayout.isVisible = false
            }
            stopUpdates()
        }
    }

    private fun toggleMode() {
        // While menuButton is selected, a tap in full screen does not minimise.
        if (fullScreen && binding?.menuButton?.isSelected == true) {
            return
        }
        // From full screen, any ACTION_UP minimises. In the square, only a touch that moved less
        // than 10 px on both axes expands it, so the end of a drag leaves the window small.
        if (fullScreen || !isDragged) {
            setFullScreen(!fullScreen)
            windowManager?.apply { updateViewLayout(this@OverlayView, windowLayoutParams) }
        }
    }

    private fun formatTime(time: Int): String {
        // Splits minutes into hours and minutes: 125 uses hoursMinutesFormat with 2 and 5, 120
        // uses hoursFormat with 2, and 45 uses minutesFormat with 45.
        val hour = time / 60
        val minute = time % 60

        return if (hour > 0 && minute > 0) {
            context.getString(R.string.hoursMinutesFormat, hour, minute)
        } else if (hour > 0 && minute == 0) {
            context.getString(R.string.hoursFormat, hour)
        } else {
            context.getString(R.string.minutesFormat, minute)
        }
    }

    private val isDragged: Boolean
        get() {
            val params = layoutParams as WindowManager.LayoutParams
            // Offsets are in pixels; a move of 10 or more on either axis since ACTION_DOWN counts
            // as a drag.
            return abs(params.x - startWindowX) >= 10f || abs(params.y - startWindowY) >= 10f
        }

    /**
     * x and y include translation, so a clock moved by animateClock is checked where it is drawn,
     * against the parent's current size.
     */
    private fun View.isOutOfBounds(parent: View): Boolean {
        val left = x
        val top = y
        val right = left + width
        val bottom = top + height

        return left < 0 || top < 0 || right > parent.width || bottom > parent.height
    }

    private fun moveWindow(event: MotionEvent) {
        // Only the square moves; drags in full screen are ignored.
        if (fullScreen) return
        val params = layoutParams as WindowManager.LayoutParams
        // Example: a start offset of 100 and a finger moving from rawX 300 to 360 give x = 160.
        params.x = (startWindowX + (event.rawX - touchStartX)).toInt()
        params.y = (startWindowY + (event.rawY - touchStartY)).toInt()
        windowManager?.apply { updateViewLayout(this@OverlayView, params) }
    }

    fun removeFromWindow() {
        // The receiver, ticks and listener are released first, because removeView detaches the
        // view and onDetachedFromWindow then drops the binding.
        unregisterTimerReceiver()
        stopUpdates()
        binding?.apply { firstLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this@OverlayView) }
        // After a failed attach the view has no parent, and removeView would throw.
        if (parent != null) windowManager?.apply { removeView(this@OverlayView) }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Acting only on ACTION_UP makes one press toggle once. Back is consumed even when
        // toggleMode declines because menuButton is selected.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && fullScreen) {
            toggleMode()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The binding is not inflated again, so binding?. calls after this do nothing.
        binding = null
    }

    /**
     * After a layout change in full screen, a clock outside firstLayout triggers a restart, which
     * posts a tick at once instead of waiting up to 10 s.
     */
    override fun onGlobalLayout() {
        binding?.let {
            if (!fullScreen) return
            it.secondLayout.apply {
                if (this.isOutOfBounds(it.firstLayout)) {
                    stopUpdates()
                    startUpdates()
                }
            }
        }
    }

    private inner class TimerUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The context used for the fallback is this method's parameter, which shadows the
            // view's context.
            intent?.apply {
                if (action != "com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_UPDATE_TIMER") {
                    return
                }
                // A missing extra falls back to the stored time left, as in SleepTimerFragment.
                showTimeLeft(
                    getIntExtra(
                        "TIME_LEFT",
                        TimerSettings.getInstance().getCurrentRemainTime(context)
                    )
                )
            }
        }
    }

    companion object {
        /**
         * In milliseconds for postDelayed: 10 000 ms, so the clock moves every 10 s.
         */
        private const val UPDATE_INTERVAL = 10 * 1000

        /**
         * Flips only the button and the footer label and tells no service; toggleMode reads
         * isSelected to block minimising.
         */
        private fun onToggleClick(button: AppCompatImageButton, overlay: OverlayView, context: Context, view: View) {
            button.isSelected = !button.isSelected
            overlay.binding!!.footerText.text = if (button.isSelected) {
                context.getString(R.string.pauseLabel)
            } else {
                context.getString(R.string.resumeLabel)
            }
        }

        /**
         * startService can throw, for example IllegalStateException when a background start is not
         * allowed, and the exception is dropped; the intent carries only an action.
         */
        private fun onExtendClick(context: Context, view: View) {
            try {
                context.startService(
                    Intent(context, SleepTimerService::class.java).apply {
                        component = ComponentName(context, SleepTimerService::class.java)
                        action = "com.quavatia.app.screenoff.sleeptimer.ACTION_EXTEND_TIMER"
                    }
                )
            } catch (e: Exception) {
            }
        }

        /**
         * Same pattern as onExtendClick, with the reduce action.
         */
        private fun onReduceClick(context: Context, view: View) {
            try {
                context.startService(
                    Intent(context, SleepTimerService::class.java).apply {
                        component = ComponentName(context, SleepTimerService::class.java)
                        action = "com.quavatia.app.screenoff.sleeptimer.ACTION_REDUCE_TIMER"
                    }
                )
            } catch (e: Exception) {
            }
        }

        /**
         * Same pattern as onExtendClick, with the stop action.
         */
        private fun onStopClick(context: Context, view: View) {
            try {
                context.startService(
                    Intent(context, SleepTimerService::class.java).apply {
                        component = ComponentName(context, SleepTimerService::class.java)
                        action = "com.quavatia.app.screenoff.sleeptimer.ACTION_STOP_TIMER"
                    }
                )
            } catch (e: Exception) {
            }
        }

        /**
         * Closes by stopping BlackOverlayService; the view does not remove itself here.
         */
        private fun onCloseClick(context: Context, view: View) {
            try {
                context.stopService(
                    Intent(context, BlackOverlayService::class.java).apply {
                        component = ComponentName(context, BlackOverlayService::class.java)
                    }
                )
            } catch (e: Exception) {
            }
        }
    }
}
