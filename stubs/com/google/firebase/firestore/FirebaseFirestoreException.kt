// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

class FirebaseFirestoreException(message: String) : Exception(message)
