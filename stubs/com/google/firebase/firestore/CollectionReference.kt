// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {

    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, path, documentPath)

    /** Writes the data under a new document id and returns the reference to it. */
    fun add(data: Any): Task<DocumentReference> {
        val document = document(firestore.newDocumentId())
        document.set(data)
        return Tasks.forResult(document)
    }
}
