/*
 * Gson request body for posting comment text with a target and a type, all strings defaulting
 * empty.
 */
package asia.smallworld.Data.model.RequestModels

import com.google.gson.annotations.SerializedName

data class PostCommentRequest(
        @SerializedName("comment")
        var comment: String = "",
        @SerializedName("to")
        var to: String = "",
        @SerializedName("type")
        var type: String = ""
)
