/*
 * Holds the likes count and message carried inside a DislikeResponse.
 */
package asia.smallworld.Data.model.ResponseModels

data class DislikeData(
    val likes_count: Int,
    val message: String
)
