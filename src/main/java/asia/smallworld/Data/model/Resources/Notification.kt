/*
 * Holds a notification read by Gson from the annotated JSON keys, optionally linked to a company.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only company is nullable and defaults to null; every other field defaults to an empty string.
 */
data class Notification(
    @SerializedName("company")
    var company: Company? = null,
    @SerializedName("created_at")
    var createdAt: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("type")
    var type: String = ""
) : Serializable
