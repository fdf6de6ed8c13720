/*
 * Wraps one Event and its status code from an event detail reply.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Event

data class EventDetailResponse(
    val `data`: Event,
    val statusCode: Int
)
