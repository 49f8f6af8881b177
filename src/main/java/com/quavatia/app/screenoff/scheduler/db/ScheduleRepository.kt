/*
 * Wraps the schedule DAO from ScheduleDatabase and one private preferences file behind
 * callback-style and blocking calls. Callback methods fetch the DAO on the caller's thread, run
 * the query on Dispatchers.IO in a new CoroutineScope, then hand the result to the callback on the
 * main thread (getEnabledSchedules uses Dispatchers.Default instead). The alarm-row, sleep-timer
 * and exact-alarm methods return their result directly, blocking the caller through runBlocking
 * where the database is involved. Several writes, once they affect rows, reload the full schedule
 * list, so callers receive fresh data rather than patching their own copy.
 */
package com.quavatia.app.screenoff.scheduler.db

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ScheduleRepository {

    companion object

    // 스케줄추가
    fun insertSchedule(context: Context?, data: Schedule?, cb: ((id: Long, schedules: List<Schedule>) -> Unit)?) {
        // A null context or schedule returns silently, so the callback is never invoked and the
        // caller gets no failure signal.
        if (context == null || data == null) {
            return
        }
        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            val id = scheduleDao.insertSchedule(data)
            // A negative id means the insert reported failure; the list is not reloaded and the
            // callback is skipped.
            if (id < 0) {
                return@launch
            }

            // Reloading the whole table gives the callback a list that includes the new row, and
            // the returned id lets the caller find it there.
            val schedules = scheduleDao.getAll()
            withContext(Dispatchers.Main) {
                cb?.invoke(id, schedules)
            }
        }
    }

    // 스케줄수정
    fun updateEnabled(context: Context?, item: Schedule?, index: Int, newEnabled: Boolean, cb: ((item: Schedule, index: Int) -> Unit)?) {
        if (index < 0 || context == null || item == null) {
            return
        }
        // The in-memory item is changed before the write, so it keeps newEnabled even when the
        // update affects no rows and the callback never fires.
        item.isEnabled = newEnabled

        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            // The update returns a changed-row count; the callback runs only when it is above
            // zero, and it returns the caller's index unchanged so that list position can be
            // refreshed.
            if (scheduleDao.updateSchedule(item) > 0) {
                withContext(Dispatchers.Main) {
                    cb?.invoke(item, index)
                }
            }
        }
    }

    // 스케줄삭제
    fun deleteSchedule(context: Context?, item: Schedule?, index: Int, cb: ((item: Schedule, index: Int) -> Unit)?) {
        if (index < 0 || context == null || item == null) return

        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            // As with updates, the callback fires only when at least one row was deleted.
            if (scheduleDao.deleteSchedule(item) > 0) {
                withContext(Dispatchers.Main) {
                    cb?.invoke(item, index)
                }
            }
        }
    }

    // 스케줄전체
    fun getAllSchedules(context: Context?, cb: ((schedules: List<Schedule>) -> Unit)?) {
        if (context == null) {
            return
        }
        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            val allSchedules = scheduleDao.getAll()
            withContext(Dispatchers.Main) {
                cb?.invoke(allSchedules)
            }
        }
    }

    // 스케줄 가져오기
    fun getSchedule(context: Context?, id: Long, cb: ((schedule: Schedule?) -> Unit)?) {
        // Ids of -1 or lower are rejected with no callback; 0 and above reach the query, and the
        // callback may then receive null.
        if (context == null || id <= -1L) return

        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            val schedule = scheduleDao.getSchedule(id)
            withContext(Dispatchers.Main) {
                cb?.invoke(schedule)
            }
        }
    }

    // 스케줄 on 가져오기
    fun getEnabledSchedules(context: Context?, cb: ((schedules: List<Schedule>) -> Unit)?) {
        if (context == null) {
            return
        }
        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()

        CoroutineScope(Dispatchers.IO).launch {
            val schedules = scheduleDao.getEnabledSchedules()
            // This callback runs on a Default-pool thread, not the main thread, so UI work inside
            // it needs its own switch to the main thread.
            withContext(Dispatchers.Default) {
                cb?.invoke(schedules)
            }
        }
    }

    // 스케줄초기화
    fun resetActiveTasks(context: Context?, sleepTimerTime: Int, cb: ((schedules: List<Schedule>) -> Unit)?) {
        if (context == null) {
            return
        }
        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            // Idle schedules are disabled and the list reloaded only when the reset changed at
            // least one row; with zero rows the callback is not called.
            if (scheduleDao.resetActiveTasks(sleepTimerTime) > 0) {
                scheduleDao.disableIdleSchedules()

                val schedules = scheduleDao.getAll()
                withContext(Dispatchers.Main) {
                    cb?.invoke(schedules)
                }
            }
        }
    }

    // 스케줄알람추가
    fun insertScheduleAlarm(context: Context?, item: ScheduleAlarm?) {
        if (context == null || item == null) return
        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        // runBlocking holds the calling thread until the insert completes, so calling this from
        // the main thread stalls it for the query.
        runBlocking(Dispatchers.IO) {
            scheduleDao.insertScheduleAlarm(item)
        }
    }

    // 스케줄알람삭제
    fun deleteScheduleAlarm(context: Context?, id: Long) {
        if (context == null) return
        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        runBlocking(Dispatchers.IO) {
            scheduleDao.deleteScheduleAlarm(id)
        }
    }

    // 스케줄알람 가져오기
    fun getScheduleAlarm(context: Context?, id: Long): ScheduleAlarm? {
        // Stays null when the context is null, the id is -1 or lower, or the DAO finds no row.
        var ret: ScheduleAlarm? = null
        if (context == null || id <= -1L) return ret

        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        runBlocking(Dispatchers.IO) {
            ret = scheduleDao.getScheduleAlarm(id)
        }
        return ret
    }

    // 스케줄알람 가져오기
    fun getAlarmMap(context: Context?, cb: ((alarms: Map<Long, ScheduleAlarm>) -> Unit)?) {
        if (context == null) return
        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            val alarms = scheduleDao.getAllAlarms()
            // associateBy keeps the last alarm for each id, so duplicate rows for one schedule
            // collapse to a single entry.
            val map = alarms.associateBy { it.id }
            withContext(Dispatchers.Main) {
                cb?.invoke(map)
            }
        }
    }

    fun getExactAlarm(context: Context?): Int {
        // -1 comes back both when the context is null and when the key was never written, so
        // callers cannot tell these apart.
        return context?.getSharedPreferences("Scheduler", Context.MODE_PRIVATE)?.getInt("exact_alarm", -1) ?: -1
    }

    fun setExactAlarm(context: Context?, value: Int) {
        val pref = context?.getSharedPreferences("Scheduler", Context.MODE_PRIVATE)
        // apply() writes to disk in the background, but a later getExactAlarm on the same file
        // already sees the new value in memory.
        pref?.edit()?.run {
            putInt("exact_alarm", value)
            apply()
        }
    }

    // 스케줄on/off
    fun setScheduleState(context: Context?, item: Schedule?) {
        if (context == null || item == null) {
            return
        }
        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            // This write is fire-and-forget: no callback and no check of the row count.
            scheduleDao.setScheduleOn(item.id, item.isEnabled)
        }
    }

    fun resetSleepTimer(context: Context?, id: Long, time: Int): Boolean {
        var ret = false
        if (context == null) return ret

        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        runBlocking(Dispatchers.IO) {
            // Returns true only when the DAO reports at least one changed row; a null context or
            // zero rows give false.
            if (scheduleDao.resetSleepTimer(id, time) > 0) {
                ret = true
            }
        }
        return ret
    }

    // 스케줄중 화면끄기타이머 삭제
    fun clearScreenOffTasks(context: Context?, cb: ((clearedCount: Int, disabledCount: Int) -> Unit)?) {
        if (context == null) return
        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            val cnt = scheduleDao.clearScreenOffTasks()
            // idle schedules are only disabled when something was cleared
            var disabledCnt = 0
            if (cnt > 0) {
                disabledCnt = scheduleDao.disableIdleSchedules()
            }
            withContext(Dispatchers.Main) {
                cb?.invoke(cnt, disabledCnt)
            }
        }
    }

    fun getScreenOffTimeouts(context: Context?, cb: ((timeouts: Map<Int, Int>) -> Unit)?) {
        if (context == null) return
        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            val timeouts = scheduleDao.getScreenOffTimeouts()
            // Each timeout maps to itself, e.g. [30, 60, 30] becomes {30=30, 60=60}, so repeated
            // values collapse to one key.
            val ret = timeouts.associateWith { it }
            withContext(Dispatchers.Main) {
                cb?.invoke(ret)
            }
        }
    }

    fun setScreenOffTimeout(context: Context?, ids: List<Long>, timeout: Int, cb: ((schedules: List<Schedule>) -> Unit)?) {
        // An empty id list or a timeout of 0 or less returns without touching the database or
        // calling back.
        if (context == null || ids.isEmpty() || timeout <= 0) return

        val scheduleDao = ScheduleDatabase.getInstance(context).scheduleDao()
        CoroutineScope(Dispatchers.IO).launch {
            // The full list is reloaded and passed on only when at least one schedule row was
            // updated.
            if (scheduleDao.setScreenOffTimeout(ids, timeout) > 0) {
                val schedules = scheduleDao.getAll()
                withContext(Dispatchers.Main) {
                    cb?.invoke(schedules)
                }
            }
        }
    }
}
