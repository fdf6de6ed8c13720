// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper

import com.google.gson.JsonParser

import java.io.InputStreamReader
import java.util.TreeMap
import java.util.UUID

/**
 * Holds every collection in memory for the life of the process. It starts with the documents of
 * the class-path resource firebase-seed.json, whose top-level keys are collection paths, each
 * mapping document ids to document data. Snapshot listeners are called on the main thread: once
 * when registered, and again after each write that changes what their query returns.
 */
class FirebaseFirestore private constructor() {

    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    private val registrations = ArrayList<Registration>()
    private var documentCount = 0L

    init {
        val seed = checkNotNull(FirebaseFirestore::class.java.getResourceAsStream("/firebase-seed.json")) {
            "firebase-seed.json is missing from the class path"
        }
        val root = InputStreamReader(seed, Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
        for ((collectionPath, documents) in root.entrySet()) {
            for ((id, data) in documents.asJsonObject.entrySet()) {
                collection(collectionPath).document(id).set(data)
            }
        }
    }

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    internal fun documents(collectionPath: String): List<DocumentSnapshot> =
        collections[collectionPath].orEmpty().map { (id, data) -> DocumentSnapshot(id, data) }

    internal fun write(collectionPath: String, id: String, data: Map<String, Any?>) {
        collections.getOrPut(collectionPath) { TreeMap() }[id] = data
        for (registration in registrations.toList()) {
            if (registration.query.path == collectionPath) {
                val snapshot = registration.query.snapshot()
                if (!snapshot.sameAs(registration.delivered)) registration.deliver(snapshot)
            }
        }
    }

    /**
     * 20 characters, like Firestore's: a zero-padded base-36 count followed by random ones, so
     * documents listed by id come in the order they were added.
     */
    internal fun newDocumentId(): String {
        documentCount++
        return documentCount.toString(36).padStart(8, '0') + UUID.randomUUID().toString().replace("-", "").take(12)
    }

    internal fun addSnapshotListener(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val snapshot = query.snapshot()
        val registration = Registration(query, listener, snapshot)
        registrations += registration
        registration.deliver(snapshot)
        return registration
    }

    private inner class Registration(
            val query: Query,
            private val listener: EventListener<QuerySnapshot>,
            var delivered: QuerySnapshot
    ) : ListenerRegistration {

        private var active = true

        fun deliver(snapshot: QuerySnapshot) {
            delivered = snapshot
            Handler(Looper.getMainLooper()).post {
                if (active) listener.onEvent(snapshot, null)
            }
        }

        override fun remove() {
            active = false
            registrations -= this
        }
    }

    companion object {
        private val defaultInstance by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = defaultInstance
    }
}
