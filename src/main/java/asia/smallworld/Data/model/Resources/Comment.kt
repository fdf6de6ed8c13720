/*
 * Holds one comment as Gson reads it: the author as a nested User, the text, the creation time as
 * text, and the _id and __v keys.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Comment(
    @SerializedName("by")
    var by: User = User(),
    @SerializedName("comment")
    var comment: String = "",
    @SerializedName("created_at")
    var createdAt: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("__v")
    var v: Int = 0
) : Serializable
