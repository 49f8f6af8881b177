// Stand-in for Firebase Firestore (not served, and its server cannot be had): collections and documents are held in this process and results come back through the real Task of play-services-tasks.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    // Shared by every instance, as the server's data is: documents of each collection, ordered by id.
    static final Map<String, TreeMap<String, Object>> collections = new HashMap<>();

    private static FirebaseFirestore instance;

    private boolean terminated;

    private FirebaseFirestore() {
    }

    /**
     * A terminated instance is replaced by a new one, as in Firestore.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null || instance.terminated) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        checkNotTerminated();
        return new CollectionReference(this, collectionPath);
    }

    public Task<Void> terminate() {
        terminated = true;
        return Tasks.forResult(null);
    }

    void checkNotTerminated() {
        if (terminated) {
            throw new IllegalStateException("The client has already been terminated");
        }
    }
}
