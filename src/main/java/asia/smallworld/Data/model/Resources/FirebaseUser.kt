/*
 * User profile record for Gson, mapping snake_case keys such as firebase_device_token and
 * user_type onto camelCase properties.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Any key missing from the JSON leaves that property's empty-string default in place.
 */
data class FirebaseUser(
        @SerializedName("email")
        var email: String = "",
        @SerializedName("firebase_device_token")
        var firebaseDeviceToken: String = "",
        @SerializedName("id")
        var id: String = "",
        @SerializedName("image")
        var image: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("user_type")
        var userType: String = ""
) : Serializable
