/*
 * Holds the three main tab titles and stores which tab opens at startup in the Settings
 * preferences, defaulting to tab 0.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import com.quavatia.app.screenoff.R;

public final class StartupTabPrefs {
    public static final StartupTabPrefs Instance = new StartupTabPrefs();
    private static final int[] tabTitleIds = {R.string.firstTabTitle, R.string.secondTabTitle, R.string.thirdTabTitle};

    private StartupTabPrefs() {
    }

    public final int getTabCount() {
        return tabTitleIds.length;
    }

    /**
     * Returns the shared array itself, so a caller that writes to it changes it for everyone.
     */
    public final int[] getTabTitleIds() {
        return tabTitleIds;
    }

    public final int getStartupTab(Context context) {
        SharedPreferences sharedPreferences;
        // 0 both for a null context and when nothing has been saved.
        if (context == null || (sharedPreferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)) == null) {
            return 0;
        }
        return sharedPreferences.getInt("startup_tab", 0);
    }

    public final void setStartupTab(Context context, int tab) {
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        if (context == null || (sharedPreferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)) == null || (editor = sharedPreferences.edit()) == null) {
            return;
        }
        // The index is stored as given, without checking it against getTabCount.
        editor.putInt("startup_tab", tab);
        editor.apply();
    }
}
