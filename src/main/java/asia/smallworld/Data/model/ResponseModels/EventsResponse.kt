/*
 * Holds the event list and status code from a JSON reply, using the "data" and "statusCode" keys.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Event

import com.google.gson.annotations.SerializedName

data class EventsResponse(
    @SerializedName("data") val data: List<Event> = emptyList(),
    @SerializedName("statusCode") val statusCode: Int = 0
)
