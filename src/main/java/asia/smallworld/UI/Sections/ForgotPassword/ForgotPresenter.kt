/*
 * Forwards a completed OTP straight back to the view's validate, with no checks.
 */
package asia.smallworld.UI.Sections.ForgotPassword

class ForgotPresenter(private val view: ForgotContract.View) : ForgotContract.Presenter {

    override fun onOtpFilled() {
        view.validate()
    }

    override fun create() {

    }

    override fun resume() {

    }

}
