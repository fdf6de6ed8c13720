/*
 * Mutable Gson record tying a language and skill string to a resumeID, plus certifications.
 */
package asia.smallworld.Data.model.RequestModels

import asia.smallworld.Data.model.Resources.Certification

import com.google.gson.annotations.SerializedName

/**
 * All parameters default, giving Gson a no-argument constructor to use.
 */
data class CreateLanguageRequest(
    @SerializedName("resumeID") var resumeID: String = "",
    @SerializedName("lang") var lang: String = "",
    @SerializedName("skill") var skill: String = "",
    @SerializedName("certification") var certification : List<Certification> = emptyList()

)
