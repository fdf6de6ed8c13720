/*
 * Describes one project entry, with its name, start and end dates and achievement, mapped from
 * JSON keys by Gson.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is var; only id is nullable.
 */
data class Project(
    @SerializedName("achievement")
    var achievement: String = "",
    @SerializedName("end_date")
    var endDate: String = "",
    @SerializedName("_id")
    var id: String? = null,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("start_date")
    var startDate: String = ""
):Serializable
