// In-memory replacement for the Firebase Realtime Database library, which no package registry serves here.
package com.google.firebase.database

/** The app only switches disk persistence on; this in-memory database keeps the setting and nothing on disk. */
class FirebaseDatabase private constructor() {

    private var persistenceEnabled = false

    fun setPersistenceEnabled(isEnabled: Boolean) {
        persistenceEnabled = isEnabled
    }

    companion object {
        private val defaultInstance by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = defaultInstance
    }
}
