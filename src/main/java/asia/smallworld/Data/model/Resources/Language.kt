/*
 * Holds a language entry tied to a resume, filled by Gson from the JSON keys named in its
 * annotations.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so a key absent from the JSON leaves an empty string or list.
 */
data class Language(
    @SerializedName("certification")
    var certification: List<Certification> = listOf(),
    @SerializedName("created_at")
    var createdAt: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("lang")
    var lang: String = "",
    @SerializedName("resumeID")
    var resumeID: String = "",
    @SerializedName("skill")
    var skill: String = "",
    @SerializedName("updated_at")
    var updatedAt: String = "",
) : Serializable
