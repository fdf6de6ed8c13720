/*
 * Holds a user account record that Gson maps between snake_case JSON keys and Kotlin properties,
 * including tokens, profile, blogs and resumes.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * absent from the JSON keep these defaults. Java serialization of a User also serializes its
 * blogs, profile and resume, so those types must be serializable too.
 */
data class User (
    @SerializedName("accept_terms_of_service")
    var acceptTermsOfService:Boolean = false,
    @SerializedName("access_token")
    var accessToken:String = "",
    @SerializedName("blogs")
    var blogs:List<Blog> = emptyList(),
    @SerializedName("email")
    var email:String = "",
    @SerializedName("first_name")
    var firstName:String = "",
    @SerializedName("last_name")
    var lastName:String = "",
    @SerializedName("user_image")
    var userImage:String = "",
    @SerializedName("position")
    var position: String = "",
    @SerializedName("full_name")
    var fullName:String = "",
    @SerializedName("password")
    var password:String = "",
    @SerializedName("confirm_password")
    var confirmPassword:String = "",
    @SerializedName("_id")
    var id: String? = null,
    @SerializedName("profile")
    var profile:Profile = Profile(),
    @SerializedName("provider")
    var provider:String = "",
    @SerializedName("refresh_token")
    var refreshToken:String = "",
    @SerializedName("resume")
    var resume:List<Resume> = emptyList()
):Serializable {
}
