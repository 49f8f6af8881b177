// Stand-in for Firebase Firestore's QueryDocumentSnapshot (not served): one stored document, by id.
package com.google.firebase.firestore;

public class QueryDocumentSnapshot {
    private final String id;

    QueryDocumentSnapshot(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
