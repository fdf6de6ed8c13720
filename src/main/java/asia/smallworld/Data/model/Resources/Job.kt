/*
 * Holds one job posting read from JSON, where each property is filled from the key in its
 * SerializedName annotation; the class is marked Serializable for Java serialization.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Title, address and description are passed to the CommonSearch constructor as well as kept here.
 * Company, related_jobs, language, coordinates and requirement have no default values, so each
 * direct construction must supply them. The related_jobs list nests further Job objects of this
 * same type.
 */
data class Job(
    @SerializedName("employment_type") var employmentType: String = "",
    @SerializedName("raw_salary")var rawSalary: Int = 0,
    @SerializedName("description") var description: String = "",
    @SerializedName("created_at") var createdAt: String = "",
    @SerializedName("language") var language: List<String>?,
    @SerializedName("industry") var industry: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("salary") var salary: String = "",
    @SerializedName("applied_count") var appliedCount: Int = 0,
    @SerializedName("updated_at") var updatedAt: String = "",
    @SerializedName("is_bookmarked") var isBookmarked: Boolean = false,
    @SerializedName("company") var company: Company,
    @SerializedName("related_jobs") var related_jobs: List<Job>,
    @SerializedName("address") var address: String = "",
    @SerializedName("expiry_date") var expiryDate: String = "",
    @SerializedName("coordinates") var coordinates: List<Double>?,
    @SerializedName("active") var active: Boolean = false,
    @SerializedName("requirement") var requirement: List<String>?,
    @SerializedName("bookmarked_count") var bookmarkedCount: Int = 0,
    @SerializedName("recommended") var recommended: Boolean = false,
    @SerializedName("visa") var visa: String = "",
    @SerializedName("location") var location: String = "",
    @SerializedName("_id") var id: String = "",
    @SerializedName("position") var position: String = ""
) : CommonSearch(title, address, description), Serializable
