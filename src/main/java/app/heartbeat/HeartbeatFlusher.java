/*
 * Declares one asynchronous flush whose Task yields a String.
 */
package app.heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartbeatFlusher {
    Task<String> flush();
}
