/*
 * Wraps one Resume under "data" with a "statusCode"; both fields default and are var, so an empty
 * instance can be filled later.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Resume

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ResumeResponse(
    @SerializedName("data")
    var data: Resume = Resume(),
    @SerializedName("statusCode")
    var statusCode: Int = 0
) : Serializable
