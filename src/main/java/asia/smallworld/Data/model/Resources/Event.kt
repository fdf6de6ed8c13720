/*
 * Holds one event as Gson reads it from JSON, each property bound to its JSON key through
 * SerializedName. The title, address and description are also passed to the CommonSearch
 * constructor.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Unlike the other properties, related_events and createdBy have no defaults, so a direct call
 * must supply both; related_events nests further Event objects.
 */
data class Event(
    @SerializedName("end_date")
    var endDate: String="",
    @SerializedName("country")
    var country: String="",
    @SerializedName("images")
    var images: List<String>?,
    @SerializedName("address")
    var address: String="",
    @SerializedName("coordinates")
    var coordinates: List<Double>?,
    @SerializedName("jobs")
    var jobs: List<Job>?,
    @SerializedName("description")
    var description: String="",
    @SerializedName("related_events")
    var related_events: List<Event>,
    @SerializedName("created_at")
    var createdAt: String="",
    @SerializedName("title")
    var title: String="",
    @SerializedName("created_by")
    var createdBy: CreatedBy,
    @SerializedName("recommended")
    var recommended: Boolean=false,
    @SerializedName("applied_count")
    var appliedCount: Int=0,
    @SerializedName("_id")
    var id: String="",
    @SerializedName("start_date")
    var startDate: String=""
):CommonSearch(title,address,description),Serializable
