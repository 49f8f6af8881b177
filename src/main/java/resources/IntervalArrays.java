package resources;

import com.quavatia.app.screenoff.R;

/**
 * Array resource ids (interval and snooze choices), taken from the app's R.
 */
public final class IntervalArrays {
    private IntervalArrays() {}

    public static final int intervalLabels = R.array.intervalLabels;
    public static final int intervalValues = R.array.intervalValues;
    public static final int snoozeLabels = R.array.snoozeLabels;
    public static final int snoozeValues = R.array.snoozeValues;
}
