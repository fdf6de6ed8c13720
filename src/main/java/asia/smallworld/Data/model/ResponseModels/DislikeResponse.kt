/*
 * Wraps a DislikeData payload together with its status code.
 */
package asia.smallworld.Data.model.ResponseModels

data class DislikeResponse(
    val data: DislikeData,
    val statusCode: Int
)
