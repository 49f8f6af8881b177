// Stand-in for firebase-common's Firebase entry point (Firebase is not served): only the receiver that the firestore extension hangs on.
package com.google.firebase

object Firebase
