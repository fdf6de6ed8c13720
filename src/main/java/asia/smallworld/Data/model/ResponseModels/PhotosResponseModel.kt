/*
 * Wraps a list of Photo records with a status code; both have defaults.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Photo
import com.google.gson.annotations.SerializedName

data class PhotosResponseModel(
    @SerializedName("data") val data: List<Photo> = listOf(),
    @SerializedName("statusCode") val statusCode: Int = 0
)
