/*
 * Holds the latest SuggestionResponse in a process-wide singleton; reading it before any update
 * throws UninitializedPropertyAccessException.
 */
package asia.smallworld.Managers

import asia.smallworld.Data.model.ResponseModels.SuggestionResponse

object BlockedUserDataManager {

    private lateinit var suggestionResponse : SuggestionResponse

    fun updateSuggestionResponse(suggestionResponse : SuggestionResponse){
        this.suggestionResponse = suggestionResponse
    }

    fun getSuggestionResponse():SuggestionResponse{
        return suggestionResponse
    }
}
