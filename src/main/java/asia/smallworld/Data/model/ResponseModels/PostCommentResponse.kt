/*
 * Describes a posted comment nested in a status wrapper; every property has a default, giving Gson
 * a no-argument constructor.
 */
package asia.smallworld.Data.model.ResponseModels

import com.google.gson.annotations.SerializedName

data class PostCommentResponse(
    @SerializedName("data") var data: Data = Data(),
    @SerializedName("statusCode") var statusCode: Int = 0
) {
    /**
     * SerializedName maps keys such as created_at, _id and __v onto camel-case property names.
     */
    data class Data(
        @SerializedName("by") var by: String = "",
        @SerializedName("comment") var comment: String = "",
        @SerializedName("created_at") var createdAt: String = "",
        @SerializedName("_id") var id: String = "",
        @SerializedName("to") var to: String = "",
        @SerializedName("type") var type: String = "",
        @SerializedName("__v") var v:Int = 0
    )
}
