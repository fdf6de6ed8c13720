/*
 * Declares a callback that receives four filter selections, each passed as a plain string.
 */
package asia.smallworld.UI.Sections.Search.search

interface FilterInterface {
    fun filter(industry:String,position:String,experience:String,location:String)
}
