/*
 * Keeps the latest HomeResponse in a process-wide singleton that any caller can read or replace.
 */
package asia.smallworld.Managers

import asia.smallworld.Data.model.ResponseModels.HomeResponse

object HomeDataManager {

    lateinit var homeResponse : HomeResponse

    fun updateHomeResponse(homeResponse : HomeResponse){
        this.homeResponse = homeResponse
    }
}
