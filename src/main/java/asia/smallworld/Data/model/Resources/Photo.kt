/*
 * Maps one photo's JSON object onto Kotlin properties through Gson key names; every field has a
 * default, and Serializable allows Java serialization.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Photo(
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("__v")
    val V: Int = 0,
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("_id")
    val id: String = ""
) :Serializable
