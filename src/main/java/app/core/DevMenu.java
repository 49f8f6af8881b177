/*
 * Keeps a developer-menu flag under "dev_menu" in the "Settings" preferences, plus a static
 * in-memory copy where -1 means not yet loaded, 1 means enabled and any other value means
 * disabled. enable sets the copy and writes 1, while isEnabled reads preferences only while the
 * copy is still -1.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class DevMenu {

    public static final DevMenu INSTANCE = new DevMenu();

    private static int devMenuState = -1;

    private DevMenu() {}

    public final void enable(Context context) {
        // The copy is set before the null checks, so the menu counts as enabled for the rest of
        // the process even when nothing is persisted.
        devMenuState = 1;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    SharedPreferences.Editor editorInt = editor.putInt("dev_menu", 1);
                    if (editorInt != null) {
                        editorInt.apply();
                    }
                }
            }
        }
    }

    public final boolean isEnabled(Context context) {
        if (devMenuState == -1) {
            // With a null context the cached state becomes 0, and later calls won't reread
            // preferences until enable changes it.
            int value = 0;
            if (context != null) {
                SharedPreferences preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                if (preferences != null) {
                    value = preferences.getInt("dev_menu", 0);
                }
            }
            devMenuState = value;
        }
        return devMenuState == 1;
    }
}
