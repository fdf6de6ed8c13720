/*
 * Carries feed items and a status code; both fields are mutable, so holders can replace them
 * later.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.FeedItem

import com.google.gson.annotations.SerializedName

data class FeedResponse(
    @SerializedName("data") var data: List<FeedItem> = emptyList(),
    @SerializedName("statusCode") var statusCode: Int = 0
)
