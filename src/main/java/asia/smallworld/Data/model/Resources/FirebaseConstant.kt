package asia.smallworld.Data.model.Resources

import java.io.Serializable

/**
 * The single document of the Firestore "constant" collection: the uid of the fixed other party of
 * every chat. The default gives Firestore its no-argument constructor.
 */
data class FirebaseConstant(
        var uid: String = ""
) : Serializable
