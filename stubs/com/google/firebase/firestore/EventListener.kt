// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}
