// In-memory replacement for the Firebase Realtime Database library, which no package registry serves here.
package com.google.firebase.database

/** The app only declares variables of this type and never obtains one. */
class DatabaseReference private constructor()
