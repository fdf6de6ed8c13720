/*
 * Holds one job preference (industry, salary, position, location); no field has a default, so all
 * four must be supplied.
 */
package asia.smallworld.Data.model.ResponseModels

data class Preference(
    val industry: String,
    val salary: Int,
    val position: String,
    val location: String
)
