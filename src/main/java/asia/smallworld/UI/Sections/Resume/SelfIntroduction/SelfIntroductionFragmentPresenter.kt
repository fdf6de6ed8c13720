/*
 * Sends the edited self-introduction to the server and reports the outcome back to the view. The
 * view is turned to loading before the request and back after either a response or a server error.
 */
package asia.smallworld.UI.Sections.Resume.SelfIntroduction

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.AboutSelf
import asia.smallworld.Data.model.ResponseModels.ResumeResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelfIntroductionFragmentPresenter(val view: SelfIntroductionFragmentContract.View,
                                        val dataManager: DataManager) : SelfIntroductionFragmentContract.Presenter {

    /**
     * create and resume do nothing; all the work happens in updateAboutSelfInResume.
     */
    override fun create() {

    }

    override fun resume() {
        }



    /**
     * The request runs on a new thread, and its result comes back on the main thread, where the
     * view calls are made. On success, the view's onUpdated closes the screen. On a server error,
     * the message is shown and the screen stays open for another try.
     */
    override fun updateAboutSelfInResume(token: String, resumeId: String, aboutself: AboutSelf) {
        this.view.toggleLoading(true)
        dataManager.apiService.updateAboutSelfInResume(token,resumeId,aboutself)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<ResumeResponse>() {

                    override fun onResponse(response: ResumeResponse) {
                        this@SelfIntroductionFragmentPresenter.view.toggleLoading(false)
                        this@SelfIntroductionFragmentPresenter.view.onUpdated()
                    }

                    override fun onServerError(smwError: SmwErrorResponse) {
                        this@SelfIntroductionFragmentPresenter.view.toggleLoading(false)
                        this@SelfIntroductionFragmentPresenter.view.showError(smwError.message)
                        
                    }
                })
    }
}
