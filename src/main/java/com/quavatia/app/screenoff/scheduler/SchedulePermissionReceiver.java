/*
 * Handles the system broadcast sent when the exact-alarm permission changes. It stores 1 or 0 in
 * the schedule repository for whether exact alarms can now be scheduled, then asks AlarmScheduler
 * to reload all schedules. Any other action, or a null context or intent, is ignored.
 */
package com.quavatia.app.screenoff.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavatia.app.screenoff.scheduler.db.ScheduleRepository;

import kotlin.Unit;

public final class SchedulePermissionReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        if (context == null) return;
        String action = intent != null ? intent.getAction() : null;
        if (action == null) return;
        switch (action) {
            case "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED" -> {
                AlarmScheduler alarmScheduler = AlarmScheduler.INSTANCE;
                if (alarmScheduler.canScheduleExactAlarms(context)) {
                    (new ScheduleRepository()).setExactAlarm(context, 1);
                } else {
                    (new ScheduleRepository()).setExactAlarm(context, 0);
                }
                // The reload is asynchronous; the broadcast stays open until it is done.
                PendingResult pending = goAsync();
                // finish must be called from this callback. If reloadAll never calls it, the
                // broadcast stays held until the system times it out.
                alarmScheduler.reloadAll(context, () -> {
                    pending.finish();
                    return Unit.INSTANCE;
                });
            }
        }
    }
}
