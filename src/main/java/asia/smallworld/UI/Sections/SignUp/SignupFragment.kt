/*
 * Collects the sign-up form, validates it and passes the trimmed fields to the presenter, which
 * creates the account. On success, this fragment stores the login session, creates the Firebase
 * user and fetches the profile itself. It then asks the presenter for home page data, and the
 * presenter calls back checkUserSessionAndMoveToNext to hide loading and open the home screen. The
 * presenter, data manager and navigator are set in onCreateView, before onViewCreated wires the
 * button, so a click always finds them ready. The loading indicator is shared through the
 * navigator and is switched off and on again across the two steps.
 */
package asia.smallworld.UI.Sections.SignUp

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Data.model.ResponseModels.UserResponse
import asia.smallworld.Managers.FirebaseManager
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment

import com.example.kotlinpractice.Base.Navigator
import com.google.firebase.auth.FirebaseAuth

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignupFragment : BaseFragment<SignupContract.Presenter>(), SignupContract.View {
    /**
     * This is lateinit and is only assigned in onCreateView, so any use before the view is created
     * throws.
     */
    override lateinit var presenter: SignupContract.Presenter
    private lateinit var navigator: Navigator
    private lateinit var dataManager: DataManager
    private var auth: FirebaseAuth? = null
    companion object {
        fun newInstance(bundle: Bundle?) = SignupFragment()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_signup, container, false)

        rootView = view

        // This instance serves only the profile request in onUserRegistrationComplete; the
        // presenter makes its own requests.
        dataManager = DataManager(activity)
        presenter = SignupPresenter(this, DataManager(activity))

        // This is kept for toggleLoading, while navigation and the toolbar title call
        // Navigator.navigate() directly.
        navigator = Navigator.navigate()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun onResume() {
        super.onResume()

        // The title is set on every resume, so returning to this screen restores it.
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_signup))
    }

    override fun setupViews() {
        rootView.findViewById<Button>(R.id.signuBtnCreate).setOnClickListener { onSignupButtonClicked() }
    }

    private fun onSignupButtonClicked() {
        // If validation fails, nothing is sent; the offending field already shows its error and
        // has focus.
        if (isFormValid()) {
            val firstName = (rootView.findViewById<EditText>(R.id.signupEdtFirstName).text.toString()).trim()
            val lastName = rootView.findViewById<EditText>(R.id.signupEdtLastName).text.toString().trim()
            val email = rootView.findViewById<EditText>(R.id.signupEdtEmail).text.toString().trim()
            // The password is trimmed here, but the match check compares untrimmed text. For
            // example, "abc " in both boxes passes the check and "abc" is sent.
            val password = rootView.findViewById<EditText>(R.id.signupEdtPassword).text.toString().trim()

            presenter.onCreateAccount(firstName, lastName, email, password)
        }
    }

    private fun isFormValid(): Boolean {
        // The array order decides which field is flagged first. If both last name and email are
        // empty, only last name gets the error, because the loop returns at the first empty field.
        val edtTexts = arrayOf<EditText>(
                rootView.findViewById<EditText>(R.id.signupEdtFirstName),
                rootView.findViewById<EditText>(R.id.signupEdtLastName),
                rootView.findViewById<EditText>(R.id.signupEdtEmail),
                rootView.findViewById<EditText>(R.id.signupEdtPassword),
                rootView.findViewById<EditText>(R.id.signupEdtConfirmPassword)
        )

        for (edt in edtTexts) {
            // Text made only of whitespace counts as empty.
            if ((edt.text.toString()).trim().length == 0) {
                edt.error = getString(R.string.common_edt_error_empty)
                edt.requestFocus()
                return false
            }
        }
        //check pattern
        if (!Patterns.EMAIL_ADDRESS.matcher(rootView.findViewById<EditText>(R.id.signupEdtEmail).text.trim()).matches()) {
            rootView.findViewById<EditText>(R.id.signupEdtEmail).error = getString(R.string.common_edt_error_email)
            rootView.findViewById<EditText>(R.id.signupEdtEmail).requestFocus()
            return false
        }

        //check passwords match
        if (rootView.findViewById<EditText>(R.id.signupEdtPassword).text.toString() != rootView.findViewById<EditText>(R.id.signupEdtConfirmPassword).text.toString()) {
            rootView.findViewById<EditText>(R.id.signupEdtConfirmPassword).error = getString(R.string.common_edt_error_confirm_password)
            rootView.findViewById<EditText>(R.id.signupEdtConfirmPassword).requestFocus()
            return false
        }
        return true
    }

    override fun navigateToHome() {
        Navigator.navigate().toHomeActivity()
    }

    override fun onUserRegistrationComplete(userResponse: UserResponse) {
        // Create user session
        UserSessionManager.createLoginSession(userResponse.data)
        Toast.makeText(context, "registration complete : " + userResponse.data.email + ". Dowloading Profile", Toast.LENGTH_LONG).show()
        // Loading is switched back on because the presenter hid it just before calling this; it
        // stays on until the home data arrives or an error occurs.
        toggleLoading(true)
        // create new user in firebase
        createNewUserOnFirebase(userResponse);

        // The profile request runs on a new thread, and its callbacks run on the main thread, so
        // they can update the UI.
        dataManager.apiService.getProfile(UserSessionManager.getBearerUserToken(), UserSessionManager.getUserDetails().id.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SmwResponseObserver<ProfileResponse>() {
                    override fun onResponse(response: ProfileResponse) {
                        ProfileDataManager.updateProfileResponse(response)
                        // The profile is stored before the home download starts; the presenter's
                        // success path ends in checkUserSessionAndMoveToNext.
                        presenter.downloadHomePageData(UserSessionManager.getBearerUserToken())
                    }
                    override fun onServerError(smwError: SmwErrorResponse) {
                        // On a profile error, the session created above remains and the user stays
                        // on this screen.
                        toggleLoading(false)
                        showError(smwError.message)
                    }
                })
    }

    private fun createNewUserOnFirebase(userResponse: UserResponse) {
        FirebaseManager.createUser(userResponse.data)
    }

    override fun checkUserSessionAndMoveToNext() {
        // This is reached only after the home data is stored; the indicator is hidden before
        // leaving the screen.
        toggleLoading(false)
        navigateToHome()
    }


    override fun toggleLoading(enable: Boolean) {
        navigator.toggleLoading(enable)
    }
}
