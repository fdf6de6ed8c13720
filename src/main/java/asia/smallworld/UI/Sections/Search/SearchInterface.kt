/*
 * Declares a single callback that receives a search keyword string.
 */
package asia.smallworld.UI.Sections.Search

interface SearchInterface {
            fun search(keyword: String);
}
