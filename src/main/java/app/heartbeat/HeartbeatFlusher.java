package app.heartbeat;

/**
 * HeartbeatStore's result is gzip-compressed, Base64-encoded JSON, or an empty string.
 */
public interface HeartbeatFlusher {
    U2.l_2 flush();
}
