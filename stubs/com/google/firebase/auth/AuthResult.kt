// In-memory replacement for the Firebase Auth library, which no package registry serves here.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser)
