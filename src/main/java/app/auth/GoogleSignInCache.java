/*
 * Reads a saved Google sign-in account from the "com.google.android.gms.signin" preferences file
 * through one process-wide instance. getInstance creates that instance on first use under a static
 * lock and binds it to the application context. getSavedAccount then makes two reads through
 * getStringValue: first the default account name, then the entry keyed by that name, which it
 * hands to GoogleSignInAccount.zab. Each preference read holds the instance's own lock.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class GoogleSignInCache {
    private static GoogleSignInCache instance;
    private static final Lock instanceLock = new ReentrantLock();
    private final Lock lock = new ReentrantLock();
    private final SharedPreferences prefs;

    GoogleSignInCache(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static GoogleSignInCache getInstance(Context context) {
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Storing the application context instead of the caller's keeps a short-lived
                // context, such as an activity, from being held by the static instance.
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    private static final String buildKey(String userId, String accountName) {
        // For example, buildKey("googleSignInAccount", "a") yields "googleSignInAccount:a".
        return userId + ":" + accountName;
    }

    public GoogleSignInAccount getSavedAccount() {
        String accountName = getStringValue("defaultGoogleSignInAccount");
        // A missing or empty default name ends the lookup with null.
        if (!TextUtils.isEmpty(accountName)) {
            String accountJson = getStringValue(buildKey("googleSignInAccount", accountName));
            if (accountJson != null) {
                try {
                    // A JSONException is swallowed here, so a bad entry returns null just as a
                    // missing one does.
                    return GoogleSignInAccount.zab(accountJson);
                } catch (JSONException unused) {
                }
            }
        }
        return null;
    }

    protected final String getStringValue(String key) {
        this.lock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
