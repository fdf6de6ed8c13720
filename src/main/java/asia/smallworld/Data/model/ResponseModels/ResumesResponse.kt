/*
 * Wraps a list of Resume under "data" with a "statusCode"; data defaults to an empty list and the
 * status code to 0.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Resume

import com.google.gson.annotations.SerializedName

data class ResumesResponse(
    @SerializedName("data")
    val data: List<Resume> = emptyList(),
    @SerializedName("statusCode")
    val statusCode: Int = 0
)
