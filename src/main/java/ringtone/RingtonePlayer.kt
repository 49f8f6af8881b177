package ringtone

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri

/**
 * Plays one sound at a time on the alarm stream, at the volume last set (0 to 1): the ringtone
 * previews and the ringing alarm.
 */
class RingtonePlayer(private val context: Context) {
    private var player: MediaPlayer? = null
    private var volume = 1.0f

    val isPlaying: Boolean
        get() {
            return try {
                player?.isPlaying == true
            } catch (_: IllegalStateException) {
                false
            }
        }

    fun setVolume(volume: Float) {
        this.volume = volume.coerceIn(0f, 1f)
        player?.setVolume(this.volume, this.volume)
    }

    /**
     * Stops the sound playing now and plays uri, once or looping. A null uri or a sound that
     * cannot be played leaves the player silent and returns false.
     */
    fun play(uri: Uri?, looping: Boolean = false): Boolean {
        stop()
        if (uri == null) {
            return false
        }
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            mediaPlayer.setDataSource(context, uri)
            mediaPlayer.isLooping = looping
            mediaPlayer.setVolume(volume, volume)
            mediaPlayer.prepare()
            mediaPlayer.start()
            player = mediaPlayer
            return true
        } catch (_: Exception) {
            mediaPlayer.release()
            return false
        }
    }

    fun stop() {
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
    }
}
