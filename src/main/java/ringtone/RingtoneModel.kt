package ringtone

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri

/**
 * The sounds of one RingtoneManager type (ringtones or alarms), as read from the device.
 */
object RingtoneModel {
    class Ringtone(val title: String, val uri: Uri?)

    /**
     * Every sound of the given type in RingtoneManager's order; empty when the device has none.
     */
    fun load(context: Context, type: Int): List<Ringtone> {
        val manager = RingtoneManager(context)
        manager.setType(type)
        val cursor = manager.cursor
        val ringtones = ArrayList<Ringtone>()
        // The manager is dropped after this, so its cursor is closed here.
        cursor.use {
            while (it.moveToNext()) {
                val title = it.getString(RingtoneManager.TITLE_COLUMN_INDEX) ?: ""
                ringtones.add(Ringtone(title, manager.getRingtoneUri(it.position)))
            }
        }
        return ringtones
    }
}
