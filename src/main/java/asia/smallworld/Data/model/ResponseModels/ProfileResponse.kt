/*
 * Wraps a ProfileData payload under "data" with a "statusCode" that defaults to 0; data has no
 * default, so it must be given.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.ProfileData

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ProfileResponse(
    @SerializedName("data")
    val data: ProfileData,
    @SerializedName("statusCode")
    val statusCode: Int = 0
) : Serializable
