/*
 * Keeps the screen timeout values the user can step through, and the timeout currently applied.
 * The used and unused lists are persisted as JSON arrays under "used_timeout" and "unused_timeout"
 * in the "Timeout" preferences. They are also cached in the singleton's two lists, which are
 * filled lazily by the load functions and refreshed by saveTimeoutLists. applyTimeout writes the
 * system SCREEN_OFF_TIMEOUT, or starts the overlay service for VALUE_SCREEN_KEEP_ON, and records
 * the value as "current_timeout_value". getNextTimeout reads that current value and returns the
 * following entry of the used list.
 */
package app.ads

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.core.AppUtils
import app.core.PermissionHelper
import com.quavatia.app.screenoff.R
import util.BroadcastUtils
import com.quavatia.app.screenoff.screenofftimeout.overlay.ScreenKeepOnOverlayService
import org.json.JSONArray

class TimeoutValueManager {



    /**
     * An Int list that can be passed through a Parcel, whose plain add keeps it sorted ascending.
     */
    class TimeoutValueList() : ArrayList<Int>(), Parcelable {

        constructor(parcel: Parcel) : this() {
            val count = parcel.readInt()
            for (i in 0 until count) {
                // Values are appended unsorted, so the list keeps the order that writeToParcel
                // wrote.
                addAndSort(parcel.readInt(), false)
            }
        }

        /**
         * The count, then each value in list order; the Parcel constructor reads them back in
         * that order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(size)
            for (value in this) {
                dest.writeInt(value)
            }
        }

        override fun describeContents(): Int = 0

        fun hasValue(value: Int): Boolean {
            for (timeout in this) {
                if (timeout == value) {
                    return true
                }
            }
            return false
        }

        /**
         * Every add sorts the list ascending, so lists built with add stay ordered.
         * addAndSort(value, false) keeps insertion order.
         */
        override fun add(element: Int): Boolean = addAndSort(element, true)

        /**
         * 값을 추가하고, sortList 가 true 이면 목록을 오름차순으로 정렬한다.
         */
        fun addAndSort(value: Int, sortList: Boolean): Boolean {
            return if (super.add(value)) {
                if (sortList) {
                    // Sorting in place keeps the list ascending, e.g. adding 30000 to [15000,
                    // 60000] gives [15000, 30000, 60000].
                    sort()
                }
                true
            } else false
        }

        /**
         * Only the first matching entry is removed. Returning right after removeAt keeps the loop
         * from indexing past the shortened list.
         */
        fun removeIntValue(value: Int) {
            for (i in 0 until size) {
                if (super.get(i) == value) {
                    removeAt(i)
                    return
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<TimeoutValueList> {
            override fun createFromParcel(parcel: Parcel): TimeoutValueList {
                return TimeoutValueList(parcel)
            }

            override fun newArray(size: Int): Array<TimeoutValueList?> {
                return arrayOfNulls(size)
            }
        }
    }



    /**
     * Cache of the used list. While it is empty it counts as not loaded, so the next load reads
     * preferences again.
     */
    private val usedTimeouts = TimeoutValueList()

    private val unusedTimeouts = TimeoutValueList()

    /**
     * Defaults seeded when no used list is stored. They are already ascending, so sorting on add
     * does not reorder them.
     */
    private val presetTimeouts =
        intArrayOf(15000, 30000, 60000, 2 * 60000, 5 * 60000, 10 * 60000, 15 * 60000, Int.MAX_VALUE)

    fun loadUsedTimeouts(context: Context): TimeoutValueList {
        // Once filled, the cache is returned as it is and later preference changes are not re-read
        // here.
        if (usedTimeouts.isEmpty()) {
            val prefs = getPrefs(context)
            if (prefs != null) {
                val savedUsed = prefs.getString("used_timeout", null)
                if (!savedUsed.isNullOrEmpty()) {
                    parseTimeoutList(savedUsed, usedTimeouts)
                }

                // An absent value, an empty string or unparsable JSON all end here, and the
                // presets are then stored.
                if (usedTimeouts.isEmpty()) {
                    initDefaultTimeouts(prefs, usedTimeouts)
                }
            }
        }

        return usedTimeouts
    }

    private fun loadUnusedTimeouts(context: Context): TimeoutValueList {
        // Unlike the used list, nothing is seeded, so an empty unused list is looked up again on
        // every call.
        if (unusedTimeouts.isEmpty()) {
            val prefs = getPrefs(context)
            if (prefs != null) {
                val savedUnused = prefs.getString("unused_timeout", null)
                if (!savedUnused.isNullOrEmpty()) {
                    parseTimeoutList(savedUnused, unusedTimeouts)
                }
            }
        }

        return unusedTimeouts
    }

    fun applyTimeout(context: Context, timeout: Int) {
        // Non-positive values, such as -1 for an unset current timeout, are ignored.
        if (timeout <= 0) return

        // For the keep-on value, nothing is saved, updated or broadcast unless the overlay service
        // starts.
        if (isKeepOnTimeout(timeout) && !startKeepOnOverlay(context)) return

        saveCurrentTimeout(context, timeout)

        // 위젯에 현재 타임아웃 반영
        AppUtils.Instance.updateTimeoutWidget(context)

        // 화면 타임아웃 값 변경 브로드캐스트 전송
        BroadcastUtils.sendBroadcast(
            context,
            "com.quavatia.app.screenoff.screenofftimeout.ACTION_SCREEN_OFF_TIMEOUT_UPDATE",
        )
    }

    val maxTimeoutCount: Int
        get() = 30

    fun stopKeepOnOverlay(context: Context) {
        // The service is stopped only when the stored current value is the keep-on value. Errors
        // from stopService are ignored.
        if (isScreenKeepOnSelected(context)) {
            try {
                val stopIntent = Intent(context, ScreenKeepOnOverlayService::class.java)
                stopIntent.setComponent(
                    ComponentName(
                        context,
                        ScreenKeepOnOverlayService::class.java,
                    ),
                )

                context.stopService(stopIntent)
            } catch (_: Exception) {
            }
        }
    }

    private fun isScreenKeepOnSelected(context: Context): Boolean {
        // An unset key gives -1, which never equals VALUE_SCREEN_KEEP_ON.
        val timeout = getPrefs(context)
            ?.getInt("current_timeout_value", -1)

        return timeout == VALUE_SCREEN_KEEP_ON
    }



    private fun getPrefs(context: Context): SharedPreferences? =
        context.getSharedPreferences("Timeout", Context.MODE_PRIVATE)

    fun startKeepOnOverlay(context: Context): Boolean {
        // Without overlay permission the service is not started, and false makes applyTimeout skip
        // saving.
        if (!PermissionHelper.canDrawOverlays(context)) {
            return false
        }

        try {
            val overlayIntent = Intent(context, ScreenKeepOnOverlayService::class.java)
            overlayIntent.setComponent(
                ComponentName(
                    context,
                    ScreenKeepOnOverlayService::class.java,
                ),
            )

            ContextCompat.startForegroundService(
                context,
                overlayIntent,
            )

            return true
        } catch (_: Exception) {
            return false
        }
    }

    // 현재 타임아웃 다음 값을 반환한다. 마지막이거나 목록에 없으면 첫 번째 값을 반환한다.
    private fun findNextTimeout(context: Context, currentTimeout: Int): Int {
        // For used [15000, 30000, 60000], current 30000 gives 60000. Current 60000 wraps to 15000,
        // and a value not in the list, such as 45000, also gives 15000.
        val used = loadUsedTimeouts(context)

        val firstTimeout = used[0]

        for (i in used.indices) {
            val targetTimeout = used[i]
            if (currentTimeout != targetTimeout) {
                continue
            }

            return if (i < used.size - 1) {
                used[i + 1]
            } else {
                firstTimeout
            }
        }

        return firstTimeout
    }

    private fun initDefaultTimeouts(prefs: SharedPreferences, usedList: TimeoutValueList) {
        val defaultArray = JSONArray()
        for (timeout in presetTimeouts) {
            defaultArray.put(timeout)
            // add sorts after each insertion, so the cache ends ascending, the same order as the
            // stored array.
            usedList.add(timeout)
        }
        val editor = prefs.edit()
        editor.putString("used_timeout", defaultArray.toString())
        editor.apply()
    }

    private fun parseTimeoutList(json: String, list: ArrayList<Int>) {
        try {
            val jsonArray = JSONArray(json)
            for (i in 0 until jsonArray.length()) {
                // The target list's add is used, so a TimeoutValueList is sorted after each value.
                // optInt gives 0 for entries that are not numbers. A parse error keeps the values
                // added so far.
                list.add(jsonArray.optInt(i))
            }
        } catch (_: Exception) {
        }
    }

    fun isKeepOnTimeout(timeoutMillis: Int): Boolean =
        timeoutMillis == VALUE_SCREEN_KEEP_ON

    fun saveTimeoutLists(
        context: Context?,
        usedList: TimeoutValueList,
        unusedList: TimeoutValueList,
    ) {
        if (context == null) return

        // Both lists go through one editor, so they are applied together.
        val pref = context.getSharedPreferences("Timeout", Context.MODE_PRIVATE) ?: return

        val editor = pref.edit() ?: return

        saveTimeoutList(editor, "used_timeout", usedList, usedTimeouts)
        saveTimeoutList(editor, "unused_timeout", unusedList, unusedTimeouts)

        editor.apply()
    }

    private fun saveTimeoutList(
        editor: SharedPreferences.Editor,
        key: String,
        source: TimeoutValueList,
        target: TimeoutValueList,
    ) {
        // The cache is cleared and refilled in the source order without sorting, so it matches
        // exactly what was stored.
        target.clear()
        if (source.isEmpty()) {
            // The empty string is read back as nothing saved, so the next load of the used list
            // seeds the presets again.
            editor.putString(key, "")
            return
        }

        val jsonArray = JSONArray()
        for (value in source) {
            jsonArray.put(value)
            target.addAndSort(value, false)
        }
        editor.putString(key, jsonArray.toString())
    }

    fun restoreCurrentTimeout(context: Context) {
        try {
            // 동기화 예외 특이상황 무시
            val prefs = getPrefs(context)
            if (prefs != null) {
                // The stored value is reapplied through applyTimeout, so the keep-on value
                // restarts the overlay. An unset value (-1) does nothing.
                applyTimeout(context, prefs.getInt("current_timeout_value", -1))
            }
        } catch (_: Exception) {
        }
    }

    fun saveCurrentTimeout(context: Context, timeoutMillis: Int) {
        if (timeoutMillis <= 0) return

        try {
            // The keep-on value is not a real timeout, so it is only stored in preferences and
            // never written to the system setting.
            if (!isKeepOnTimeout(timeoutMillis)) {
                Settings.System.putInt(
                    context.contentResolver,
                    Settings.System.SCREEN_OFF_TIMEOUT,
                    timeoutMillis,
                )
            }

            val editor =
                getPrefs(context)
                    ?.edit()

            if (editor != null) {
                editor.putInt("current_timeout_value", timeoutMillis)
                editor.apply()
            }
        } catch (e: Exception) {
            // Writing the system setting can throw, for example SecurityException without
            // permission to write settings. The failure toast is shown only while the context is
            // still usable.
            if (!AppUtils.Instance.isContextDead(context)) {
                Toast
                    .makeText(
                        context,
                        R.string.timeout_change_failed,
                        Toast.LENGTH_SHORT,
                    ).show()
            }
        }
    }

    /**
     * A shallow copy is returned, so callers such as updateTimeoutLists can change it without
     * touching the cache until they call saveTimeoutLists.
     */
    fun getUsedTimeouts(context: Context): TimeoutValueList =
        loadUsedTimeouts(context).clone() as TimeoutValueList

    fun getUnusedTimeouts(context: Context): TimeoutValueList =
        loadUnusedTimeouts(context).clone() as TimeoutValueList

    /**
     * Maps each timeout to its position in the used list. If a value appears twice, its last index
     * is kept.
     */
    fun getTimeoutIndexMap(context: Context): Map<Int, Int> =
        loadUsedTimeouts(context)
            .mapIndexed { index, timeout -> timeout to index }
            .toMap()

    fun getNextTimeout(context: Context): Int {
        val currentTimeout = getCurrentTimeout(context)
        return findNextTimeout(context, currentTimeout)
    }

    fun getCurrentTimeout(context: Context): Int {
        // Keep on 상태 확인
        if (isScreenKeepOnSelected(context)) {
            return VALUE_SCREEN_KEEP_ON
        }

        val timeoutList = loadUsedTimeouts(context)
        // If the system has no timeout setting, the first used entry is returned.
        return Settings.System.getInt(
            context.contentResolver,
            Settings.System.SCREEN_OFF_TIMEOUT,
            timeoutList[0],
        )
    }

    companion object {
        // 화면 항상 켜짐(오버레이 서비스)을 나타내는 타임아웃 값
        const val VALUE_SCREEN_KEEP_ON = Int.MAX_VALUE - 100

        @Volatile
        private var instance: TimeoutValueManager? = null

        fun getInstance(): TimeoutValueManager {
            // Double-checked locking: the volatile field makes a finished instance visible to
            // other threads, and the second check inside the lock stops a second instance from
            // being created.
            return instance ?: synchronized(this) {
                instance ?: TimeoutValueManager().also { instance = it }
            }
        }
    }

}
