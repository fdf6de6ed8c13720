/*
 * Holds a list of Job entries and a status code, defaulting to an empty list and zero.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Job

import com.google.gson.annotations.SerializedName

data class JobResponse(
    @SerializedName("data") val data: List<Job> = emptyList(),
    @SerializedName("statusCode") val statusCode: Int = 0
)
