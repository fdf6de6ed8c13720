/*
 * Carries a message and a status code from a bookmark call.
 */
package asia.smallworld.Data.model.ResponseModels

data class BookmarkResponse(
    val message: String,
    val statusCode: Int
)
