package app;

import com.quavatia.app.screenoff.R;

/**
 * String resource ids, taken from the app's R.
 */
public final class StringRes {
    private StringRes() {}

    public static final int durationFormat = R.string.durationFormat;
    public static final int durationUnset = R.string.durationUnset;
    public static final int languageSystemDefault = R.string.languageSystemDefault;
    public static final int unitHours = R.string.unitHours;
    public static final int unitHoursShort = R.string.unitHoursShort;
    public static final int unitMinutes = R.string.unitMinutes;
    public static final int unitMinutesShort = R.string.unitMinutesShort;
    public static final int unitSeconds = R.string.unitSeconds;
    public static final int unitSecondsShort = R.string.unitSecondsShort;
}
