/*
 * Shows an editable account form for first name, last name, email and phone, pre-filled from a
 * ProfileResponse passed in the fragment arguments. onCreateView inflates the layout and builds
 * the presenter, then onViewCreated reads the arguments before filling the fields, so
 * handleIntents must run before setupViews. Tapping the next button hands validation to the
 * presenter, which calls navigateToNextScreen only if every check passes. That method gathers the
 * trimmed fields into a map and asks the presenter to update the profile, with a loading indicator
 * around the request and a step back once the update returns.
 */
package asia.smallworld.UI.Sections.Resume.AccountInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment

import com.example.kotlinpractice.Base.Navigator

class AccountInfoFragment : BaseFragment<AccountInfoFragmentContract.Presenter>(),
    AccountInfoFragmentContract.View,
    View.OnClickListener {


    override lateinit var presenter: AccountInfoFragmentContract.Presenter
    /**
     * Set only by handleIntents; callers must pass a bundle holding a ProfileResponse under
     * "bundle", or setupViews reads an uninitialised property and throws.
     */
    private lateinit var profileResponse:ProfileResponse


    override fun setupViews() {

        view!!.findViewById<Button>(R.id.AccountInfoNextButton).setOnClickListener(this)

        view!!.findViewById<EditText>(R.id.accountInfoFirstnameEdit).setText(profileResponse.data.firstName)
        view!!.findViewById<EditText>(R.id.accountInfoLastnameEdit).setText(profileResponse.data.lastName)
        view!!.findViewById<EditText>(R.id.accountInfoEmailEdit).setText(profileResponse.data.email)
        // The string template turns the phone value into text before it is set on the field.
        view!!.findViewById<EditText>(R.id.accountInfoPhoneEdit).setText("${profileResponse.data.profile.phone}")
    }

    override fun onClick(view: View?) {
        // Only the next button is handled; clicks from any other id are ignored.
        when(view!!.id){
            R.id.AccountInfoNextButton ->{
                presenter.onNextClicked()
            }
        }
    }

    /**
     * Each getter trims, so input of only spaces, such as "   ", becomes "" and fails the
     * presenter's isEmpty check.
     */
    override fun getFirstName(): String {
        return view!!.findViewById<EditText>(R.id.accountInfoFirstnameEdit).text.toString().trim()
    }

    override fun getLastName(): String {
        return view!!.findViewById<EditText>(R.id.accountInfoLastnameEdit).text.toString().trim()
    }

    override fun getEmail(): String {
        return view!!.findViewById<EditText>(R.id.accountInfoEmailEdit).text.toString().trim()
    }

    override fun getPhone(): String {
        return view!!.findViewById<EditText>(R.id.accountInfoPhoneEdit).text.toString().trim()
    }


    /**
     * Setting error on the EditText shows the message as that field's error indicator.
     */
    override fun setFirstNameError(error: String) {
        view!!.findViewById<EditText>(R.id.accountInfoFirstnameEdit).error = error
    }

    override fun setLastNameError(error: String) {
        view!!.findViewById<EditText>(R.id.accountInfoLastnameEdit).error = error
    }

    override fun setEmailError(error: String) {
        view!!.findViewById<EditText>(R.id.accountInfoEmailEdit).error = error
    }

    override fun setPhoneError(error: String) {
        view!!.findViewById<EditText>(R.id.accountInfoPhoneEdit).error = error
    }

    override fun navigateToNextScreen() {

        // The map keys are the field names sent in the update request, each paired with the
        // trimmed text of its field.
        val map = hashMapOf<String,String>()
        map["first_name"] = view!!.findViewById<EditText>(R.id.accountInfoFirstnameEdit).text.toString().trim()
        map["last_name"] = view!!.findViewById<EditText>(R.id.accountInfoLastnameEdit).text.toString().trim()
        map["email"] = view!!.findViewById<EditText>(R.id.accountInfoEmailEdit).text.toString().trim()
        map["phone"] = view!!.findViewById<EditText>(R.id.accountInfoPhoneEdit).text.toString().trim()

        // The profile id comes from the profile stored in ProfileDataManager, not from the
        // argument profileResponse, and the token comes from the session manager.
        presenter.updateProfile(UserSessionManager.getBearerUserToken(),ProfileDataManager.getProfileResponse().data.profile.id,map)



    }

    private fun handleIntents() {
        if (arguments != null) {
            profileResponse = arguments!!.getSerializable("bundle") as ProfileResponse
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_account_info, container, false)

        // Built here so that it exists before onViewCreated calls create, and so that button
        // clicks always have a presenter to reach.
        presenter = AccountInfoFragmentPresenter(
            activity!!, this,
            DataManager(activity as AppCompatActivity?)
        )


        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        handleIntents()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        // The toolbar title is set again on every resume, so it is restored after returning from
        // another screen.
        Navigator.navigate().appToolBarService.setCenterTitle(getString(R.string.section_title_account_info))
    }


    companion object {
        /**
         * The bundle is stored unchanged as the arguments that handleIntents reads later.
         */
        fun newInstace(bundle: Bundle?): AccountInfoFragment {
            val fragment = AccountInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Maps the presenter's loading flag onto the navigator's shared loading indicator.
     */
    override fun toggleLoading(enable: Boolean) {
        if (enable){
            Navigator.navigate().startLoading()
        }
        else{
            Navigator.navigate().stopLoading()
        }
    }

    /**
     * The response is not used; a successful update just pops back to the previous screen.
     */
    override fun onProfileUpdated(response: ProfileResponse) {
        Navigator.navigate().back()
    }
}
