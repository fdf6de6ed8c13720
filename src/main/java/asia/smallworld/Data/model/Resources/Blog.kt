package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A blog post as the server returns it. The request body for creating or editing one is
 * RequestModels.Blog.
 */
data class Blog(
    @SerializedName("_id", alternate = ["id"])
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("image_url", alternate = ["imageUrl"])
    var imageUrl: String = "",
    @SerializedName("userID", alternate = ["user_id", "userId"])
    var userId: String = ""
) : Serializable
