/*
 * Gson body naming a user by key userID; is_draft defaults to true.
 */
package asia.smallworld.Data.model.RequestModels

import com.google.gson.annotations.SerializedName

data class ResumeRequest(
    @SerializedName("userID") var userId: String,
    @SerializedName("is_draft") var is_draft: Boolean = true
)
