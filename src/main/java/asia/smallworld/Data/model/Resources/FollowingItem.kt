/*
 * Holds one item parsed from JSON by Gson, with each property bound to the key named in its
 * SerializedName annotation, so a Kotlin name can differ from its key, as id does with "_id".
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can call, and keys missing from the JSON keep their empty string, empty list, zero or
 * false.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

/**
 * All properties are var, so any field can be changed after parsing. The generated equals,
 * hashCode and copy cover every one of them, and copy shares the same list instances rather than
 * cloning them.
 */
data class FollowingItem(
    @SerializedName("address")
    var address: String = "",
    @SerializedName("coordinates")
    var coordinates: List<Double> = listOf(),
    @SerializedName("cover_image")
    var coverImage: List<String> = listOf(),
    @SerializedName("email")
    var email: String = "",
    @SerializedName("followers")
    var followers: Int = 0,
    @SerializedName("following")
    var following: Int = 0,
    @SerializedName("icon")
    var icon: String = "",
    @SerializedName("full_name")
    var full_name: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("in_charge")
    var inCharge: String = "",
    @SerializedName("industry_type")
    var industryType: String = "",
    @SerializedName("is_following")
    var isFollowing: Boolean = false,
    @SerializedName("location")
    var location: String = "",
    @SerializedName("members")
    var members: Int = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("phone")
    var phone: String = "",
    @SerializedName("plan")
    var plan: String = "",
    @SerializedName("postcode")
    var postcode: String = "",
    @SerializedName("recommended")
    var recommended: Boolean = false,
    @SerializedName("representative_director")
    var representativeDirector: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("vision")
    var vision: String = "",
    @SerializedName("website")
    var website: String = "",


    @SerializedName("first_name")
    var first_name: String = "",
    @SerializedName("last_name")
    var last_name: String = "",
    @SerializedName("user_image")
    var user_image: String = "",
    @SerializedName("position")
    var position: String = "",


    )
