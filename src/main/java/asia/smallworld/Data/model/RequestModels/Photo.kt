/*
 * Holds a single image URL as a read-only property named image_url.
 */
package asia.smallworld.Data.model.RequestModels

class Photo (
    val image_url:  String
){
}
