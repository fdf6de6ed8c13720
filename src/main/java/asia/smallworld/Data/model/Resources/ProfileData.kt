/*
 * Carries a user's profile payload: names, email, a nested profile object, and optional lists of
 * blogs, photos and resumes, plus follow and block flags.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * is_following and isblocked are var so they can change in place; isblocked has no SerializedName,
 * so Gson reads it by field name under default naming.
 */
data class ProfileData
    (
    @SerializedName("blogs")
    val blogs: List<Blog>?,
    @SerializedName("profile")
    val profile: Profile,
    @SerializedName("last_name")
    val lastName: String = "",
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("first_name")
    val firstName: String = "",
    @SerializedName("photos")
    val photos: List<Photo>?,
    @SerializedName("resume")
    val resumes: List<Resume>?,
    @SerializedName("is_following")
    var is_following: Boolean,
    @SerializedName("email")
    val email: String = "",
    var isblocked: Boolean = false,
    @SerializedName("accept_terms_of_service")
    val acceptTermsOfService: Boolean = false
) : Serializable
