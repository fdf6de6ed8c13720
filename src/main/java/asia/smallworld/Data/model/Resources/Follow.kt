/*
 * Pairs a following type with its id, which Gson maps under those same snake_case names.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Follow(
    @SerializedName("following_type")
    var following_type: String = "",
    @SerializedName("following_id")
    var following_id: String = ""
) : Serializable
