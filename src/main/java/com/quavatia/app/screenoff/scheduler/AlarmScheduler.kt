/*
 * Arms, cancels and re-arms schedule alarms through the system AlarmManager, using PendingIntents
 * built by ScheduleTaskReceiver's companion. Every arming path goes through setAlarm, which picks
 * exact or inexact delivery according to whether exact alarms are allowed right now. reloadAll
 * fetches the enabled schedules from the repository and re-arms each one at its next start.
 * syncExactAlarmState stores the last seen exact-alarm permission as 1 or 0 and calls reloadAll
 * only when that permission has flipped, so existing alarms are set again with the delivery mode
 * that now applies. Public methods that take a nullable Context do nothing when it is null.
 */
package com.quavatia.app.screenoff.scheduler

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.AlarmManagerCompat
import com.quavatia.app.screenoff.scheduler.db.ScheduleRepository
import com.quavatia.app.screenoff.scheduler.db.Schedule
import com.quavatia.app.screenoff.scheduler.db.ScheduleAlarm
import java.util.Calendar

object AlarmScheduler {

    private fun getAlarmManager(context: Context): AlarmManager {
        return context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    /**
     * Arms the next start of each schedule, then runs callback once, even for an empty list, so a
     * caller waiting on it always continues.
     */
    private fun rescheduleAll(context: Context, callback: (() -> Unit)?, list: List<Schedule>) {
        if (list.isNotEmpty()) {
            for (schedule in list) {
                scheduleNext(context, schedule)
            }
        }
        callback?.invoke()
    }

    /**
     * Both branches use RTC_WAKEUP with wall-clock milliseconds and may fire during Doze; the
     * inexact variant can be delayed by the system.
     */
    private fun setAlarm(context: Context, calendar: Calendar, intent: PendingIntent) {
        // Exact alarms only when the system allows them
        if (canScheduleExactAlarms(context)) {
            AlarmManagerCompat.setExactAndAllowWhileIdle(getAlarmManager(context), AlarmManager.RTC_WAKEUP, calendar.timeInMillis, intent)
            return
        }
        AlarmManagerCompat.setAndAllowWhileIdle(getAlarmManager(context), AlarmManager.RTC_WAKEUP, calendar.timeInMillis, intent)
    }

    /**
     * Before Android 12 (API 31) there is no exact-alarm permission to check, so exact alarms are
     * always treated as allowed.
     */
    fun canScheduleExactAlarms(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return getAlarmManager(context).canScheduleExactAlarms()
        }
        return true
    }

    /**
     * The rebuilt PendingIntent only cancels an alarm if it matches the one used when arming; a
     * null intent means nothing is cancelled.
     */
    fun cancelAlarm(context: Context?, schedule: Schedule) {
        if (context != null) {
            val intent = ScheduleTaskReceiver.companion.createRunTaskIntent(context, schedule)
            if (intent != null) {
                getAlarmManager(context).cancel(intent)
            }
        }
    }

    /**
     * The stored ScheduleAlarm row is deleted by id even when no snooze intent could be built.
     */
    fun cancelAndDelete(context: Context?, schedule: Schedule) {
        if (context != null) {
            val intent = ScheduleTaskReceiver.companion.createSnoozeIntent(context, schedule)
            if (intent != null) {
                getAlarmManager(context).cancel(intent)
            }
            ScheduleRepository().deleteScheduleAlarm(context, schedule.id)
        }
    }

    fun reloadAll(context: Context, callback: (() -> Unit)?) {
        ScheduleRepository().getEnabledSchedules(context) { list -> rescheduleAll(context, callback, list) }
    }

    /**
     * The schedule computes its own next start after the current time, and scheduleAt arms it.
     */
    fun scheduleNext(context: Context?, schedule: Schedule) {
        scheduleAt(context, schedule, schedule.getStartTimeAfter(Calendar.getInstance()))
    }

    fun scheduleAt(context: Context?, schedule: Schedule, time: Calendar) {
        if (context != null) {
            val intent = ScheduleTaskReceiver.companion.createRunTaskIntent(context, schedule)
            if (intent != null) {
                setAlarm(context, time, intent)
            }
        }
    }

    /**
     * Works like scheduleAt, but arms the one-shot intent at the time the caller passes.
     */
    fun scheduleEnd(context: Context?, schedule: Schedule, time: Calendar) {
        if (context != null) {
            val intent = ScheduleTaskReceiver.companion.createOneShotIntent(context, schedule)
            if (intent != null) {
                setAlarm(context, time, intent)
            }
        }
    }

    /**
     * snoozeEnd is now plus snoozeMinutes, e.g. Monday 23:55 plus 10 gives hour 0, minute 5 and
     * Tuesday's DAY_OF_WEEK. The given scheduleAlarm is mutated and reused, or a new one is
     * created, and it is saved only when the snooze intent exists.
     */
    fun scheduleSnoozeMinutes(context: Context?, schedule: Schedule, scheduleAlarm: ScheduleAlarm?) {
        if (context != null) {
            val snoozeEnd = Calendar.getInstance()
            snoozeEnd.add(Calendar.MINUTE, schedule.snoozeMinutes)
            val intent = ScheduleTaskReceiver.companion.createSnoozeIntent(context, schedule)
            if (intent != null) {
                setAlarm(context, snoozeEnd, intent)
                val alarm = scheduleAlarm ?: ScheduleAlarm()
                alarm.setSnoozeTime(
                    schedule.id,
                    snoozeEnd.get(Calendar.HOUR_OF_DAY),
                    snoozeEnd.get(Calendar.MINUTE),
                    snoozeEnd.get(Calendar.DAY_OF_WEEK)
                )
                ScheduleRepository().insertScheduleAlarm(context, alarm)
            }
        }
    }

    /**
     * The stored state is -1 when never recorded, 1 when exact alarms were allowed and 0 when they
     * were not; callback runs on every path, directly, through reloadAll, or below.
     */
    fun syncExactAlarmState(context: Context?, callback: (() -> Unit)?) {
        val result = context?.let {
            val repository = ScheduleRepository()
            val state = repository.getExactAlarm(it)
            val canSchedule = canScheduleExactAlarms(it)
            if (state == -1) {
                // First run: only remember the current permission state
                if (canSchedule) {
                    repository.setExactAlarm(it, 1)
                } else {
                    repository.setExactAlarm(it, 0)
                }
                callback?.invoke()
            } else if (canSchedule != (state == 1)) {
                // Permission changed since last time: remember it and set all alarms again
                repository.setExactAlarm(it, if (canSchedule) 1 else 0)
                reloadAll(it, callback)
            } else {
                callback?.invoke()
            }
        }
        // result is null when context is null, or when a branch ended in callback?.invoke() with
        // no callback; in that case the call here does nothing, so the callback never runs twice.
        if (result == null) {
            callback?.invoke()
        }
    }
}
