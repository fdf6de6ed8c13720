/*
 * Gson body carrying a user's resume details, mapping camelCase properties such as resumeTitle to
 * snake_case JSON keys like resume_title.
 */
package asia.smallworld.Data.model.RequestModels

import com.google.gson.annotations.SerializedName

/**
 * Because every property has a default, a caller can set only some fields. Gson still sends the
 * rest: strings as empty and isActive and isDraft as true.
 */
data class UpdateResumeRequest(
    @SerializedName("userID") var userID: String = "",
    @SerializedName("resume_title") var resumeTitle: String = "",
    @SerializedName("resume_summary") var resumeSummary: String = "",
    @SerializedName("about_self") var aboutSelf: String = "",
    @SerializedName("is_active") var isActive: Boolean = true,
    @SerializedName("is_draft") var isDraft: Boolean = true,

    @SerializedName("image_url") var image_url: String = "",
    @SerializedName("name") var name : String = "",
    @SerializedName("phone") var phone : String = "",
    @SerializedName("email") var email : String = "",
    @SerializedName("gender") var gender : String = "",
    @SerializedName("birth_date") var birth_date : String = "",
    @SerializedName("relationship") var relationship : String = "",
    @SerializedName("nationality") var nationality : String = "",
    @SerializedName("residence") var residence : String = ""
)
