/*
 * Data class wrapping a single job string, with value-based equality.
 */
package asia.smallworld.Data.model.RequestModels

data class Bookmark (val job: String)
