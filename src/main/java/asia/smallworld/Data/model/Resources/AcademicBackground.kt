package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One school entry of a resume (the "background" list). name is the school and type the
 * department; while isGraduated is true the end date is empty.
 */
data class AcademicBackground(
    @SerializedName("_id") var id: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("type") var type: String = "",
    @SerializedName("start_date") var startDate: String = "",
    @SerializedName("end_date") var endDate: String = "",
    @SerializedName("is_graduated") var isGraduated: Boolean = false,
    @SerializedName("project") var project: List<Project> = listOf()
) : Serializable
