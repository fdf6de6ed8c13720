package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.User

import com.google.gson.annotations.SerializedName

/**
 * Response of register, login and Facebook login; data becomes the session user.
 */
data class UserResponse(
    @SerializedName("data")
    var data: User = User(),
    @SerializedName("statusCode")
    var statusCode: Int = 0
)
