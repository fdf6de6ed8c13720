/*
 * Holds one follow link: the follower and followed ids with their types, plus creation time.
 */
package asia.smallworld.Data.model.ResponseModels

data class followData(
    val __v: Int,
    val _id: String,
    val created_at: String,
    val follower_id: String,
    val follower_type: String,
    val following_id: String,
    val following_type: String
)
