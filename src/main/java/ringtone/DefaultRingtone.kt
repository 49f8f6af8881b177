package ringtone

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import com.quavatia.app.screenoff.R

/**
 * The device's default alarm sound, which a new schedule starts with.
 */
class DefaultRingtone {
    class Info(val title: String, val uri: Uri)

    fun getInfo(context: Context): Info {
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        // The title comes from the sound's media entry; a sound that cannot be read gets the
        // generic name.
        val title = try {
            RingtoneManager.getRingtone(context, uri)?.getTitle(context)
        } catch (_: Exception) {
            null
        }
        return Info(if (title.isNullOrEmpty()) context.getString(R.string.default_alarm_sound) else title, uri)
    }
}
