/*
 * Wraps a list of notifications with a status code for Gson.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Notification
import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("data")
    var data: List<Notification> = listOf(),
    @SerializedName("statusCode")
    var statusCode: Int = 0
)
