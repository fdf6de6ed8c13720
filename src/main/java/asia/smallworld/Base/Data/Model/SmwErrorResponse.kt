package asia.smallworld.Base.Data.Model

import com.google.gson.annotations.SerializedName

/**
 * Error body of a failed request, or a client-side failure built by SmwResponseObserver.
 */
data class SmwErrorResponse(
    @SerializedName("message")
    var message: String = "",
    @SerializedName("statusCode")
    var statusCode: Int = 0
)
