/*
 * Value type pairing a job string with a status string.
 */
package asia.smallworld.Data.model.RequestModels

data class ApplyJob (val job: String,val status:String)
