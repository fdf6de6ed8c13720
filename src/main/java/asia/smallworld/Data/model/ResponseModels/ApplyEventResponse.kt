/*
 * Holds a read-only message and an integer status code.
 */
package asia.smallworld.Data.model.ResponseModels

/**
 * Neither field has a default, so both must be given at construction.
 */
data class ApplyEventResponse(
    val message: String,
    val statusCode: Int
)
