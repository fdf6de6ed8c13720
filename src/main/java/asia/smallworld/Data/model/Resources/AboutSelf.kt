package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName

/**
 * Body that replaces only the self-introduction of a resume.
 */
data class AboutSelf(
    @SerializedName("about_self")
    val aboutSelf: String
)
