/*
 * Converts a millisecond count into one whole-number amount in the largest fitting unit (hours,
 * minutes or seconds), with localized unit names, and formats it for display. setMillis clears and
 * recomputes every derived field, and describe reads them, showing a separate unset string when
 * unitIndex is -1.
 */
package app.core;

import android.content.Context;
import com.quavatia.app.screenoff.R;

public final class Duration {

    public static final Companion Companion = new Companion();

    private int amount = -1;

    private String valueText;

    private String unitShortName;

    private String unitName;

    /**
     * 0 is seconds, 1 is minutes and 2 is hours; -1 means unset.
     */
    private int unitIndex = -1;

    private int millis;

    public final String getUnitShortName() {
        return unitShortName;
    }

    public final int getMillis() {
        return millis;
    }

    public final int getAmount() {
        return amount;
    }

    public final String getValueText() {
        return valueText;
    }

    public final int getUnitIndex() {
        return unitIndex;
    }

    public final String getUnitName() {
        return unitName;
    }

    public final boolean isUnset() {
        return unitIndex == -1;
    }

    public final void setMillis(Context context, int millis) {
        int wholeSeconds;

        // Fields are cleared first, so input out of range leaves the object unset. The raw value
        // still stays in millis.
        amount = -1;
        valueText = null;
        unitName = null;
        unitShortName = null;
        unitIndex = -1;
        this.millis = millis;

        // Values below 1 and values at or above Integer.MAX_VALUE - 100 leave every derived field
        // unset.
        if (1 <= millis) {
            int maximumMillis = Integer.MAX_VALUE - 100;
            if (millis < maximumMillis) {
                wholeSeconds = millis / 1000;
                // Remainders are dropped: 5400000 ms is 5400 s, which gives an amount of 1 hour,
                // and 90000 ms is 90 s, which gives 1 minute.
                if (wholeSeconds >= 3600) {
                    amount = wholeSeconds / 3600;
                    valueText = String.valueOf(amount);
                    unitName = context.getString(R.string.unitHours);
                    unitShortName = context.getString(R.string.unitHoursShort);
                    unitIndex = 2;
                } else if (wholeSeconds >= 60) {
                    amount = wholeSeconds / 60;
                    valueText = String.valueOf(amount);
                    unitName = context.getString(R.string.unitMinutes);
                    unitShortName = context.getString(R.string.unitMinutesShort);
                    unitIndex = 1;
                } else {
                    // Below 1000 ms this gives an amount of 0 seconds with unitIndex 0, so a 500
                    // ms value still counts as set.
                    amount = wholeSeconds;
                    valueText = String.valueOf(wholeSeconds);
                    unitName = context.getString(R.string.unitSeconds);
                    unitShortName = context.getString(R.string.unitSecondsShort);
                    unitIndex = 0;
                }
                return;
            }
        }
    }

    public final String describe(Context context) {
        if (context == null) {
            return "";
        }
        // durationFormat receives valueText and unitName as its two format arguments.
        String value = isUnset() ? context.getString(R.string.durationUnset) : context.getString(R.string.durationFormat, valueText, unitName);
        return value != null ? value : "";
    }

    public static final class Companion {
        private Companion() {}
    }
}
