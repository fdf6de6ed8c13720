/*
 * Pairs a display name with an Int image resource, and both values stay mutable after
 * construction.
 */
package asia.smallworld.Data.model.Resources

class SearchItem(name: String, imageResource: Int) {
    var name: String = name
    var imageResource: Int = imageResource
}
