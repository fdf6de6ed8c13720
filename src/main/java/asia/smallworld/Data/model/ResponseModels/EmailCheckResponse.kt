/*
 * Decodes an email check reply whose nested Data holds one email flag, and the defaults give false
 * and zero when keys are absent.
 */
package asia.smallworld.Data.model.ResponseModels

import com.google.gson.annotations.SerializedName

data class EmailCheckResponse(
    @SerializedName("data")
    var data: Data = Data(),
    @SerializedName("statusCode")
    var statusCode: Int = 0
) {
    data class Data(
        @SerializedName("email")
        var email: Boolean = false
    )
}
