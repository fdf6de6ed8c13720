// In-memory replacement for the Firebase Auth library, which no package registry serves here.
package com.google.firebase.auth

class FirebaseUser internal constructor(val uid: String)
