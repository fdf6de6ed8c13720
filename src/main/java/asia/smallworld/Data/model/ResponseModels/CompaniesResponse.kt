/*
 * Holds a decoded company list, and with the keys absent, data is an empty ArrayList and
 * statusCode is zero.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Company
import com.google.gson.annotations.SerializedName

data class CompaniesResponse(
    @SerializedName("data")
    val data: List<Company> = ArrayList(),
    @SerializedName("statusCode")
    val statusCode: Int = 0
)
