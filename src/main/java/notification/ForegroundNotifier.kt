package notification

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.quavatia.app.screenoff.scheduler.db.Schedule

/**
 * What a ringing alarm does while AlarmService is in the foreground: it loops the schedule's
 * ringtone on the alarm stream at the schedule's volume and vibrates, until stop is called.
 */
class ForegroundNotifier {
    private var player: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    fun start(context: Context, schedule: Schedule) {
        // A previous ring is ended first, so only one sound and one vibration run at a time.
        stop(context)
        if (schedule.isAlarmSound) {
            startSound(context, schedule)
        }
        if (schedule.isAlarmVibration) {
            startVibration(context)
        }
    }

    fun stop(context: Context) {
        player?.let {
            try {
                if (it.isPlaying) {
                    it.stop()
                }
            } catch (_: Exception) {
            }
            it.release()
        }
        player = null
        vibrator?.cancel()
        vibrator = null
    }

    private fun startSound(context: Context, schedule: Schedule) {
        val uri = schedule.ringtoneUri
        val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        // The chosen ringtone first; when it cannot be played, the device's default alarm sound.
        if (!uri.isNullOrEmpty() && play(context, Uri.parse(uri), schedule.volume)) {
            return
        }
        if (defaultUri != null) {
            play(context, defaultUri, schedule.volume)
        }
    }

    private fun play(context: Context, uri: Uri, volume: Float): Boolean {
        val mediaPlayer = MediaPlayer()
        return try {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            mediaPlayer.setDataSource(context, uri)
            mediaPlayer.isLooping = true
            val level = volume.coerceIn(0f, 1f)
            mediaPlayer.setVolume(level, level)
            mediaPlayer.prepare()
            mediaPlayer.start()
            player = mediaPlayer
            true
        } catch (_: Exception) {
            mediaPlayer.release()
            false
        }
    }

    @Suppress("DEPRECATION")
    private fun startVibration(context: Context) {
        val vib = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (vib == null || !vib.hasVibrator()) {
            return
        }
        // 0.5 s on, 0.5 s off, repeated from the start until cancelled.
        val pattern = longArrayOf(0L, 500L, 500L)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(
                VibrationEffect.createWaveform(pattern, 0),
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build()
            )
        } else {
            vib.vibrate(pattern, 0)
        }
        vibrator = vib
    }
}
