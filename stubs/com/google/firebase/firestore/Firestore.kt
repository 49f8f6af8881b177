// Stand-in for the firestore extension of Firebase Firestore (not served): gives the in-process FirebaseFirestore.
package com.google.firebase.firestore

import com.google.firebase.Firebase

val Firebase.firestore: FirebaseFirestore
  get() = FirebaseFirestore.getInstance()
