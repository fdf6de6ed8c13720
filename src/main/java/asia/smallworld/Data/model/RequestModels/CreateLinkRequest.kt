/*
 * Gson request body carrying a link's name and URL plus a resume ID, all defaulting to empty
 * strings.
 */
package asia.smallworld.Data.model.RequestModels

import com.google.gson.annotations.SerializedName

data class CreateLinkRequest(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("resumeID")
    var resumeID: String = "",
    @SerializedName("url")
    var url: String = ""
)
