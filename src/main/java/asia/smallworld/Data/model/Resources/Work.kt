/*
 * Gson reads JSON into one work-history entry through the @SerializedName keys. Dates stay as raw
 * strings and are not parsed.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and JSON keys that are
 * missing keep "", false or an empty list. Java serialization also writes each Project in the
 * list.
 */
data class Work(
    @SerializedName("company_name") var companyName : String = "",
    @SerializedName("created_at") var createdAt : String = "",
    @SerializedName("end_date") var endDate : String = "",
    @SerializedName("_id") var id : String = "",
    @SerializedName("is_working") var isWorking : Boolean = false,
    @SerializedName("position") var position : String = "",
    @SerializedName("project") var project : List<Project> = listOf(),
    @SerializedName("resumeID") var resumeID : String = "",
    @SerializedName("start_date") var startDate : String = "",
    @SerializedName("updated_at") var updatedAt : String = ""
):Serializable
