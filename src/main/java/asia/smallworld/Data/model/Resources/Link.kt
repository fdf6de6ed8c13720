/*
 * Holds a named URL tied to a resume, filled by Gson from the annotated JSON keys.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults leave any absent key as an empty string.
 */
data class Link(
    @SerializedName("created_at")
    var createdAt: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("resumeID")
    var resumeID: String = "",
    @SerializedName("updated_at")
    var updatedAt: String = "",
    @SerializedName("url")
    var url: String = ""
) : Serializable
