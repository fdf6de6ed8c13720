/*
 * Message record serialized with Gson under the key names given in each annotation.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * When a key is absent, the defaults apply: seen stays false and time 0.
 */
data class FirebaseMsg(
    @SerializedName("from")
    var from: String = "",
    @SerializedName("message")
    var message: String = "",
    @SerializedName("seen")
    var seen: Boolean = false,
    @SerializedName("time")
    var time: Long = 0,
    @SerializedName("type")
    var type: String = ""
) : Serializable
