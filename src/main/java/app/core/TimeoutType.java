/*
 * Reads and removes a "timeout_type" integer in the "Settings" preferences. Only the value 1
 * counts as set; a missing value or a null context reads as 0.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class TimeoutType {

    public static final TimeoutType INSTANCE = new TimeoutType();

    private TimeoutType() {}

    private int getTimeoutType(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            if (preferences != null) {
                return preferences.getInt("timeout_type", 0);
            }
        }
        return 0;
    }

    public final boolean isTimeoutTypeSet(Context context) {
        return getTimeoutType(context) == 1;
    }

    public final void clearTimeoutType(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    // Removing the key instead of writing a value makes later reads fall back to
                    // the default 0.
                    editor.remove("timeout_type");
                    editor.apply();
                }
            }
        }
    }
}
