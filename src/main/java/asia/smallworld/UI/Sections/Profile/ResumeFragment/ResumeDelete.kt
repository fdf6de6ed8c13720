/*
 * Lets other screens tell the resume list to drop one resume by its id.
 */
package asia.smallworld.UI.Sections.Profile.ResumeFragment

interface ResumeDelete
{
    fun deleteRefresh(resume_id:String)
}
