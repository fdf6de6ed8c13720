/*
 * Wraps a Search result under "data" with a "statusCode" defaulting to 0; data has no default.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Search

import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("data")
    val data: Search,
    @SerializedName("statusCode")
    val statusCode: Int = 0
)
