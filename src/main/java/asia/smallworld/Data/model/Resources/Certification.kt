/*
 * Holds one certification read with Gson. Date and score stay as plain text and are not parsed
 * into dates or numbers.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Certification(
    @SerializedName("date")
    var date: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("score")
    var score: String = ""
) : Serializable
