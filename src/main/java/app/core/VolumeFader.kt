package app.core

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lowers the music stream in steps and calls onFadeComplete once it is silent; it can then put the
 * volume back.
 */
abstract class VolumeFader(context: Context, private val restoreVolume: Boolean) {
    abstract fun onFadeComplete()

    private val audioManager =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager


    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    fun fadeOutAndRestore() {
        CoroutineScope(Dispatchers.Main).launch {
            var focusRequest: AudioFocusRequestCompat? = null
            try {
                // 1. Remember the volume to restore, one step lower when above 2
                var originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // The restored level is one step below the start. For example, a start of 7
                // restores 6, while 2 or less restores unchanged.
                if (originalVolume > 2) {
                    originalVolume--
                }
                // 2. Gradual Fade Logic (Adjusting until zero)
                while (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0 && !cancelled) {
                    // Each pass lowers one step and then waits 1.5 s, so fading from 6 takes about
                    // 9 s. cancel() stops the loop after the current wait.
                    audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, // decrease
                        0
                    )
                    // Delay between steps
                    delay(1500)
                }

                // 3. AUDIO FOCUS: Claim focus
                focusRequest = buildFocusRequest()

                // Runs while focus is held, so other players stay paused during the callback.
                if (!cancelled) {
                    onFadeComplete()
                }

                // 5. WAIT: 1000ms before releasing focus
                delay(1000)


                // 6. RELEASE & RESTORE
                // Release audio focus
                AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
                // Restore system volume
                if (restoreVolume) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0)
                }
                // The flag is shared across runs, so it is cleared here to let the next fade
                // proceed.
                cancelled = false

            } catch (_: Exception) {
                // Any failure still reports completion, even after cancel(); volume is not
                // restored on this path, but focus taken above is given back.
                focusRequest?.let { AudioManagerCompat.abandonAudioFocusRequest(audioManager, it) }
                onFadeComplete()
            }
        }
    }


    private fun buildFocusRequest(): AudioFocusRequestCompat {
        val attrs = AudioAttributesCompat.Builder()
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .build()

        val request = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(attrs)
            .setOnAudioFocusChangeListener { focusChange -> onFocusChange(focusChange) }
            .build()

        // The grant result is not checked. Focus changes reach onFocusChange, which does nothing.
        AudioManagerCompat.requestAudioFocus(audioManager, request)
        return request
    }

    private fun onFocusChange(focusChange: Int) {
        // Focus changes are ignored
    }
}
