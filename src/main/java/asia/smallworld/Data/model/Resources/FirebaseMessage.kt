/*
 * Chat message record mapped to and from Firestore documents, with extra document fields ignored
 * during mapping.
 */
package asia.smallworld.Data.model.Resources

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

import java.io.Serializable

/**
 * Every parameter has a default, giving the no-argument constructor Firestore's object mapping
 * needs; each field annotation fixes its stored name, and contentType starts at 1.
 */
@IgnoreExtraProperties
class FirebaseMessage(

     @field:PropertyName("contentType")
     var contentType: Int = 1,
     @field:PropertyName("id")
     var id: String = "",
     @field:PropertyName("jobId")
     var jobId: String = "",
     @field:PropertyName("message")
     var message: String = "",
     @field:PropertyName("ownerId")
     var ownerId: String = "",
     @field:PropertyName("timestamp")
     var timestamp: Long = 0
) : Serializable
