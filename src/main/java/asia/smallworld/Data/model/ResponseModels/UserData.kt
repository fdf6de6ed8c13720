/*
 * Holds one user's profile fields, with Gson mapping each JSON key to its property through
 * @SerializedName.
 */
package asia.smallworld.Data.model.ResponseModels

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor and callers may
 * pass any subset.
 */
data class UserData(
    @SerializedName("_id")
    var _id: String="",
    @SerializedName("first_name")
    var first_name: String="",
    @SerializedName("full_name")
    var full_name: String="",
    @SerializedName("is_following")
    var is_following: Boolean=false,
    @SerializedName("last_name")
    var last_name: String="",
    @SerializedName("position")
    var position: String="",
    @SerializedName("user_image")
    var user_image: String="",

            )
