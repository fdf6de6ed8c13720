/*
 * Carries a device token and an Int deviceOS value for JSON transfer; Serializable also lets
 * instances go through Java object serialization.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TokenModel(
    @SerializedName("deviceToken")
    var deviceToken: String = "",
    @SerializedName("deviceOS")
    var deviceOS: Int = 0
) : Serializable
