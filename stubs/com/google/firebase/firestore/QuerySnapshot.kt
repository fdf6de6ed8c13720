// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {

    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { DocumentMapper.toObject(it.data, clazz) }

    /** True when both hold the same documents, in the same order, with the same data. */
    internal fun sameAs(other: QuerySnapshot): Boolean =
        documents.map { it.id to it.data } == other.documents.map { it.id to it.data }
}
