/*
 * Wraps one Company with its status code, and neither field has a default.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Company

data class CompanyDetailResponse(

    val data: Company,
    val statusCode: Int
)
