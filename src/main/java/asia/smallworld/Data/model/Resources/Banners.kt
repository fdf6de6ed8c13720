package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

/**
 * Banner image URLs of the home tabs.
 */
data class Banners(
    @SerializedName("recommended")
    val recommended: List<String> = emptyList(),
    @SerializedName("jobs")
    val jobs: List<String> = emptyList()
)
