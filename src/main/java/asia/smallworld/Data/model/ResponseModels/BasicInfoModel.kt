/*
 * Groups personal and job details into one immutable record.
 */
package asia.smallworld.Data.model.ResponseModels

/**
 * Property names mix snake_case and camelCase, and any name-based mapping uses them exactly.
 * Salary is an Int, with its currency held apart.
 */
data class BasicInfoModel(
    val employment_status: String,
    val salary: Int,
    val gender: String,
    val birthday: String,
    val relationshipStatus:String,
    val nationality:String,
    val residence:String,
    val salary_currency:String
)
