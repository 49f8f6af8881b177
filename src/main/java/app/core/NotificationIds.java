/*
 * Derives notification ids: fixed ids 1000, 1010 and 1020 for the overlay and sleep-timer
 * notifications, and per-schedule ids made by adding a fixed offset to the schedule id narrowed to
 * int.
 */
package app.core;

import com.quavatia.app.screenoff.scheduler.db.Schedule;

public final class NotificationIds {

    public static final NotificationIds INSTANCE = new NotificationIds();

    private NotificationIds() {}

    public final int getEventNotificationId(Schedule schedule) {
        // Schedule 7 gets 25007 here, 5007 as a timer, 125007 as an alarm and 625007 as a
        // reminder.
        return (int) schedule.getId() + 25000;
    }

    public final int getReminderNotificationId(Schedule schedule) {
        return (int) schedule.getId() + 625000;
    }

    public final int getAlarmNotificationId(Schedule schedule) {
        return (int) schedule.getId() + 125000;
    }

    public final int getSleepTimerNotificationId() {
        return 1010;
    }

    public final int getBlackOverlayNotificationId() {
        return 1020;
    }

    public final int getTimerNotificationId(Schedule schedule) {
        return (int) schedule.getId() + 5000;
    }

    public final int getKeepOnOverlayNotificationId() {
        return 1000;
    }
}
