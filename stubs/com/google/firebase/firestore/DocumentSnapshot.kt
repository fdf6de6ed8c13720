// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(val id: String, internal val data: Map<String, Any?>) {

    fun <T> toObject(valueType: Class<T>): T? = DocumentMapper.toObject(data, valueType)
}
