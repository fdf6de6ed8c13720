/*
 * Gson-serializable body for one qualification, tied to a resume through resumeID, where every
 * field defaults to an empty string.
 */
package asia.smallworld.Data.model.RequestModels

import com.google.gson.annotations.SerializedName

data class QualificationRequest(
    @SerializedName(value = "date")
    var date : String = "",

    @SerializedName(value = "description")
    var description : String = "",

    @SerializedName(value = "name")
    var name : String = "",

    @SerializedName(value = "resumeID")
    var resumeID : String = "",
)
