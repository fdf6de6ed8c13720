// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

interface ListenerRegistration {
    /** Stops the listener; events already posted but not yet run are dropped. */
    fun remove()
}
