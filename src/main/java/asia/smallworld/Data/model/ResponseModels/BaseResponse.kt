/*
 * Gson maps a message and status code from keys named the same as the properties.
 */
package asia.smallworld.Data.model.ResponseModels

import com.google.gson.annotations.SerializedName

/**
 * The defaults apply to absent keys, and the fields can be changed.
 */
data class BaseResponse(
    @SerializedName("message") var message: String="",
    @SerializedName("statusCode") var statusCode: Int=0
)
