/*
 * Pairs a status code with a list of Data entries.
 */
package asia.smallworld.Data.model.ResponseModels

data class BookmarkListResponse (
    val data: List<Data>,
    val statusCode: Int
)
