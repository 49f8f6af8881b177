/*
 * Caches fetched app-list, FAQ and price text in private preferences for the current local day
 * only. Each entry is saved with a day stamp from getToday, and the app list and FAQ also with a
 * language. A read returns null when the stamp is missing, the stamp is from another day or the
 * language differs, so the caller must fetch and save again. checkAppUpdateToday uses the same
 * stamp to report the first call of each day.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps cached strings in the Cache prefs; each one is valid only on the day it was saved.
 */
public final class DailyCache {
    public static final DailyCache Instance = new DailyCache();

    private DailyCache() {
    }

    private final int getToday() {
        // The local date as year * 1000 + day of the year, so the same day of the month in another
        // month is another day.
        Calendar calendar = Calendar.getInstance();
        // Day of year is at most 366, so the multiplier of 1000 keeps years apart: day 45 yields
        // year times 1000 plus 45, and day 46 yields one more.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private final SharedPreferences getPrefs(Context context) {
        if (context != null) {
            return context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        }
        return null;
    }

    // An entry is stale when no day is stored or it was written on another day.
    private final boolean isStale(SharedPreferences sharedPreferences, String key) {
        if (sharedPreferences == null) {
            return false;
        }
        // 0 is the default when the key is absent, so a missing stamp counts as stale.
        int day = sharedPreferences.getInt(key, 0);
        return day == 0 || day != getToday();
    }

    private final boolean isLanguageMatch(SharedPreferences sharedPreferences, String key, String expected) {
        if (sharedPreferences == null) {
            return false;
        }
        // A null expected language matches only when no language was stored.
        return Intrinsics.areEqual(expected, sharedPreferences.getString(key, null));
    }

    public final String getCachedApps(Context context, String lang) {
        SharedPreferences prefs = getPrefs(context);
        // Example: data saved yesterday in the same language, or today in another language, both
        // return null.
        if (prefs == null || isStale(prefs, "apps_day") || !isLanguageMatch(prefs, "apps_lang", lang)) {
            return null;
        }
        return prefs.getString("apps_data", null);
    }

    public final void saveApps(Context context, String lang, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return;
        }
        // Day, language and data go into one editor and one apply, so they are written together.
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putInt("apps_day", getToday());
            editor.putString("apps_lang", lang);
            editor.putString("apps_data", value);
            editor.apply();
        }
    }

    /**
     * Price data carries no language and is checked against the day only.
     */
    public final String getCachedPriceInfo(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null && !isStale(prefs, "price_info_day")) {
            return prefs.getString("price_info_data", null);
        }
        return null;
    }

    public final void savePriceInfo(Context context, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putInt("price_info_day", getToday());
            editor.putString("price_info_data", value);
            editor.apply();
        }
    }

    /**
     * Returns true for the first call of a day and records today, so later calls that day return
     * false; with no context it returns false.
     */
    public final boolean checkAppUpdateToday(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return false;
        }
        boolean stale = isStale(prefs, "day_app_update");
        if (stale) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putInt("day_app_update", getToday());
                editor.apply();
            }
        }
        return stale;
    }

    public final String getCachedFaq(Context context, String lang) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null || isStale(prefs, "faq_day") || !isLanguageMatch(prefs, "faq_lang", lang)) {
            return null;
        }
        return prefs.getString("faq_data", null);
    }

    public final void saveFaq(Context context, String lang, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putInt("faq_day", getToday());
            editor.putString("faq_lang", lang);
            editor.putString("faq_data", value);
            editor.apply();
        }
    }
}
