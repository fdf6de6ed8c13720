/*
 * Holds one like record: giver, target, type and running count.
 */
package asia.smallworld.Data.model.ResponseModels

data class LikeData(
    val __v: Int,
    val _id: String,
    val by: String,
    val created_at: String,
    val likes_count: Int,
    val to: String,
    val type: String
)
