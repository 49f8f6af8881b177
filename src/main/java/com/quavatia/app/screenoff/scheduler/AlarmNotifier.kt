/*
 * Each schedule gets several separate notifications, each under its own id from NotificationIds:
 * the ringing one, the snoozed one, the missed one and the run report. So posting or cancelling
 * one kind never touches the others. PendingIntents use the schedule id as request code and
 * FLAG_UPDATE_CURRENT, so every schedule gets its own intents, each holding the latest copy of the
 * schedule. The snooze and dismiss buttons on the ringing alarm go back to AlarmService, which
 * tells them apart by intent action. Moving between states depends on call order: starting the
 * ring removes the snoozed notification, and snoozing removes the ringing one before posting.
 */
package com.quavatia.app.screenoff.scheduler

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.PendingIntentCompat
import androidx.core.app.ServiceCompat
import app.core.NotificationIds
import com.quavatia.app.screenoff.AlarmActivity
import com.quavatia.app.screenoff.AlarmSnoozedDismissActivity
import com.quavatia.app.screenoff.MainActivity
import com.quavatia.app.screenoff.R
import com.quavatia.app.screenoff.scheduler.db.Schedule
import com.quavatia.app.screenoff.scheduler.db.ScheduleAlarm
import util.BroadcastUtils

/**
 * Builds and cancels the notifications of the schedules on the "alarm" channel: the ringing alarm
 * (full-screen intent to AlarmActivity), the snoozed alarm (opens AlarmSnoozedDismissActivity), a
 * missed alarm, and the report of a schedule's run. Creating an instance also registers the
 * channel. The sound and vibration come from AlarmService, so the channel itself is silent.
 */
class AlarmNotifier(context: Context) : ContextWrapper(context) {
    private val manager: NotificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // The channel must exist before anything is posted on API 26 and up. Re-creating a channel
        // that already exists keeps the user's settings, so later changes to sound or importance
        // here do not reach current installs.
        createChannel()
    }

    private fun createChannel() {
        // Before channels exist, the channel id given to the builder is ignored and the builder's
        // own priority is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.alarm_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        )
        // With no sound and no vibration, IMPORTANCE_HIGH still gives heads-up display without any
        // sound from the channel.
        channel.setSound(null, null)
        channel.enableVibration(false)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        manager.createNotificationChannel(channel)
    }

    private fun labelOf(schedule: Schedule): String {
        val name = schedule.name
        // Null, empty and whitespace-only names all fall back to the default label.
        return if (name.isNullOrBlank()) getString(R.string.default_label) else name
    }

    private fun timeOf(schedule: Schedule): String {
        // trim drops the trailing space left when getAmPm returns "" in 24-hour style, for example
        // "07:30 " becomes "07:30".
        return (schedule.getTimeText(this) + " " + schedule.getAmPm(this)).trim()
    }

    private fun requestCode(schedule: Schedule): Int = schedule.id.toInt()

    /** The schedule travels under BroadcastUtils.EXTRA_SCHEDULE, where the alarm screens read it. */
    private fun activityIntent(schedule: Schedule, cls: Class<*>): PendingIntent? {
        val intent = Intent(this, cls)
            .putExtra(BroadcastUtils.EXTRA_SCHEDULE, schedule)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        // The false argument asks PendingIntentCompat for an immutable intent. AlarmActivity and
        // AlarmSnoozedDismissActivity differ by component, so a schedule's two activity intents
        // stay distinct even though they share one request code.
        return PendingIntentCompat.getActivity(this, requestCode(schedule), intent, PendingIntent.FLAG_UPDATE_CURRENT, false)
    }

    /**
     * Snooze and stop share the component, request code and extras but differ in action. Action is
     * part of intent equality, so they become two PendingIntents and do not overwrite each other.
     */
    private fun serviceIntent(schedule: Schedule, action: String): PendingIntent? {
        val intent = Intent(this, AlarmService::class.java)
            .setAction(action)
            .putExtra("INTENT_EXTRA_ALARM_SCHEDULE", schedule)
        return PendingIntentCompat.getService(this, requestCode(schedule), intent, PendingIntent.FLAG_UPDATE_CURRENT, false)
    }

    private fun scheduleListIntent(): PendingIntent? {
        val intent = Intent(this, MainActivity::class.java).putExtra("INTENT_EXTRA_TAB", 2)
        // One fixed request code, so the missed notification and the run report share this
        // PendingIntent, which opens MainActivity on tab 2.
        return PendingIntentCompat.getActivity(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT, false)
    }

    private fun builder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.small_icon)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    }

    /**
     * Puts the service in the foreground with the ringing alarm's notification. A snooze of the
     * same schedule is over now, so its notification goes.
     */
    fun startAlarmForeground(service: Service, schedule: Schedule, alarm: ScheduleAlarm) {
        if (alarm.isPending) {
            manager.cancel(NotificationIds.INSTANCE.getReminderNotificationId(schedule))
        }
        // The same intent serves both taps and the full-screen launch, so the alarm screen
        // receives the same schedule either way.
        val fullScreen = activityIntent(schedule, AlarmActivity::class.java)
        val notification = builder()
            .setContentTitle(labelOf(schedule))
            .setContentText(timeOf(schedule))
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setOngoing(true)
            .setAutoCancel(false)
            .setContentIntent(fullScreen)
            .setFullScreenIntent(fullScreen, true)
            .addAction(
                R.drawable.action_icon,
                getString(R.string.snooze),
                serviceIntent(schedule, "com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_SNOOZE")
            )
            .addAction(
                R.drawable.action_icon,
                getString(R.string.dismiss),
                serviceIntent(schedule, "com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_STOP")
            )
            .build()
        // Typed foreground starts exist only from API 29, so 0 is passed below that. The type has
        // to be one declared for the service in the manifest, or the platform refuses the start.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK else 0
        // cancelNotification removes the notification under this same id.
        ServiceCompat.startForeground(service, NotificationIds.INSTANCE.getAlarmNotificationId(schedule), notification, type)
    }

    /** Removes the ringing alarm's notification. */
    fun cancelNotification(schedule: Schedule) {
        manager.cancel(NotificationIds.INSTANCE.getAlarmNotificationId(schedule))
    }

    /** Removes the snoozed alarm's notification. */
    fun clearAlarmNotification(schedule: Schedule) {
        manager.cancel(NotificationIds.INSTANCE.getReminderNotificationId(schedule))
    }

    /**
     * Replaces the ringing notification with "snoozed until …"; tapping it opens
     * AlarmSnoozedDismissActivity, and its action dismisses the snooze.
     */
    fun showSnoozedNotification(schedule: Schedule, alarm: ScheduleAlarm?) {
        // The ringing and snoozed notifications use different ids, so the ringing one is removed
        // explicitly rather than replaced.
        cancelNotification(schedule)
        // With a null alarm or an empty time text, the text is just the plain snooze string.
        val until = alarm?.getTimeText(this).orEmpty()
        val text = if (until.isEmpty()) getString(R.string.snooze) else getString(R.string.snooze_until, until)
        val notification = builder()
            .setContentTitle(labelOf(schedule))
            .setContentText(text)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSilent(true)
            .setContentIntent(activityIntent(schedule, AlarmSnoozedDismissActivity::class.java))
            .addAction(
                R.drawable.action_icon,
                getString(R.string.dismiss),
                ScheduleTaskReceiver.companion.createDismissSnoozeIntent(this, schedule)
            )
            .build()
        // Same id that startAlarmForeground and clearAlarmNotification cancel.
        manager.notify(NotificationIds.INSTANCE.getReminderNotificationId(schedule), notification)
    }

    /** An alarm that stopped ringing because another one started. */
    fun showMissedNotification(schedule: Schedule) {
        val notification = builder()
            .setContentTitle(getString(R.string.alarm_missed_title))
            .setContentText(labelOf(schedule) + " " + timeOf(schedule))
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setSilent(true)
            .setAutoCancel(true)
            .setContentIntent(scheduleListIntent())
            .build()
        // A separate id, so a missed alarm replaces neither the snoozed notification nor the run
        // report.
        manager.notify(NotificationIds.INSTANCE.getTimerNotificationId(schedule), notification)
    }

    /**
     * Reports a schedule's run, naming the tasks it has on that did not fail. Each flag tells
     * whether that task ran without an error.
     */
    fun showSchedulerNotification(
        schedule: Schedule,
        timeoutDone: Boolean,
        sleepTimerDone: Boolean,
        screenOffDone: Boolean,
        musicOffDone: Boolean,
        alarmDone: Boolean
    ) {
        val tasks = ArrayList<String>()
        // A task is listed only if it is on in the schedule and its flag is true. For example,
        // with the sleep timer and screen off both on, sleepTimerDone true and screenOffDone
        // false, only the sleep timer is named.
        if (schedule.isScreenTimeout && timeoutDone) tasks.add(getString(R.string.alarm_task_screen_timeout))
        if (schedule.isSleepTimer && sleepTimerDone) tasks.add(getString(R.string.alarm_task_sleep_timer))
        if (schedule.isScreenOff && screenOffDone) tasks.add(getString(R.string.alarm_task_screen_off))
        if (schedule.isVolumeFade && musicOffDone) tasks.add(getString(R.string.alarm_task_music_off))
        // Sound or vibration alone is enough to count the alarm task.
        if ((schedule.isAlarmSound || schedule.isAlarmVibration) && alarmDone) tasks.add(getString(R.string.task_alarm))
        // When no task qualifies, including when every flag is false, the generic "ran" text is
        // shown instead of an empty list.
        val text = if (tasks.isEmpty()) getString(R.string.alarm_schedule_ran)
            else getString(R.string.alarm_tasks_done, tasks.joinToString(", "))
        val notification = builder()
            .setContentTitle(labelOf(schedule) + " " + timeOf(schedule))
            .setContentText(text)
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .setSilent(true)
            .setAutoCancel(true)
            .setContentIntent(scheduleListIntent())
            .build()
        // The report has its own id, so a later run of the same schedule replaces the previous
        // report.
        manager.notify(NotificationIds.INSTANCE.getEventNotificationId(schedule), notification)
    }

    companion object {
        /**
         * builder() posts everything under this id, and createChannel registers it.
         */
        const val CHANNEL_ID = "alarm"
    }
}
