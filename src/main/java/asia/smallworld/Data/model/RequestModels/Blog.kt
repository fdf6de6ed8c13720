/*
 * Holds a name and description, with image_url defaulting to an empty string.
 */
package asia.smallworld.Data.model.RequestModels

data class Blog (val image_url : String= "",val name: String,val description:String)
