/*
 * Wraps a nested, Gson-mapped preference under the "preference" key, and it can be built with no
 * arguments because every field has a default.
 */
package asia.smallworld.Data.model.ResponseModels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PrefrenceModel(
    @SerializedName("preference")
    var preference: Preference = Preference()
) : Serializable {
    data class Preference(
        @SerializedName("industry")
        var industry: String = "",
        @SerializedName("salary")
        var salary: Int = 0,
        @SerializedName("position")
        var position: String = "",
        @SerializedName("location")
        var location: String = ""
    ) : Serializable
}
