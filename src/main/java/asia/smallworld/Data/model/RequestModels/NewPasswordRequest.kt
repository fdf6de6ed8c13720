/*
 * Gson request body for setting a new password from a code, with the new password entered twice.
 */
package asia.smallworld.Data.model.RequestModels

import com.google.gson.annotations.SerializedName

data class NewPasswordRequest(
    @SerializedName("code")
    var code: String = "",
    @SerializedName("confirm_password")
    var confirmPassword: String = "",
    @SerializedName("new_password")
    var newPassword: String = ""
)
