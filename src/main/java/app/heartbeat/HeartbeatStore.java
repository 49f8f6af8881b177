/*
 * Stores heartbeat entries and reports whether a global heartbeat is due. cleanup stores one entry
 * stamped with the current time and a user-agent string, check tests and records the global
 * heartbeat, and flush reads and clears every entry and returns them as gzipped, Base64-encoded
 * JSON. All three reach storage only while holding this object's monitor.
 */
package app.heartbeat;

import H.w_2;

import N3.F_2;
import N3.c_2;

import android.content.Context;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import x4.b_2;

public class HeartbeatStore implements HeartbeatFlusher, HeartbeatChecker {
    private final Context context;
    private final b_2 storageProvider;
    private final b_2 userAgentProvider;
    private final Set subscribers;
    private final Executor backgroundExecutor;

    /**
     * Registers the store under its own class and both interfaces and lists its dependencies; the
     * factory passes the string from o() on the I3.g_2 instance as the storage key.
     */
    public static c_2 getComponent() {
        F_2 blockingExecutor = F_2.a(K3.a_2.class, Executor.class);
        return c_2.f(HeartbeatStore.class, HeartbeatFlusher.class, HeartbeatChecker.class).b(N3.r_2.k(Context.class)).b(N3.r_2.k(I3.g_2.class)).b(N3.r_2.n(HeartbeatSubscriber.class)).b(N3.r_2.m(E4.i_2.class)).b(N3.r_2.j(blockingExecutor)).e(container -> new HeartbeatStore((Context) container.a(Context.class), ((I3.g_2) container.a(I3.g_2.class)).o(), container.h(HeartbeatSubscriber.class), container.d(E4.i_2.class), (Executor) container.f(blockingExecutor))).c();
    }

    private HeartbeatStore(Context context, String key, Set set, b_2 userAgentProvider, Executor executor) {
        // Each call of this lambda builds a new HeartbeatStorage for the same context and key.
        this(() -> new HeartbeatStorage(context, key), set, executor, userAgentProvider, context);
    }

    /**
     * Parameters come in a different order from the private constructor: storage provider,
     * subscriber set, executor, user-agent provider, context.
     */
    HeartbeatStore(b_2 storageProvider, Set set, Executor executor, b_2 userAgentProvider, Context context) {
        this.storageProvider = storageProvider;
        this.subscribers = set;
        this.backgroundExecutor = executor;
        this.userAgentProvider = userAgentProvider;
        this.context = context;
    }

    @Override
    public U2.l_2 flush() {
        // When w_2.a(context) is false, the empty string goes to U2.o_2.e and storage is left
        // untouched.
        if (!w_2.a(this.context)) {
            return U2.o_2.e("");
        }
        return U2.o_2.c(this.backgroundExecutor, () -> {
            String result;
            synchronized (this) {
                HeartbeatStorage storage = (HeartbeatStorage) this.storageProvider.get();
                List heartbeats = storage.getAllHeartbeats();
                // Read and clear happen in one lock hold, so cleanup cannot store an entry between
                // them.
                storage.clearAllHeartbeats();
                JSONArray heartbeatArray = new JSONArray();
                for (int i = 0; i < heartbeats.size(); i++) {
                    HeartbeatEntry entry = (HeartbeatEntry) heartbeats.get(i);
                    JSONObject entryObject = new JSONObject();
                    entryObject.put("agent", entry.getUserAgent());
                    entryObject.put("dates", new JSONArray(entry.getDates()));
                    heartbeatArray.put(entryObject);
                }
                // With no stored entries the payload still holds an empty heartbeats array and the
                // version, so the result is an encoded string, not an empty one.
                JSONObject payload = new JSONObject();
                payload.put("heartbeats", heartbeatArray);
                payload.put("version", "2");
                // GZIP-compress the JSON, then Base64-encode it (11 = URL_SAFE | NO_WRAP | NO_PADDING)
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                try (Base64OutputStream base64Stream = new Base64OutputStream(byteStream, 11)) {
                    // The nested try closes gzip before Base64, so the gzip trailer goes through
                    // the Base64 stream and both are flushed before byteStream is read.
                    try (OutputStream gzipStream = new GZIPOutputStream(base64Stream)) {
                        gzipStream.write(payload.toString().getBytes("UTF-8"));
                    }
                }
                result = byteStream.toString("UTF-8");
            }
            return result;
        });
    }

    @Override
    public synchronized HeartbeatChecker.CheckResult check(String tag) {
        long now = System.currentTimeMillis();
        HeartbeatStorage storage = (HeartbeatStorage) this.storageProvider.get();
        // tag is never read; only NONE or GLOBAL is returned here.
        if (!storage.shouldSendGlobalHeartbeat(now)) {
            return HeartbeatChecker.CheckResult.NONE;
        }
        // Recorded under the same lock as the test, so no other synchronized call on this store
        // runs in between.
        storage.recordGlobalHeartbeat();
        return HeartbeatChecker.CheckResult.GLOBAL;
    }

    public U2.l_2 cleanup() {
        // Without subscribers, or when w_2.a(context) is false, null goes to U2.o_2.e and nothing
        // is stored.
        if (this.subscribers.size() <= 0) {
            return U2.o_2.e(null);
        }
        if (!w_2.a(this.context)) {
            return U2.o_2.e(null);
        }
        return U2.o_2.c(this.backgroundExecutor, () -> {
            synchronized (this) {
                ((HeartbeatStorage) this.storageProvider.get()).storeHeartbeat(System.currentTimeMillis(), ((E4.i_2) this.userAgentProvider.get()).a());
            }
            return null;
        });
    }
}
