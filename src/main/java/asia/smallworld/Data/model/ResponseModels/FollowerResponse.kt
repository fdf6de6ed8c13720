/*
 * Wraps a list of FollowerItem entries and a status code read from the "data" and "statusCode"
 * keys.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.FollowerItem

import com.google.gson.annotations.SerializedName

data class FollowerResponse(
    @SerializedName("data") var data: List<FollowerItem> = emptyList(),
    @SerializedName("statusCode") var statusCode: Int = 0
)
