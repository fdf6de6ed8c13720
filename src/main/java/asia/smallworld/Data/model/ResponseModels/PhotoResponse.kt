/*
 * Pairs a message string with a status code that defaults to zero.
 */
package asia.smallworld.Data.model.ResponseModels

import com.google.gson.annotations.SerializedName

data class PhotoResponse (
    @SerializedName("message") val message: String,
    @SerializedName("statusCode") val statusCode: Int = 0
)
