/*
 * Creates or updates a resume qualification through the data manager's API service and reports the
 * outcome to the view. Both request methods follow the same path. They turn the loading indicator
 * on and run the call on a new background thread. Results come back on the Android main thread, so
 * the callbacks can touch the view. Either outcome turns loading off. Success calls
 * onQualificationAdded, and a server error shows its message. The create and resume hooks have
 * empty bodies.
 */
package asia.smallworld.UI.Sections.Resume.Qualification

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.QualificationRequest
import asia.smallworld.Data.model.ResponseModels.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QualificationFragmentPresenter(
    val view: QualificationFragmentContract.View,
    val dataManager: DataManager): QualificationFragmentContract.Presenter {

    override fun create() {

    }
    override fun resume() {

    }

    override fun updateQualification(bearerUserToken: String, quali_id: String,qualificationRequest: QualificationRequest) {
        // Loading is switched on before the request starts, and each of the two callbacks switches
        // it back off.
        view.toggleLoading(true)
        dataManager.apiService.updateResumeQualification(bearerUserToken, quali_id,qualificationRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: SmwResponseObserver<BaseResponse>() {
                // An update reports success through the same onQualificationAdded callback as a
                // create, so the view cannot tell the two apart.
                override fun onResponse(response: BaseResponse) {
                    view.toggleLoading(false)
                    view.onQualificationAdded()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }
            })
    }

    override fun onAddQualification(bearerUserToken: String,qualificationRequest: QualificationRequest) {

        view.toggleLoading(true)
        // Same flow as updateQualification, except that no qualification id is sent.
        dataManager.apiService.createResumeQualification(bearerUserToken, qualificationRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: SmwResponseObserver<BaseResponse>() {
                override fun onResponse(response: BaseResponse) {
                    view.toggleLoading(false)
                    view.onQualificationAdded()
                }

                override fun onServerError(smwError: SmwErrorResponse) {
                    view.toggleLoading(false)
                    view.showError(smwError.message)
                }
            })
    }

}
