package com.quavatia.app.screenoff.scheduler.db;

import java.util.List;

/**
 * Data access for the schedule and schedule_alarm tables. The SQL of each method is in its
 * implementation, ScheduleDao_Impl. Every method blocks, so
 * callers run them off the main thread (ScheduleRepository does).
 */
public interface ScheduleDao {
    /** Turns task_screen_off_on off in every row; returns the number of rows changed. */
    int clearScreenOffTasks();

    int deleteSchedule(Schedule schedule);

    int deleteScheduleAlarm(long id);

    /** All schedules, ordered by hour and minute. */
    List<Schedule> getAll();

    List<ScheduleAlarm> getAllAlarms();

    /** The schedule with this id, or null when there is none. */
    Schedule getSchedule(long id);

    List<Integer> getScreenOffTimeouts();

    /** The alarm row with this id, or null when there is none. */
    ScheduleAlarm getScheduleAlarm(long id);

    /** Inserts or replaces; an id of 0 gets a new id. Returns the row id. */
    long insertSchedule(Schedule schedule);

    long insertScheduleAlarm(ScheduleAlarm scheduleAlarm);

    /** Clears the premium tasks and caps the sleep timer at sleepTimerTime. */
    int resetActiveTasks(int sleepTimerTime);

    int resetSleepTimer(long id, int sleepTimerTime);

    int setScheduleOn(long id, boolean scheduleOn);

    int setScreenOffTimeout(List<Long> ids, int screenOffTimeout);

    int updateSchedule(Schedule schedule);

    /** Turns off every schedule with no task; returns the number of rows changed. */
    int disableIdleSchedules();

    /** Schedules with schedule_on = 1, ordered by hour and minute. */
    List<Schedule> getEnabledSchedules();
}
