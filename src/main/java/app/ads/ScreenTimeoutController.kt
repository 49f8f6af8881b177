package app.ads

import android.content.Context
import android.provider.Settings
import app.core.AppUtils
import app.sleeptimer.dialog.MessageDialog
import com.quavatia.app.screenoff.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Finds the longest screen timeout the device keeps by writing each candidate to the system
 * setting and reading it back, then trims the timeout lists to that cap.
 */
class ScreenTimeoutController {

    /**
     * 기기가 지원하는 최대 스크린 타임아웃을 찾아 저장한 뒤 원래 타임아웃을 복원한다.
     *
     * 동작 방식:
     * 타임아웃 후보를 큰 값부터 차례로 시스템에 설정하고, 잠시 후 그 값이 그대로 반영되었는지 확인한다.
     * 처음으로 반영된 값을 최대 타임아웃으로 저장하고, 그보다 큰 값은 타임아웃 목록에서 제거한다.
     *
     * 타임아웃이 반영되지 않는 경우:
     * 제한시간(후보 수 x 300ms + 600ms)을 넘기면 설정 루프를 중단한다.
     */
    fun restoreTimeouts(context: Context, onCompleted: () -> Unit) {
        // 타임아웃 설정 Sync 작업 시작
        CoroutineScope(Dispatchers.Main).launch {
            var progressDialog: MessageDialog? = null
            // Stays 0 if the read never happens. Restore is skipped for 0, which is also what
            // readScreenOffTimeout returns when the setting is absent.
            var originalTimeoutMs = 0

            try {
                // Stays 0 if no candidate reads back unchanged, and that 0 is then stored as the
                // max.
                var finalTimeoutMs = 0

                // UI 업데이트를 위한 다이얼로그 처리 (컨텍스트 유효성 검사 포함)
                if (!AppUtils.Instance.isContextDead(context)) {
                    progressDialog = MessageDialog(context)
                }
                progressDialog?.setMessage(context.getString(R.string.timeout_sync_progress))
                progressDialog?.show()

                // 초기 타임아웃 값 백업 (복구용)
                originalTimeoutMs = readScreenOffTimeout(context)

                // 제한시간: 후보마다 300ms 대기 + 여유 2회
                val timeLimit = timeoutOptions.size * 300L + 300L * 2
                val startTime = System.currentTimeMillis()

                // 1. 타임아웃 설정 루프 (설정, 300ms 대기, 반영 여부 확인)
                val updateJob = CoroutineScope(Dispatchers.IO).launch {
                    for (timeoutMs in timeoutOptions) {
                        writeScreenOffTimeout(context, timeoutMs)
                        val updateTimeoutValueTermMilliSecond = 300L
                        delay(updateTimeoutValueTermMilliSecond)
                        // The candidates are ordered from largest to smallest, so the first value
                        // that reads back unchanged is the largest one the device accepts.
                        if (readScreenOffTimeout(context) == timeoutMs) {
                            finalTimeoutMs = timeoutMs
                            break
                        }
                    }
                    // Skipped when the job is cancelled during delay. The stored max then stays
                    // -1, and the wrap-up step turns it into Int.MAX_VALUE.
                    TimeoutPrefs.setMaxTimeout(context, finalTimeoutMs)
                    // Int.MAX_VALUE means there is no cap, so no list entry needs to be removed.
                    if (finalTimeoutMs < Int.MAX_VALUE) {
                        updateTimeoutLists(context, finalTimeoutMs)
                    }
                }

                // 2. 모니터링 - 제한시간 초과 시 설정 루프 중단
                val monitorJob = CoroutineScope(Dispatchers.IO).launch {
                    if (!updateJob.isActive) return@launch
                    val eachTimeoutMs = 300L
                    delay(eachTimeoutMs)
                    while (true) {
                        if (System.currentTimeMillis() > startTime + timeLimit) {
                            updateJob.cancel()
                        }
                        // The loop ends only after the probe has finished or been cancelled.
                        // Joining this job therefore also waits for the probe.
                        if (updateJob.isCompleted) break
                        delay(eachTimeoutMs)
                    }
                }

                // 1, 2 작업 완료 대기
                monitorJob.join()
            } catch (e: Exception) {
                return@launch
            }
            // 3. 마무리
            try {
                // 최대 타임아웃을 찾지 못했으면 제한 없음으로 설정
                if (TimeoutPrefs.getMaxTimeout(context) == -1) {
                    TimeoutPrefs.setMaxTimeout(context, Int.MAX_VALUE)
                }

                // 원본 타임아웃 값으로 복원
                if (originalTimeoutMs > 0)
                    writeScreenOffTimeout(context, originalTimeoutMs)

                // 다이얼로그 닫기
                runCatching { progressDialog?.dismiss() }

                // 완료 콜백 호출
                onCompleted()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Must stay in descending order for the probe loop. Int.MAX_VALUE is tried first.
     */
    private val timeoutOptions = arrayOf(
        Int.MAX_VALUE, 24*60*60*1000, 12*60*60*1000, 6 *60*60*1000, 3 *60*60*1000, 2*60*60*1000, 1*60*60*1000,       // ~1시간
        50*60*1000, 40*60*1000, 30*60*1000, 15*60*1000, 10*60*1000,    // ~10분
        5*60*1000, 2*60*1000, 60*1000, 30*1000, 15*1000                // ~15초
    ).toIntArray()

    /**
     * 새로운 타임아웃 값을 시스템에 설정한다.
     */
    private fun writeScreenOffTimeout(context: Context, timeoutMillis: Int) {
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis)
    }

    // 지원되는 최대 타임아웃보다 큰 값을 사용/미사용 목록에서 제거하고 저장한다.
    private fun updateTimeoutLists(context: Context, newTimeout: Int) {
        var foundNewTimeoutInUsedList = false
        val manager: TimeoutValueManager = TimeoutValueManager.getInstance()

        // Used 목록 : 뒤에서부터 newTimeout 보다 큰 값 제거
        val usedList = manager.getUsedTimeouts(context)
        var usedListTail = usedList.size - 1
        while (0 <= usedListTail) {
            // newTimeout 이 이미 목록에 있는지 확인
            foundNewTimeoutInUsedList = usedList[usedListTail] == newTimeout

            if (usedList[usedListTail] <= newTimeout) {
                break
            }
            usedList.removeAt(usedListTail)
            usedListTail--
        }

        if (!foundNewTimeoutInUsedList) usedList.add(newTimeout)
        // VALUE_SCREEN_KEEP_ON is above every real cap, so the trim above drops it. Re-adding it
        // puts it back at the end after sorting.
        usedList.add(TimeoutValueManager.VALUE_SCREEN_KEEP_ON)

        // Unused 목록 : 뒤에서부터 newTimeout 보다 큰 값 제거
        val unusedList = manager.getUnusedTimeouts(context)
        var unusedListTail = unusedList.size - 1
        while (0 <= unusedListTail) {
            if (unusedList[unusedListTail] <= newTimeout) {
                break
            }
            unusedList.removeAt(unusedListTail)
            unusedListTail--
        }

        // 변경된 내용 저장
        manager.saveTimeoutLists(context, usedList, unusedList)
    }


    /**
     * 화면 타임아웃 관련 환경설정 값을 관리한다.
     */
    companion object TimeoutPrefs {
        /**
         * 스크린 타임아웃 이름을 반환한다.
         */
        fun getTimeoutLabel(context: Context?): String? {
            if (context == null) {
                return null
            }

            val timeout: Int = getMaxTimeout(context)
            // Returns null when unset (-1), when 0, and when there is no cap.
            if (timeout < 1 || Int.MAX_VALUE <= timeout) {
                return null
            }
            if (timeout >= 60000 * 60) {
                // Integer division truncates: 5400000 ms (90 min) gives hour 1.
                val hour = timeout / (60 * 60 * 1000)
                if (hour == 1) {
                    return context.getString(R.string.timeout_hour_format, hour)
                }
                return context.getString(R.string.timeout_hours_format, hour)
            }
            if (timeout >= 60 * 1000) {
                val minute = timeout / (60 * 1000)
                if (minute == 1) {
                    return context.getString(R.string.timeout_minute_format, minute)
                }
                return context.getString(R.string.timeout_minutes_format, minute)
            }
            val second = timeout / 1000
            if (second == 1) {
                return context.getString(R.string.timeout_second_format, second)
            }
            return context.getString(R.string.timeout_seconds_format, second)
        }

        /**
         * Returns 0 for a null context or missing prefs, and -1 when nothing has been stored yet.
         */
        fun getMaxTimeout(context: Context?): Int {
            if (context == null) {
                return 0
            }

            val pref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
            if (pref == null) {
                return 0
            }

            return pref.getInt("max_timeout_value", -1)
        }

        fun isMaxTimeoutUnset(context: Context?): Boolean {
            // 초기 값이면 TRUE, Save 후 과정에서는 값이 지정
            return getMaxTimeout(context) == -1
        }

        fun setMaxTimeout(context: Context?, timeout: Int) {
            if (context == null) {
                return
            }

            val pref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
            if (pref == null) {
                return
            }

            val editor = pref.edit()
            editor?.let {
                it.putInt("max_timeout_value", timeout)
                // apply updates the in-memory prefs at once, so an immediate getMaxTimeout sees
                // the new value.
                it.apply()
            }
        }
    }

    /**
     * 시스템 환경설정 정보를 읽는다.
     *
     * @return 설정된 타임아웃 값
     */
    private fun readScreenOffTimeout(context: Context): Int {
        // 현재 설정된 타임아웃 값 읽기
        return Settings.System.getInt(
            context.contentResolver,
            Settings.System.SCREEN_OFF_TIMEOUT, 0,
        )
    }
}
