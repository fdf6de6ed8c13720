/*
 * Value type pairing an event string with a status string.
 */
package asia.smallworld.Data.model.RequestModels

data class ApplyEvent (val event: String,val status:String)
