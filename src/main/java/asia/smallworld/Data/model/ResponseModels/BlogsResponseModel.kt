/*
 * Holds a decoded blog list reply, and the defaults give an empty list and zero when the keys are
 * absent.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Blog
import com.google.gson.annotations.SerializedName

data class BlogsResponseModel(
    @SerializedName("data")
    val data: List<Blog> = emptyList(),
    @SerializedName("statusCode")
    val statusCode: Int = 0
)
