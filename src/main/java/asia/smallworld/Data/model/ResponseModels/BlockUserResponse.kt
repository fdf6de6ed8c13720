/*
 * Holds a read-only message and status code, with no defaults.
 */
package asia.smallworld.Data.model.ResponseModels

data class BlockUserResponse(
    val message: String,
    val statusCode: Int
)
