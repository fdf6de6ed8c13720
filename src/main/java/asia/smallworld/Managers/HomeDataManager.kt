package asia.smallworld.Managers

import asia.smallworld.Data.model.ResponseModels.HomeResponse

/**
 * Holds the last home response; reading it before any update throws.
 */
enum class HomeDataManager {
    INSTANCE;

    private lateinit var homeResponse : HomeResponse

    fun updateHomeResponse(homeResponse : HomeResponse){
        this.homeResponse = homeResponse
    }

    fun getHomeResponse():HomeResponse{
        return homeResponse
    }
}
