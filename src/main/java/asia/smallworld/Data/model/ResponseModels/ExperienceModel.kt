/*
 * Holds an industry, an experience count, a position and about-self text.
 */
package asia.smallworld.Data.model.ResponseModels

data class ExperienceModel (
    val industry:String,
    val experience:Int,
    val position:String,
    val about_self:String
        )
