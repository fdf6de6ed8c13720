/*
 * Holds one company record as read from JSON, with each property tied to its JSON key through
 * Gson's SerializedName annotations. Most fields default to an empty string, zero or false. The
 * class is Serializable, and its name, location and icon also feed the shared CommonSearch base.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The three nullable lists, coverImage, jobs and coordinates, have no defaults, so any direct
 * constructor call must pass them. CommonSearch receives name, location and icon as they stand at
 * construction, and nothing here passes later reassignments of those vars on to it.
 */
data class Company(
    @SerializedName("net_worth")
    var netWorth: String = "",

    @SerializedName("representative_director")
    var representativeDirector: String = "",

    @SerializedName("icon")
    var icon: String = "",

    @SerializedName("created_at")
    var createdAt: String = "",

    @SerializedName("industry_type")
    internal var industryType: String = "",

    @SerializedName("password")
    var password: String = "",

    @SerializedName("updated_at")
    var updatedAt: String = "",

    @SerializedName("in_charge")
    var inCharge: String = "",

    @SerializedName("members")
    var members: Int = 0,

    @SerializedName("__v")
    var V: Int = 0,

    @SerializedName("cover_image")
    var coverImage: List<String>?,

    @SerializedName("plan")
    var plan: String = "",

    @SerializedName("email")
    var email: String = "",

    @SerializedName("jobs_count")
    var jobsCount: Int = 0,

    @SerializedName("website")
    var website: String = "",

    @SerializedName("address")
    var address: String = "",

    @SerializedName("jobs")
    var jobs: List<Job>?,

    @SerializedName("postcode")
    var postcode: String = "",

    @SerializedName("coordinates")
    var coordinates: List<Double>?,

    @SerializedName("recommended")
    var recommended: Boolean = false,

    @SerializedName("vision")
    var vision: String = "",

    @SerializedName("followers")
    var followers: Int = 0,

    @SerializedName("phone")
    var phone: String = "",

    @SerializedName("following")
    var following: Int = 0,

    @SerializedName("name")
    var name: String = "",

    @SerializedName("location")
    var location: String = "",

    @SerializedName("_id")
    var id: String = "",

    @SerializedName("is_following")
    var isFollowing: Boolean = false
) : CommonSearch(name, location, icon), Serializable {
}
