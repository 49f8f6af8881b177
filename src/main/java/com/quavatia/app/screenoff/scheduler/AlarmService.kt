/*
 * Runs the ringing alarm for at most one schedule at a time. onStartCommand and the registered
 * AlarmActionReceiver send start, snooze and stop actions to startAlarm, handleSnooze and
 * handleStop, and bound clients reach snoozeCurrent and stopCurrent through LocalBinder. While
 * currentSchedule is set, the service holds a partial wake lock, a ForegroundNotifier and, if the
 * schedule has a timeout, a Timer that snoozes automatically. pendingState mirrors the schedule's
 * stored ScheduleAlarm: it is loaded on start, saved as active, dropped on finish, and passed to
 * AlarmScheduler on snooze. Each change is announced with a broadcast carrying the schedule.
 */
package com.quavatia.app.screenoff.scheduler

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import com.quavatia.app.screenoff.scheduler.db.ScheduleRepository
import androidx.core.content.IntentCompat
import com.quavatia.app.screenoff.scheduler.db.Schedule
import com.quavatia.app.screenoff.scheduler.db.ScheduleAlarm
import notification.ForegroundNotifier
import util.BroadcastUtils
import java.util.Timer
import java.util.TimerTask

class AlarmService : Service() {
    private var actionReceiver: AlarmActionReceiver? = null
    private var alarmNotifier: AlarmNotifier? = null
    /**
     * Null means no alarm is running; isCurrent compares schedules by id.
     */
    private var currentSchedule: Schedule? = null
    private var repository: ScheduleRepository? = null
    private var notifier: ForegroundNotifier? = null
    /**
     * A single ScheduleAlarm is reused across alarms, and startAlarm refills or resets it for each
     * schedule before use.
     */
    private var pendingState = ScheduleAlarm()
    private var timer: Timer? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private val binder: IBinder = LocalBinder()

    inner class LocalBinder : Binder() {
        fun getService(): AlarmService {
            return this@AlarmService
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        alarmNotifier = AlarmNotifier(this)
        repository = ScheduleRepository()
        registerActionReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (currentSchedule != null) {
            finishCurrentAlarm()
        }
        unregisterActionReceiver()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            return START_NOT_STICKY
        }
        // All three actions read the schedule from the same extra. A START without a schedule only
        // releases a running alarm's wake lock and leaves the alarm otherwise active.
        val extra: Schedule? = IntentCompat.getParcelableExtra(intent, "INTENT_EXTRA_ALARM_SCHEDULE", Schedule::class.java)
        when (intent.action) {
            "com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_SNOOZE" -> handleSnooze(extra)
            "com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_STOP" -> handleStop(extra)
            "com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_START" -> {
                if (extra == null) {
                    if (currentSchedule != null) {
                        releaseWakeLock()
                    }
                } else {
                    startAlarm(extra)
                }
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after the process is
        // killed.
        return START_NOT_STICKY
    }

    private fun startAlarm(schedule: Schedule) {
        val running = currentSchedule
        if (running != null) {
            // A newer alarm replaces the running one, which is reported as missed
            alarmNotifier?.cancelNotification(running)
            alarmNotifier?.showMissedNotification(running)
            finishCurrentAlarm()
        }
        currentSchedule = schedule
        // A timeout of 0 or less means no automatic snooze, and the wake lock then uses the
        // one-day limit.
        val timeoutMinutes = schedule.timeoutMinutes.toLong()
        // This must come after currentSchedule is assigned, because acquireWakeLock reads that
        // schedule's timeout to choose the lock duration.
        acquireWakeLock(timeoutMinutes)
        if (timeoutMinutes > 0L) {
            val timer = this.timer
            if (timer != null) {
                timer.cancel()
            } else {
                this.timer = Timer()
            }
            // Snooze automatically once the timeout has passed
            val itemTask = object : TimerTask() {
                // currentSchedule is read when the task fires, not when it is scheduled; if the
                // alarm was cleared by then, it is null and handleSnooze does nothing.
                override fun run() {
                    // On the main thread, like every other change to the alarm's state
                    Handler(Looper.getMainLooper()).post { handleSnooze(currentSchedule) }
                }
            }
            // The delay is in milliseconds, e.g. 5 minutes × 60 × 1000 = 300000.
            requireTimer().schedule(itemTask, timeoutMinutes * 60 * 1000)
        }
        // A saved record, such as an earlier snooze, is carried into pendingState; without one,
        // this schedule's entries are cleared.
        val scheduleRepository = repository
        if (scheduleRepository != null) {
            val alarm = scheduleRepository.getScheduleAlarm(this, schedule.id)
            if (alarm != null) {
                pendingState.copyFrom(alarm)
            } else {
                pendingState.remove(schedule.id)
            }
        } else {
            pendingState.remove(schedule.id)
        }
        // The foreground notification sees pendingState as loaded, before setActive below marks it
        // active.
        alarmNotifier?.startAlarmForeground(this, schedule, pendingState)
        if (notifier == null) {
            notifier = ForegroundNotifier()
        }
        notifier!!.start(this, schedule)
        // The active record is persisted and stays in the repository until finishCurrentAlarm
        // deletes it.
        pendingState.setActive(schedule.id)
        repository?.insertScheduleAlarm(this, pendingState)
        BroadcastUtils.sendBroadcast(this, "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_START", schedule)
    }

    private fun requireTimer(): Timer = timer!!

    fun stopCurrent() {
        handleStop(currentSchedule)
    }

    private fun isCurrent(schedule: Schedule?): Boolean {
        val running = currentSchedule
        return running != null && schedule != null && running.id == schedule.id
    }

    /**
     * Returns the cleared alarm's id, or -1 when none was running. It leaves pendingState and the
     * repository untouched, so callers decide whether the stored record survives.
     */
    private fun clearCurrentAlarm(): Long {
        val schedule = currentSchedule
        var id = -1L
        if (schedule != null) {
            id = schedule.id
            timer?.cancel()
            timer = null
            notifier?.stop(this)
            releaseWakeLock()
        }
        currentSchedule = null
        return id
    }

    /**
     * Exceptions from release are swallowed; the field is always nulled, so the next
     * acquireWakeLock creates a fresh lock.
     */
    private fun releaseWakeLock() {
        try {
            val wakeLock = this.wakeLock
            if (wakeLock != null && wakeLock.isHeld) {
                wakeLock.release()
            }
            this.wakeLock = null
        } catch (e: Exception) {
        }
    }

    /**
     * Nothing happens if a lock already exists. With a 15-minute timeout the lock is held for
     * 900000 ms.
     */
    private fun acquireWakeLock(minutes: Long) {
        if (wakeLock == null) {
            wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.quavatia.app.screenoff.alarmservice:WakeLock")
            val schedule = currentSchedule
            if ((schedule?.timeoutMinutes ?: 0) > 0) {
                wakeLock!!.acquire(minutes * 60 * 1000)
                return
            }
            // Without a timeout the lock is held for at most one day
            wakeLock!!.acquire(86400000L)
        }
    }

    fun snoozeCurrent() {
        handleSnooze(currentSchedule)
    }

    /**
     * A request for any schedule other than the running one is ignored. A match deletes the
     * alarm's state, stops the service and broadcasts STOP.
     */
    private fun handleStop(schedule: Schedule?) {
        if (isCurrent(schedule)) {
            finishCurrentAlarm()
            stopSelf()
            BroadcastUtils.sendBroadcast(this, "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_STOP", schedule)
        }
    }

    /**
     * Snooze goes ahead for any non-null schedule. Only a matching running alarm is cleared, and
     * through clearCurrentAlarm rather than finishCurrentAlarm, so pendingState and the stored
     * record stay for scheduleSnoozeMinutes to update.
     */
    private fun handleSnooze(schedule: Schedule?) {
        if (schedule != null) {
            if (isCurrent(schedule)) {
                clearCurrentAlarm()
                stopSelf()
            }
            AlarmScheduler.scheduleSnoozeMinutes(this, schedule, pendingState)
            alarmNotifier?.showSnoozedNotification(schedule, pendingState)
            BroadcastUtils.sendBroadcast(this, "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_ALARM_SNOOZE", schedule)
        }
    }

    /**
     * When an alarm was running, its runtime state is cleared, its entries are removed from
     * pendingState and its stored record is deleted.
     */
    private fun finishCurrentAlarm() {
        val id = clearCurrentAlarm()
        if (id != -1L) {
            pendingState.remove(id)
            repository?.deleteScheduleAlarm(this, id)
        }
    }

    /**
     * The null check prevents a second registration, and only snooze and stop are handled here.
     */
    private fun registerActionReceiver() {
        if (actionReceiver == null) {
            val alarmActionReceiver = AlarmActionReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_SNOOZE")
            intentFilter.addAction("com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_STOP")
            BroadcastUtils.registerReceiver(this, alarmActionReceiver, intentFilter)
            actionReceiver = alarmActionReceiver
        }
    }

    /**
     * onDestroy calls this after finishing any running alarm.
     */
    private fun unregisterActionReceiver() {
        BroadcastUtils.unregisterReceiver(this, actionReceiver)
        actionReceiver = null
    }

    private inner class AlarmActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            when (intent.action) {
                "com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_SNOOZE" -> {
                    // A broadcast without a schedule acts on whichever alarm is running.
                    val scheduleFromIntent = BroadcastUtils.getSchedule(intent)
                    if (scheduleFromIntent != null) {
                        handleSnooze(scheduleFromIntent)
                        return
                    }
                    snoozeCurrent()
                }
                "com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_STOP" -> {
                    val scheduleFromIntent = BroadcastUtils.getSchedule(intent)
                    if (scheduleFromIntent != null) {
                        handleStop(scheduleFromIntent)
                        return
                    }
                    stopCurrent()
                }
            }
        }
    }

    companion object
}
