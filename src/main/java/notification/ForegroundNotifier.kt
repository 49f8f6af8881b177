package notification

import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.quavatia.app.screenoff.scheduler.db.Schedule
import ringtone.RingtonePlayer

/**
 * What a ringing alarm does while AlarmService is in the foreground: it loops the schedule's
 * ringtone on the alarm stream at the schedule's volume and vibrates, until stop is called.
 */
class ForegroundNotifier {
    private var player: RingtonePlayer? = null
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
        player?.stop()
        player = null
        vibrator?.cancel()
        vibrator = null
    }

    private fun startSound(context: Context, schedule: Schedule) {
        val uri = schedule.ringtoneUri
        val sound = RingtonePlayer(context)
        sound.setVolume(schedule.volume)
        player = sound
        // The chosen ringtone first; when it cannot be played, the device's default alarm sound.
        if (!uri.isNullOrEmpty() && sound.play(Uri.parse(uri), true)) {
            return
        }
        sound.play(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), true)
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
