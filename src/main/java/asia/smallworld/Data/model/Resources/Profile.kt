/*
 * Holds a user profile that Gson reads from and writes to JSON. Each @SerializedName maps a JSON
 * key, such as "about_self" or "_id", to a camelCase property. A nested Preference object groups
 * industry, location, position and salary. Both classes implement Serializable, so a Profile can
 * go through Java serialization. Its Preference field must be Serializable too, or writing a
 * Profile throws NotSerializableException.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor on the JVM, which
 * Gson can use. Keys missing from the JSON then keep these defaults: empty strings, 0 and false.
 */
data class Profile(
    @SerializedName("about_self")
    var aboutSelf: String = "",
    @SerializedName("birthday")
    var birthday: String = "",
    @SerializedName("created_at")
    var createdAt: String = "",
    @SerializedName("employment_status")
    var employmentStatus: String = "",
    @SerializedName("experience")
    var experience: Int = 0,
    @SerializedName("followers")
    var followers: Int = 0,
    @SerializedName("following")
    var following: Int = 0,
    @SerializedName("gender")
    var gender: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("industry")
    var industry: String = "",
    @SerializedName("is_profile_public")
    var isProfilePublic: Boolean = false,
    @SerializedName("lang")
    var lang: String = "",
    @SerializedName("location")
    var location: String = "",
    @SerializedName("mobile_verified")
    var mobileVerified: Boolean = false,
    @SerializedName("nationality")
    var nationality: String = "",
    @SerializedName("notify_position")
    var notifyPosition: Boolean = false,
    @SerializedName("notify_posts")
    var notifyPosts: Boolean = false,
    @SerializedName("phone")
    var phone: String = "",
    @SerializedName("position")
    var position: String = "",
    @SerializedName("preference")
    var preference: Preference = Preference(),
    @SerializedName("profile_update_time")
    var profileUpdateTime: String = "",
    @SerializedName("relationship_status")
    var relationshipStatus: String = "",
    @SerializedName("residence")
    var residence: String = "",
    @SerializedName("salary")
    var salary: Int = 0,
    @SerializedName("salary_currency")
    var salaryCurrency: String = "",
    @SerializedName("userID")
    var userID: String = "",
    @SerializedName("user_image")
    var userImage: String = "",
    @SerializedName("__v")
    var v: Int = 0,
    @SerializedName("website")
    var website: String = ""
) : Serializable {
    // Profile defaults this to Preference(), so a profile whose JSON has no "preference" key still
    // gets empty strings and a salary of 0 here.
    data class Preference(
        @SerializedName("industry")
        var industry: String = "",
        @SerializedName("location")
        var location: String = "",
        @SerializedName("position")
        var position: String = "",
        @SerializedName("salary")
        var salary: Int = 0
    ) : Serializable
}
