/*
 * Links a Job to a user ID and a creation time, and is Serializable so it can go through Java
 * serialization.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Job
import java.io.Serializable

data class Data(
    val _id: String,
    val created_at: String,
    val job: Job,
    val userID: String
) : Serializable
