// Stand-in for Firebase Firestore's DocumentReference (not served): set() stores the document in the in-process collection, which is how a test or a try puts documents in.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.TreeMap;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<Void> set(Object data) {
        firestore.checkNotTerminated();
        synchronized (FirebaseFirestore.collections) {
            TreeMap<String, Object> collection = FirebaseFirestore.collections.get(collectionPath);
            if (collection == null) {
                collection = new TreeMap<>();
                FirebaseFirestore.collections.put(collectionPath, collection);
            }
            collection.put(id, data);
        }
        return Tasks.forResult(null);
    }
}
