/*
 * Stores an off type as "off_type" in the "Settings" preferences, only on Android P or newer.
 * Below P, getOffType returns 0 and setOffType writes nothing; on P and newer, a missing value or
 * a null context reads as 1.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class OffType {

    public static final OffType INSTANCE = new OffType();

    private OffType() {}

    public final int getOffType(Context context) {
        if (!isPowerOffSupported()) {
            return 0;
        }
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            if (preferences != null) {
                // The default of 1 applies when no value has been saved.
                return preferences.getInt("off_type", 1);
            }
        }
        return 1;
    }

    public final boolean isOffTypeDefault(Context context) {
        // Below P this is always true, since getOffType returns 0 there.
        return getOffType(context) == 0;
    }

    public final boolean isPowerOffSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public final void setOffType(Context context, int type) {
        if (!isPowerOffSupported()) {
            return;
        }
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putInt("off_type", type);
                    editor.apply();
                }
            }
        }
    }
}
