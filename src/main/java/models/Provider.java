/*
 * Declares one method that returns a client as an untyped Task.
 */
package models;

import com.google.android.gms.tasks.Task;

public interface Provider {
    Task getClient();
}
