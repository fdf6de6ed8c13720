/*
 * Holds a title, description and image URL, and is open so other types can extend it.
 */
package asia.smallworld.Data.model.Resources

import java.io.Serializable

open class CommonSearch (var headerTitle:String, var bottomdescription:String, var imageUrl:String): Serializable {

}
