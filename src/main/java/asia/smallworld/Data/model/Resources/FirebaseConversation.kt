/*
 * Conversation record read from and written to Firestore, holding read flags keyed by string
 * alongside the last message and its timestamp.
 */
package asia.smallworld.Data.model.Resources

import com.google.firebase.firestore.PropertyName

import java.io.Serializable

/**
 * isRead is named on both getter and setter so Firestore keeps the key isRead rather than deriving
 * read from the getter.
 */
data class FirebaseConversation(
        var id: String = "",
        @get:PropertyName("isRead")
        @set:PropertyName("isRead")
        var isRead: Map<String, Boolean> = emptyMap(),
        var lastMessage: String = "",
        var targetId: String = "",
        var timestamp: Long = 0,
        val userIDs: ArrayList<String> = arrayListOf()
) : Serializable
