/*
 * Runs the AppIntro onboarding flow: four slides with a parallax transformer and edge-to-edge,
 * cutout-aware window setup. The boolean extra "INTENT_EXTRA_FROM_MENU" decides the mode. When it
 * is set, the skip button reads as close and nothing is stored. Otherwise the seen flag is written
 * to the "Onboarding" preferences as soon as the screen opens, and skipping shows a toast. Done
 * and skip both end the activity, and callers can check the stored flag with isOnboardingSeen.
 */
package com.quavatia.app.screenoff

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.content.edit
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import app.core.ThemeModePrefs
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroFragment
import com.github.appintro.AppIntroPageTransformerType

class OnboardingActivity : AppIntro() {

    /**
     * Set in onCreate before its first use, then read again when skip is pressed.
     */
    private var fromMenu = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureCutoutMode()
        enableEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightNavigationBars = false
            // Status bar icons are dark on the light theme and light on the dark theme, while
            // navigation bar icons are always light.
            isAppearanceLightStatusBars = !ThemeModePrefs.Instance.isDarkTheme(this@OnboardingActivity)
        }

        handleIntent(intent)

        if (fromMenu) {
            setSkipText(R.string.onboarding_close)
        } else {
            // Writing the flag here means a first-run visit counts as seen even if the user leaves
            // without pressing done or skip.
            markAsSeen()
        }

        setTransformer(AppIntroPageTransformerType.Parallax(1.0, -1.0, 2.0))

        addSlides()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        // finish follows the base handling, so pressing done always closes the screen.
        super.onDonePressed(currentFragment)
        finish()
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        // The toast appears only on the first-run path; when the screen is opened from the menu it
        // simply closes.
        if (!fromMenu) {
            Toast.makeText(this, R.string.onboarding_skip_message, Toast.LENGTH_LONG).show()
        }
        finish()
    }

    private fun configureCutoutMode() {
        // Applies only on Android 9 and later. API 30 and up gets ALWAYS, API 28 to 29 gets
        // SHORT_EDGES, and older versions keep the window's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            val cutoutMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            } else {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            attributes.layoutInDisplayCutoutMode = cutoutMode
        }
    }

    /**
     * Slides appear in the order they are added, and their backgrounds alternate between the first
     * and second colours.
     */
    private fun addSlides() {
        addSlide(
            AppIntroFragment.createInstance(
                title = getString(R.string.onboarding_title_1),
                description = getString(R.string.onboarding_description_1),
                imageDrawable = R.drawable.onboarding_image_1,
                backgroundColorRes = R.color.onboarding_background_1
            )
        )
        addSlide(
            AppIntroFragment.createInstance(
                title = getString(R.string.onboarding_title_2),
                description = getString(R.string.onboarding_description_2),
                imageDrawable = R.drawable.onboarding_image_2,
                backgroundColorRes = R.color.onboarding_background_2
            )
        )

        addSlide(
            AppIntroFragment.createInstance(
                title = getString(R.string.onboarding_title_3),
                description = getString(R.string.onboarding_description_3),
                imageDrawable = R.drawable.onboarding_image_3,
                backgroundColorRes = R.color.onboarding_background_1
            )
        )

        addSlide(
            AppIntroFragment.createInstance(
                title = getString(R.string.onboarding_title_4),
                description = getString(R.string.onboarding_description_4),
                imageDrawable = R.drawable.onboarding_image_4,
                backgroundColorRes = R.color.onboarding_background_2
            )
        )
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent or an absent extra both mean the first-run path.
        fromMenu = intent?.getBooleanExtra("INTENT_EXTRA_FROM_MENU", false) ?: false
    }

    private fun markAsSeen() {
        val prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        // The KTX edit helper applies by default, so the write finishes asynchronously.
        prefs.edit {
            putBoolean(KEY_HAS_SEEN, true)
        }
    }

    companion object {
        private const val PREF_NAME = "Onboarding"
        private const val KEY_HAS_SEEN = "hasSeen"
        /**
         * Reads the same file and key that markAsSeen writes, and returns false until that write
         * has happened once.
         */
        fun isOnboardingSeen(context: Context): Boolean =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_HAS_SEEN, false)
    }
}
