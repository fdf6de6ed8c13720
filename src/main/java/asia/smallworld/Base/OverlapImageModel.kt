/*
 * Holds one nullable image URL, which stays null until a caller sets it.
 */
package asia.smallworld.Base

class OverlapImageModel {
    var imageUrl: String? = null
}
