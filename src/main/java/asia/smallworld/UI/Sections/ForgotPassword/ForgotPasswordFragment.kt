/*
 * Shows the password-reset OTP entry screen. The fragment inflates its layout and builds its
 * presenter in onCreateView, then registers itself as the OTP view's completion listener in
 * onViewCreated. A completed OTP goes to the presenter, which calls back validate, and validate
 * opens the new-password section.
 */
package asia.smallworld.UI.Sections.ForgotPassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import asia.smallworld.Base.View.Section
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.Utility.OnOtpCompletionListener
import asia.smallworld.Utility.OtpView

import com.example.kotlinpractice.Base.Navigator

class ForgotPasswordFragment : BaseFragment<ForgotContract.Presenter>(), ForgotContract.View, OnOtpCompletionListener {
    override lateinit var presenter: ForgotContract.Presenter


    /**
     * The entered OTP is ignored; completion alone moves the flow on.
     */
    override fun onOtpCompleted(otp: String?) {
            presenter.onOtpFilled()
    }

    override fun validate() {
        Navigator.navigate().toSectionWithEmptyActivity(
                Section.getSectionFrom(context!!, Section.SectionIdentifier.NEW_PASSWORD))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false)
        // The lateinit presenter must be set here, before onOtpCompleted can fire.
        presenter = ForgotPresenter(this)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        Navigator.navigate()
                .appToolBarService
                .setCenterTitle(
                        getString(R.string.section_title_reste_password)
                )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun setupViews() {
        // The fragment's view is non-null here because onCreateView has returned; the !! throws if
        // the layout lacks this id.
        view.findViewById<OtpView>(R.id.forgotPasswordOtpView)!!
                .setOtpCompletionListener(this)
    }


    companion object{
        fun newInstance(bundle: Bundle?) = ForgotPasswordFragment()
    }
}
