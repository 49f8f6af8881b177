// Stand-in for Firebase Firestore's CollectionReference (not served): reads and writes the in-process collections of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path, documentPath);
    }

    /**
     * Completes at once with the documents stored now, ordered by id; a missing collection gives
     * an empty snapshot.
     */
    public Task<QuerySnapshot> get() {
        firestore.checkNotTerminated();
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        synchronized (FirebaseFirestore.collections) {
            TreeMap<String, Object> collection = FirebaseFirestore.collections.get(path);
            if (collection != null) {
                for (String id : collection.keySet()) {
                    documents.add(new QueryDocumentSnapshot(id));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
