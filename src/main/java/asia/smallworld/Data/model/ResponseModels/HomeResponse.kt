/*
 * Carries one Home object under "data" and a status code that defaults to zero.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Home

import com.google.gson.annotations.SerializedName

data class HomeResponse(
    @SerializedName("data") val data: Home,
    @SerializedName("statusCode") val statusCode: Int = 0
)
