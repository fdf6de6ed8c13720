/*
 * Wraps a single LikeData record together with the response status code.
 */
package asia.smallworld.Data.model.ResponseModels

data class LikeResponse(
    val data: LikeData,
    val statusCode: Int
)
