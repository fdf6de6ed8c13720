/*
 * Gson request body describing a work entry on a resume: company, position, dates, a working flag
 * and a project list, keyed in snake_case except resumeID.
 */
package asia.smallworld.Data.model.RequestModels

import asia.smallworld.Data.model.Resources.Project
import com.google.gson.annotations.SerializedName

/**
 * Dates and isWorking are plain strings, so whatever text is set is sent without format checks.
 */
data class CreateWorkRequest(
    @SerializedName("company_name")
    var companyName: String = "",
    @SerializedName("end_date")
    var endDate: String = "",
    @SerializedName("is_working")
    var isWorking: String = "",
    @SerializedName("position")
    var position: String = "",
    @SerializedName("project")
    var project: List<Project> = listOf(),
    @SerializedName("resumeID")
    var resumeID: String = "",
    @SerializedName("start_date")
    var startDate: String = ""
)
