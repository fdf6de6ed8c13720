/*
 * Caches the profile response and a selected resume for the whole process; each getter throws if
 * read before its setter runs.
 */
package asia.smallworld.Managers

import asia.smallworld.Data.model.Resources.Resume
import asia.smallworld.Data.model.ResponseModels.ProfileResponse

object ProfileDataManager {

    private lateinit var profileResponse: ProfileResponse
    private lateinit var currentResume: Resume

    fun updateProfileResponse(response: ProfileResponse) {
        profileResponse = response
    }

    fun getProfileResponse(): ProfileResponse {
        return profileResponse
    }

    /**
     * Gives the number for the next resume: null or empty list gives 1, two resumes give 3.
     */
    fun getResumeNumber(): Int {
        return if (profileResponse.data.resumes.isNullOrEmpty()) 1 else profileResponse.data.resumes!!.size + 1
    }

    /**
     * The last resume whose id matches wins; with no match or null resumes the previous selection
     * stays.
     */
    fun setCurrentResume(response: ProfileResponse, resumeId:String){
        response.data.resumes?.let {
            it.forEach {
                if(it.id == resumeId){
                   this.currentResume = it
                }
            }
        }
    }

    fun getcurrentResume():Resume{
        return this.currentResume
    }
}
