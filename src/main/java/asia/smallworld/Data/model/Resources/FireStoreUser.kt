package asia.smallworld.Data.model.Resources

import java.io.Serializable

/**
 * A chat participant as stored in the Firestore "users" collection under its auth uid. Every
 * parameter has a default, so Firestore gets the no-argument constructor it needs; a user stored
 * without a name reads back with a null name.
 */
data class FireStoreUser(
        var email: String = "",
        var uid: String = "",
        var name: String? = null,
        var photo: String = "",
        var id: String = ""
) : Serializable
