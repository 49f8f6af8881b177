/*
 * Saves the night-mode choice in the Themes preferences and applies it app-wide through
 * AppCompatDelegate. It also reads whether the current configuration is dark and picks a theme
 * color. setThemeMode saves and then applies, and applySavedTheme re-applies the saved value.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.quavatia.app.screenoff.R;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeModePrefs {
    public static final ThemeModePrefs Instance = new ThemeModePrefs();

    private ThemeModePrefs() {
    }

    // Theme settings are kept in device-protected storage so they can be read before unlock.
    private final void saveThemeMode(Context context, int mode) {
        SharedPreferences sharedPreferences;
        if (context == null) {
            return;
        }
        // From API 24 both saving and reading switch to the device-protected context, so they use
        // the same storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = context.createDeviceProtectedStorageContext();
            Intrinsics.checkNotNull(context);
        }
        if (context == null || (sharedPreferences = context.getSharedPreferences("Themes", Context.MODE_PRIVATE)) == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor != null) {
            editor.putInt("mode", mode);
            editor.apply();
        }
    }

    /**
     * Mode 1 forces light and mode 2 forces dark. Any other value, including the default 0,
     * follows the system on API 29 and up and follows battery saver below that.
     */
    private final void applyNightMode(int mode) {
        if (mode == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (mode != 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    public final void applySavedTheme(Context context) {
        applyNightMode(getThemeMode(context));
    }

    /**
     * Saving first means a later applySavedTheme picks up the same mode that is applied now.
     */
    public final void setThemeMode(Context context, int mode) {
        saveThemeMode(context, mode);
        applyNightMode(mode);
    }

    public final int getThemeMode(Context context) {
        SharedPreferences sharedPreferences;
        if (context == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = context.createDeviceProtectedStorageContext();
            Intrinsics.checkNotNull(context);
        }
        // 0 for a null context or no saved value, which applyNightMode treats as the
        // system-following mode.
        return (context == null || (sharedPreferences = context.getSharedPreferences("Themes", Context.MODE_PRIVATE)) == null) ? 0 : sharedPreferences.getInt("mode", 0);
    }

    /**
     * BaseActivity uses this to choose dark or light navigation-bar icons.
     */
    public final boolean isDarkTheme(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // This reads the current configuration, not the saved mode.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public final int getThemeColor(Context context, int themeIndex) {
        Intrinsics.checkNotNullParameter(context, "context");
        // -2 selects the alternate color; every other index, including -1, gets the default color.
        if (themeIndex == -2) {
            return ContextCompat.getColor(context, R.color.altThemeColor);
        }
        return ContextCompat.getColor(context, R.color.defaultThemeColor);
    }
}
