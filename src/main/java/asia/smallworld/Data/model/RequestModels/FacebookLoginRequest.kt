package asia.smallworld.Data.model.RequestModels

import com.google.gson.annotations.SerializedName

/**
 * Carries the Facebook access token to the server login.
 */
data class FacebookLoginRequest(
    @SerializedName("access_token")
    val accessToken: String
)
