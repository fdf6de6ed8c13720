/*
 * Groups search results into company, job and event lists; each list defaults to empty, so an
 * absent JSON key still yields a usable value.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

data class Search(
    @SerializedName("companies")
    val companies: List<Company> = emptyList(),
    @SerializedName("jobs")
    val jobs: List<Job> = emptyList(),
    @SerializedName("events")
    val events: List<Event> = emptyList()

)
