/*
 * Wraps a list of FollowingItem entries and a status code. Both are vars that default to empty and
 * zero.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.FollowingItem

import com.google.gson.annotations.SerializedName

data class FollowingResponse(
    @SerializedName("data") var data: List<FollowingItem> = emptyList(),
    @SerializedName("statusCode") var statusCode: Int = 0
)
