/*
 * Collects a reset code, a new password and its confirmation, checks them on the device and asks
 * the presenter to change the password. onCreateView builds the presenter and the Navigator,
 * onViewCreated wires the change button, and onResume sets the toolbar title. Field values are
 * read fresh from the view on each use, through requireView, so they can only be read while the
 * view exists. On success the screen shows the server's message and goes back one step.
 */
package asia.smallworld.UI.Sections.NewPassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.NewPasswordRequest
import asia.smallworld.Data.model.ResponseModels.BaseResponse
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment

import com.example.kotlinpractice.Base.Navigator

class NewPasswordFragment : BaseFragment<NewPasswordContract.Presenter>(), NewPasswordContract.View {

    override lateinit var presenter: NewPasswordContract.Presenter
    /**
     * Set in onCreateView; onResume, toggleLoading and navigateToLogin all depend on it being set
     * by then.
     */
    private lateinit var navigator: Navigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_new_password, container, false)
        rootView = view
        presenter = NewPasswordPresenter(this, DataManager(activity))
        navigator = Navigator.navigate()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here and not in onCreateView because requireView only returns a view after
        // onCreateView has returned it.
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        navigator.appToolBarService.setTitle(getString(R.string.section_title_reste_password))
    }

    override fun setupViews() {
        requireView().findViewById<Button>(R.id.newPassBtnChange).setOnClickListener {
            if (allFormFieldsValid()) {
                // The password fills both password slots; validation has already required the
                // confirmation to equal it, so the two values are the same.
                presenter.changePassword(NewPasswordRequest(
                        getCode(),
                        getPassword(),
                        getPassword()
                ))
            }
        }
    }

    /**
     * Checks in a fixed order (password, confirmation, code, then match) and stops at the first
     * failure, marking that field with an error and focusing it. Values are trimmed first, so "
     * " counts as empty, and "abc " matches "abc".
     */
    private fun allFormFieldsValid(): Boolean {
        if (getPassword().isEmpty()) {
            requireView().findViewById<EditText>(R.id.newPassEdtPassword)
                    .apply {
                        error = getString(R.string.common_edt_error_field_required)
                        requestFocus()
                    }
            return false
        } else if (getConfirmPassword().isEmpty()) {
            requireView().findViewById<EditText>(R.id.newPassEdtConfirmPass)
                    .apply {
                        error = getString(R.string.common_edt_error_field_required)
                        requestFocus()
                    }
            return false
        } else if (getCode().isEmpty()) {
            requireView().findViewById<EditText>(R.id.newPassEdtCode)
                    .apply {
                        error = getString(R.string.common_edt_error_field_required)
                        requestFocus()
                    }
            return false
        } else if (getConfirmPassword() != getPassword()) {
            requireView().findViewById<EditText>(R.id.newPassEdtConfirmPass)
                    .apply {
                        error = getString(R.string.common_edt_password_not_match)
                        requestFocus()
                    }
            return false
        }
        return true
    }

    companion object {
        fun newInstance(bundle: Bundle?): NewPasswordFragment {
            return NewPasswordFragment()
        }
    }

    override fun onPasswordChanged(response: BaseResponse) {
        // The server's message is shown through showError even on success, and then the screen
        // goes back.
        showError(response.message)
        navigateToLogin()
    }

    override fun toggleLoading(enable: Boolean) {
        navigator.toggleLoading(enable)
    }

    private fun getPassword(): String {
        // Trimmed, so leading and trailing spaces never reach the request.
        return requireView().findViewById<EditText>(R.id.newPassEdtPassword).text.toString().trim()
    }

    private fun getConfirmPassword(): String {
        return requireView().findViewById<EditText>(R.id.newPassEdtConfirmPass).text.toString().trim()
    }

    private fun getCode(): String {
        return requireView().findViewById<EditText>(R.id.newPassEdtCode).text.toString().trim()
    }

    override fun navigateToLogin() {
        // Goes back one step through the navigator rather than opening a login screen directly.
        navigator.back()
    }
}
