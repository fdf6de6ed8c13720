/*
 * Holds one Job and its status code, with JSON keys matching the property names.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Job

data class JobDetailResponse(
    val data: Job,
    val statusCode: Int
)
