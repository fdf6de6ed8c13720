// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * The documents of one collection that pass every filter, by document id or by the orderBy field
 * (ties by document id), cut to the limit.
 */
open class Query internal constructor(
        internal val firestore: FirebaseFirestore,
        internal val path: String,
        private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
        private val orderField: String? = null,
        private val limit: Long? = null
) {

    fun limit(limit: Long): Query = Query(firestore, path, filters, orderField, limit)

    /** Ascending; as in Firestore, documents without the field drop out. */
    fun orderBy(field: String): Query =
        Query(firestore, path, filters + { data: Map<String, Any?> -> data.containsKey(field) }, field, limit)

    fun whereArrayContainsAny(field: String, values: List<Any>): Query {
        val wanted = values.map { DocumentMapper.toStoredValue(it) }
        val filter = { data: Map<String, Any?> -> (data[field] as? List<*>)?.any { it in wanted } == true }
        return Query(firestore, path, filters + filter, orderField, limit)
    }

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.addSnapshotListener(this, listener)

    internal fun snapshot(): QuerySnapshot {
        var documents = firestore.documents(path).filter { document -> filters.all { it(document.data) } }
        orderField?.let { field -> documents = documents.sortedWith { a, b -> compareStored(a.data[field], b.data[field]) } }
        limit?.let { documents = documents.take(it.toInt()) }
        return QuerySnapshot(documents)
    }

    /** Firestore's order across types: null, booleans, numbers, strings, then everything else. */
    private fun compareStored(a: Any?, b: Any?): Int = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is String && b is String -> a.compareTo(b)
        a is Boolean && b is Boolean -> a.compareTo(b)
        else -> typeRank(a) - typeRank(b)
    }

    private fun typeRank(value: Any?): Int = when (value) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is String -> 3
        else -> 4
    }
}
