/*
 * Carries out scheduled tasks when their alarms fire and handles snooze actions. The companion
 * builds a broadcast PendingIntent for each action and cancels snoozes. onReceive routes four
 * actions. A run-task intent carries only an id, so the stored schedule is loaded, its actions run
 * with a notification, and it is rescheduled or disabled. A one-shot intent carries the whole
 * schedule and only runs its actions. A snooze intent starts the alarm service, and a dismiss
 * intent cancels the snooze and broadcasts the change. runScheduleActions calls the step methods
 * in a fixed order and passes their outcomes to AlarmNotifier.
 */
package com.quavatia.app.screenoff.scheduler;

import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;

import com.quavatia.app.screenoff.scheduler.db.Schedule;

import androidx.core.os.UserManagerCompat;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.PendingIntentCompat;

import com.quavatia.app.screenoff.scheduler.db.ScheduleRepository;
import com.quavatia.app.screenoff.sleeptimer.SleepTimerService;

import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import screenlock.ScreenLockHelper;

import app.core.OffType;
import app.core.PermissionHelper;

import screenoff.admin.AdminPolicy;

import app.ads.PremiumChecker;
import util.BroadcastUtils;
import app.ads.TimeoutValueManager;

public final class ScheduleTaskReceiver extends BroadcastReceiver {
    /**
     * A single shared instance, so Java callers reach the factory methods the way Kotlin reaches a
     * companion object.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        /**
         * Used by the static field above; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * The long id is narrowed to int, keeping its low 32 bits. All four factories use that
         * request code, but their PendingIntents stay distinct because the actions differ and
         * matching ignores extras.
         */
        public PendingIntent createDismissSnoozeIntent(Context context, Schedule schedule) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(schedule, "schedule");
            int requestCode = (int) schedule.getId();
            Intent intent = new Intent(context, ScheduleTaskReceiver.class);
            intent.setAction("com.quavatia.app.screenoff.schedule.ACTION_SCHEDULE_DISMISS_SNOOZE");
            intent.putExtra("EXTRA_SCHEDULE", schedule);
            // FLAG_UPDATE_CURRENT: reusing an id and action replaces the extras. false asks for
            // an immutable PendingIntent.
            return PendingIntentCompat.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, false);
        }

        /**
         * The whole schedule travels in the intent. The receiver runs its actions without a
         * notification and without rescheduling.
         */
        public PendingIntent createOneShotIntent(Context context, Schedule schedule) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(schedule, "schedule");
            int requestCode = (int) schedule.getId();
            Intent intent = new Intent(context, ScheduleTaskReceiver.class);
            intent.setAction("com.quavatia.app.screenoff.schedule.ACTION_SCHEDULE_RUN_ONE_SHOT_TASK");
            intent.putExtra("EXTRA_SCHEDULE", schedule);
            return PendingIntentCompat.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, false);
        }

        /**
         * Only the id is sent, so the receiver works from the schedule as stored when the alarm
         * fires.
         */
        public PendingIntent createRunTaskIntent(Context context, Schedule schedule) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(schedule, "schedule");
            int requestCode = (int) schedule.getId();
            Intent intent = new Intent(context, ScheduleTaskReceiver.class);
            intent.setAction("com.quavatia.app.screenoff.schedule.ACTION_SCHEDULE_RUN_TASK");
            intent.putExtra("EXTRA_SCHEDULE_ID", schedule.getId());
            return PendingIntentCompat.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, false);
        }

        /**
         * The receiver passes the attached schedule straight to startAlarmService.
         */
        public PendingIntent createSnoozeIntent(Context context, Schedule schedule) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(schedule, "schedule");
            int requestCode = (int) schedule.getId();
            Intent intent = new Intent(context, ScheduleTaskReceiver.class);
            intent.setAction("com.quavatia.app.screenoff.schedule.ACTION_SCHEDULE_SNOOZE_ALARM");
            intent.putExtra("EXTRA_SCHEDULE", schedule);
            return PendingIntentCompat.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, false);
        }

        /**
         * Cancels and deletes the snoozed alarm through AlarmScheduler, then clears its
         * notification. The dismiss action calls this before broadcasting.
         */
        public void dismissSnooze(Context context, Schedule schedule) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(schedule, "schedule");
            AlarmScheduler.INSTANCE.cancelAndDelete(context, schedule);
            new AlarmNotifier(context).clearAlarmNotification(schedule);
        }
    }

    @Override public void onReceive(Context context, Intent intent) {
        if (context == null) return;
        String action = intent != null ? intent.getAction() : null;
        if (action == null) return;
        switch (action) {
            case "com.quavatia.app.screenoff.schedule.ACTION_SCHEDULE_RUN_ONE_SHOT_TASK" -> {
                // A missing extra, or one of another type, gives null, and the action is then
                // skipped.
                Schedule receivedSchedule = IntentCompat.getParcelableExtra(intent, "EXTRA_SCHEDULE", Schedule.class);
                if (receivedSchedule != null) {
                    runScheduleActions(context, receivedSchedule, false);
                }
            }
            case "com.quavatia.app.screenoff.schedule.ACTION_SCHEDULE_SNOOZE_ALARM" -> {
                Schedule schedule = IntentCompat.getParcelableExtra(intent, "EXTRA_SCHEDULE", Schedule.class);
                if (schedule != null) {
                    // Whether the service actually starts depends on the schedule's sound and
                    // vibration flags.
                    startAlarmService(context, schedule);
                }
            }
            case "com.quavatia.app.screenoff.schedule.ACTION_SCHEDULE_RUN_TASK" -> {
                // -1 is the default when the extra is absent, so a missing id fails the check
                // below. An id of 0 is accepted.
                long scheduleId = intent.getLongExtra("EXTRA_SCHEDULE_ID", -1L);
                if (scheduleId >= 0) {
                    ScheduleRepository repository = new ScheduleRepository();
                    // Loading is asynchronous, and a null result is skipped in processSchedule.
                    // The broadcast stays open until the run is done, so the process is kept.
                    PendingResult pending = goAsync();
                    repository.getSchedule(context, scheduleId, schedule -> {
                        processSchedule(this, context, schedule);
                        pending.finish();
                        return Unit.INSTANCE;
                    });
                }
            }
            case "com.quavatia.app.screenoff.schedule.ACTION_SCHEDULE_DISMISS_SNOOZE" -> {
                Schedule snoozedSchedule = IntentCompat.getParcelableExtra(intent, "EXTRA_SCHEDULE", Schedule.class);
                if (snoozedSchedule != null) {
                    companion.dismissSnooze(context, snoozedSchedule);
                    BroadcastUtils.INSTANCE.sendBroadcast(context,
                            "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_SNOOZED_ALARM_DISMISS", snoozedSchedule);
                }
            }
        }
    }

    /**
     * Static bridge for the repository callback. For a null schedule nothing is done, but the
     * caller still finishes the broadcast. Actions run before updateSchedule, so a one-time
     * schedule is disabled only after it has fired.
     */
    private static final Unit processSchedule(ScheduleTaskReceiver receiver, Context context, Schedule schedule) {
        if (schedule != null) {
            receiver.runScheduleActions(context, schedule, true);
            receiver.updateSchedule(context, schedule);
        }
        return Unit.INSTANCE;
    }

    /**
     * Disabled schedules are left untouched and no update is broadcast. Example: an enabled
     * schedule with no repeat day is saved with enabled set to false, then broadcast.
     */
    private void updateSchedule(Context context, Schedule schedule) {
        if (schedule.isEnabled()) {
            if (schedule.hasPremiumOptions()) {
                boolean isPremium = PremiumChecker.INSTANCE.isPremium(context);
                if (!isPremium) {
                    // Non-premium users lose the premium options: the stored row is reset (sleep
                    // timer 60), and when that changed a row the copy here is cleared too.
                    boolean limitReached = (new ScheduleRepository()).resetSleepTimer(context, schedule.getId(), 60);
                    if (limitReached) {
                        schedule.clearPremiumOptions();
                    }
                }
            }
            // Repeating schedules (some repeat day set) are scheduled again. Anything else is
            // disabled and saved so it does not fire again.
            if (schedule.isRepeating()) {
                AlarmScheduler.INSTANCE.scheduleNext(context, schedule);
            } else {
                schedule.setEnabled(false);
                (new ScheduleRepository()).setScheduleState(context, schedule);
            }
            BroadcastUtils.INSTANCE.sendBroadcast(context,
                    "com.quavatia.app.screenoff.scheduler.ACTION_SCHEDULER_SCHEDULE_UPDATE", schedule);
        }
    }

    /**
     * Also returns true when neither sound nor vibration is set, so true means nothing failed, not
     * that an alarm started. It returns false only when starting the service throws.
     */
    private boolean startAlarmService(Context context, Schedule schedule) {
        try {
            if (schedule.isAlarmSound() || schedule.isAlarmVibration()) {
                Intent intent = new Intent(context, AlarmService.class);
                intent.setAction("com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_START");
                intent.putExtra("INTENT_EXTRA_ALARM_SCHEDULE", schedule);
                ContextCompat.startForegroundService(context, intent);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns true unless an exception is thrown. fadeOutAndRestore runs only when volume fade is
     * set.
     */
    private boolean fadeOutVolume(Context context, Schedule schedule) {
        try {
            if (schedule.isVolumeFade()) {
                new ScheduleVolumeFader(context).fadeOutAndRestore();
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Unlike the other steps, this reports lockScreen's own result, so a refused lock yields
     * false. A schedule without screen off yields true.
     */
    private boolean turnScreenOff(Context context, Schedule schedule) {
        try {
            if (schedule.isScreenOff()) {
                if (OffType.INSTANCE.isOffTypeDefault(context)) {
                    return AdminPolicy.INSTANCE.lockScreen(context);
                } else {
                    return ScreenLockHelper.INSTANCE.lockScreen(context);
                }
            } else {
                return true;
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Applies the timeout only when writing settings is allowed and the value equals one in
     * loadUsedTimeouts. Example: timeout 5 with the list [1, 5, 10] applies 5; with [1, 10]
     * nothing changes. In both cases the result is true, and a timeout of 0 or less is skipped.
     */
    private boolean applyMatchingTimeout(Context context, Schedule schedule) {
        try {
            if (schedule.isScreenTimeout() && schedule.getTimeout() > 0) {
                if (PermissionHelper.INSTANCE.canWriteSettings(context)) {
                    for (int timeout : TimeoutValueManager.Companion.getInstance().loadUsedTimeouts(context)) {
                        if (timeout == schedule.getTimeout()) {
                            TimeoutValueManager.Companion.getInstance().applyTimeout(context, timeout);
                            break;
                        }
                    }
                }
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Sends the start-or-reset action with the sleep timer time as INTENT_EXTRA_TIME. A time of
     * zero or less starts nothing and still returns true.
     */
    private boolean startSleepTimerReset(Context context, Schedule schedule) {
        try {
            if (schedule.isSleepTimer() && schedule.getSleepTimerTime() > 0) {
                Intent intent = new Intent(context, SleepTimerService.class);
                intent.setComponent(new ComponentName(context, SleepTimerService.class));
                intent.setAction("com.quavatia.app.screenoff.sleeptimer.ACTION_START_RESET_TIMER");
                intent.putExtra("INTENT_EXTRA_TIME", schedule.getSleepTimerTime());
                ContextCompat.startForegroundService(context, intent);
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Steps run in this order: timeout, sleep timer, screen off, volume fade, then alarm.
     * sendNotification is true only for the run-task action; one-shot and snooze runs show no
     * scheduler notification.
     */
    private void runScheduleActions(Context context, Schedule schedule, boolean sendNotification) {
        // Every step except the alarm is skipped when isUserUnlocked returns false, and their flags stay
        // false in the notification.
        boolean userUnlocked = UserManagerCompat.isUserUnlocked(context);
        boolean timeoutDone = false;
        if (userUnlocked) {
            timeoutDone = applyMatchingTimeout(context, schedule);
        }
        boolean sleepTimerDone = false;
        if (userUnlocked) {
            sleepTimerDone = startSleepTimerReset(context, schedule);
        }
        boolean screenOffDone = false;
        if (userUnlocked) {
            screenOffDone = turnScreenOff(context, schedule);
        }
        boolean musicOffDone = false;
        if (userUnlocked) {
            musicOffDone = fadeOutVolume(context, schedule);
        }
        // Runs whatever the unlock state, so a device that has not been unlocked since boot still
        // gets the alarm.
        boolean alarmDone = startAlarmService(context, schedule);
        if (sendNotification) {
            (new AlarmNotifier(context))
                .showSchedulerNotification(schedule, timeoutDone, sleepTimerDone, screenOffDone, musicOffDone, alarmDone);
        }
    }
}
