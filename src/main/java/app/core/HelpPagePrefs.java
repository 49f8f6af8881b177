package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Freshness of the help page that HelpActivity keeps in its cache dir. The copy is refreshed
 * online when it was never stored or was stored a day or more ago.
 */
public final class HelpPagePrefs {
    public static final HelpPagePrefs instance = new HelpPagePrefs();

    // One day in milliseconds.
    private static final long UPDATE_INTERVAL = 24L * 60 * 60 * 1000;

    private HelpPagePrefs() {
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Help", Context.MODE_PRIVATE);
    }

    /**
     * True when no copy was recorded yet, or the last one is a day old or more (or the clock was
     * set back before it).
     */
    public boolean isUpdateNeeded(Context context) {
        long saved = getPrefs(context).getLong("help_saved_time", 0L);
        long now = System.currentTimeMillis();
        return saved <= 0L || now < saved || now - saved >= UPDATE_INTERVAL;
    }

    /**
     * Records now as the time the help page was stored.
     */
    public void markSaved(Context context) {
        getPrefs(context).edit().putLong("help_saved_time", System.currentTimeMillis()).apply();
    }
}
