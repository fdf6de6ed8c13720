/*
 * Mutable Gson record for one academic background entry, keyed to a resumeID, with a project list.
 * SerializedName fixes JSON keys such as end_date and is_graduated, which is a string.
 */
package asia.smallworld.Data.model.RequestModels

import asia.smallworld.Data.model.Resources.Project

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class CreateAcademicBackgroundRequest(
    @SerializedName("end_date") var endDate: String = "",
    @SerializedName("is_graduated") var isGraduated: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("project") var project: List<Project> = emptyList(),
    @SerializedName("resumeID") var resumeID: String = "",
    @SerializedName("start_date") var startDate: String = "",
    @SerializedName("type") var type: String = ""
)
