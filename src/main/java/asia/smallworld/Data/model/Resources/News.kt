/*
 * Adds a date to a showcase item built from its image and title.
 */
package asia.smallworld.Data.model.Resources

import asia.smallworld.Base.Models.SectionShowCaseItem

data class News(var image:String,var title:String,var date:String) : SectionShowCaseItem(image,title)
