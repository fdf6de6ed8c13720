/*
 * Holds Gson-mapped résumé fields whose JSON keys match the snake_case property names; every field
 * is a mutable var with a default, so an instance can start partly filled and be adjusted field by
 * field.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

/**
 * birth_date is a plain string that nothing here checks for format, and is_draft stays false
 * unless it is set.
 */
data class UpdateResume(
    @SerializedName("image_url")
    var image_url: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("phone")
    var phone: String = "",
    @SerializedName("email")
    var email: String = "",
    @SerializedName("gender")
    var gender: String = "",
    @SerializedName("birth_date")
    var birth_date: String = "",
    @SerializedName("relationship")
    var relationship: String = "",
    @SerializedName("nationality")
    var nationality: String = "",
    @SerializedName("residence")
    var residence: String = "",
    @SerializedName("resume_title")
    var resume_title: String = "",
    @SerializedName("resume_summary")
    var resume_summary: String = "",
    @SerializedName("about_self")
    var about_self: String = "",
    @SerializedName("is_draft")
    var is_draft: Boolean = false
)
