/*
 * Holds one resume as a mutable record that Gson reads from and writes to JSON. Each property is
 * bound to the key in its SerializedName annotation, so Kotlin names can differ from the JSON
 * keys, as with background for academicBackground.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter defaults to an empty string or an empty list, so on the JVM Kotlin also
 * generates a no-argument constructor. Dates stay as unparsed strings. Java serialization of an
 * instance works only if each list element type is also Serializable.
 */
data class Resume(
    @SerializedName("userID")
    var userID: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("is_draft")
    var isDraft: Boolean = false,
    @SerializedName("created_at")
    var createdAt: String = "",
    @SerializedName("updated_at")
    var updatedAt: String = "",
    @SerializedName("about_self")
    var aboutSelf: String = "",
    @SerializedName("birth_date")
    var birth_date: String = "",
    @SerializedName("email")
    var email: String = "",
    @SerializedName("gender")
    var gender: String = "",
    @SerializedName("image_url")
    var image_url: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("nationality")
    var nationality: String = "",
    @SerializedName("phone")
    var phone: String = "",
    @SerializedName("relationship")
    var relationship: String = "",
    @SerializedName("residence")
    var residence: String = "",
    @SerializedName("resume_summary")
    var resumeSummary: String = "",
    @SerializedName("resume_title")
    var resumeTitle: String = "",
    @SerializedName("background")
    var academicBackground: List<AcademicBackground> = listOf(),
    @SerializedName("qualification")
    var qualification: List<Qualification> = listOf(),
    @SerializedName("language")
    var language: List<Language> = listOf(),
    @SerializedName("link")
    var link: List<Link> = listOf(),
    @SerializedName("work")
    var work: List<Work> = listOf()
):Serializable
