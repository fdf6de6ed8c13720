package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Absent JSON keys keep the defaults: zeros, empty text and coordinates, and not following. Only
 * id and isFollowing can be reassigned after parsing.
 */
data class CreatedBy(
    @SerializedName("net_worth")
    val netWorth: Int = 0,
    @SerializedName("address")
    val address: String = "",
    @SerializedName("members")
    val members: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("coordinates")
    val coordinates: List<Double> = listOf(),
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("industry_type")
    internal val industryType: String = "",
    @SerializedName("location")
    val location: String = "",
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("is_following")
    var isFollowing: Boolean = false
) : Serializable
