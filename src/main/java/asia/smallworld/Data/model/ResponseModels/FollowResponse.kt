/*
 * Pairs a followData payload with a status code; neither field has a default.
 */
package asia.smallworld.Data.model.ResponseModels

data class FollowResponse(
    val data: followData,
    val statusCode: Int
)
