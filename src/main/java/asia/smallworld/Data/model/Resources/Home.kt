/*
 * Gathers the companies, jobs, events and banners that Gson reads from one home JSON object.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

/**
 * Missing lists stay empty; a missing banners key stays null.
 */
data class Home(
    @SerializedName("companies")
    val companies: List<Company> = emptyList(),
    @SerializedName("jobs")
    val jobs: List<Job> = emptyList(),
    @SerializedName("events")
    val events: List<Event> = emptyList(),
    @SerializedName("banners")
    val banners: Banners? = null,
)
