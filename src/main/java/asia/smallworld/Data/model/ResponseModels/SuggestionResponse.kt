/*
 * Pairs a list of UserData with a statusCode, neither given a default nor a SerializedName
 * annotation.
 */
package asia.smallworld.Data.model.ResponseModels

data class SuggestionResponse(
     val data: List<UserData>,
     val statusCode: Int
)
