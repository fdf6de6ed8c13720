// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
        private val firestore: FirebaseFirestore,
        private val collectionPath: String,
        val id: String
) {

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, "${this.collectionPath}/$id/$collectionPath")

    /** Replaces the whole document with the data (no merge). */
    fun set(data: Any): Task<Void> {
        firestore.write(collectionPath, id, DocumentMapper.toData(data))
        return Tasks.forResult(null)
    }
}
