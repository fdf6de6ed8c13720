/*
 * Holds one follower record that Gson fills from JSON, each property read from the key named in
 * its annotation.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so absent keys keep empty strings or false.
 */
data class FollowerItem(
    @SerializedName("email")
    var email: String = "",
    @SerializedName("first_name")
    var firstName: String = "",
    @SerializedName("full_name")
    var fullName: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("is_following")
    var isFollowing: Boolean = false,
    @SerializedName("last_name")
    var lastName: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("user_image")
    var userImage: String = ""
)
