package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One post of the feed: a photo or a blog. Every field has a default, so FeedItem() and
 * FeedItem(imageUrl = …) build an item, and Gson keeps the defaults for absent keys.
 */
data class FeedItem(
    @SerializedName("_id", alternate = ["id"])
    var id: String = "",
    /**
     * "photo" or "blog".
     */
    @SerializedName("type")
    var type: String = "",
    /**
     * The blog title; empty for photos.
     */
    @SerializedName("name")
    var name: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("image_url", alternate = ["imageUrl"])
    var imageUrl: String = "",
    @SerializedName("created_at", alternate = ["createdAt"])
    var createdAt: String = "",
    @SerializedName("is_liked", alternate = ["isLiked"])
    var isLiked: Boolean = false,
    @SerializedName("total_likes", alternate = ["totalLikes", "likes_count"])
    var totalLikes: Int = 0,
    @SerializedName("total_comments", alternate = ["totalComments", "comments_count"])
    var totalComments: Int = 0,
    @SerializedName("comments")
    var comments: List<Comment> = emptyList(),
    /**
     * The author.
     */
    @SerializedName("user")
    var user: User = User()
) : Serializable
