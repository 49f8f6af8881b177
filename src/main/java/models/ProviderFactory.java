/*
 * Builds a new r_2 from the given context on every create call.
 */
package models;

import I2.r_2;

import android.content.Context;

public abstract class ProviderFactory {
    public static Provider create(Context context) {
        return new r_2(context);
    }
}
