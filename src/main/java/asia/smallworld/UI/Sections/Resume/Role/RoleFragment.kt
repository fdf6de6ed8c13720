/*
 * Shows the profile's about-self text for editing and passes the edited profile on to the
 * experience section. newInstace stores the caller's bundle as the fragment's arguments.
 * onViewCreated reads the serialized ProfileResponse from those arguments and fills the edit
 * field. Choosing save from the options menu checks that the field is not empty. It then writes
 * the text back into the same profile object and forwards it under the same "bundle" key. The
 * presenter is built in onCreateView and gets create and resume calls from the lifecycle.
 */
package asia.smallworld.UI.Sections.Resume.Role

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ProfileResponse
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment

import com.example.kotlinpractice.Base.Navigator

import kotlinx.android.synthetic.main.fragment_role.*

class RoleFragment: BaseFragment<RoleFragmentContract.Presenter>(), RoleFragmentContract.View, View.OnClickListener {

    override lateinit var presenter: RoleFragmentContract.Presenter
    private lateinit var profileResponse: ProfileResponse


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_role, container, false)
        // The presenter must exist here because onViewCreated calls presenter.create() right
        // after.
        presenter = RoleFragmentPresenter(this, DataManager(activity as AppCompatActivity?))
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        // handleIntents must run before setupViews, since setupViews reads the lateinit
        // profileResponse that handleIntents sets.
        handleIntents()
        setupViews()
    }

    override fun setupViews() {
        // The text is copied only when it is non-empty, so an empty about-self leaves the field as
        // the layout defines it.
        if (profileResponse.data.profile.aboutSelf.isNotEmpty()){
            roleFragmentRoleEdit.setText(profileResponse.data.profile.aboutSelf)
        }
    }

    private fun handleIntents() {
        arguments?.let {
            // The key "bundle" has to match the caller's key, and the same key is used when
            // forwarding at save.
            profileResponse = arguments?.getSerializable("bundle") as ProfileResponse
        }
    }

    companion object {
        fun newInstace(bundle: Bundle?) : RoleFragment {
            val rolefragment = RoleFragment()
            rolefragment.arguments = bundle

            return rolefragment
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.resume()

        // set up title bar
        Navigator.navigate().appToolBarService.setCenterTitle(getString(R.string.section_title_role))
    }

    override fun onClick(view: View?) {
        view!!.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the save action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The save item returns true even when validation fails, which consumes the click. Any
        // other item returns false so other handlers can take it.
        if (id == R.id.action_save) {
            if (formValid()) {
                // This changes the shared profileResponse itself, so the serialized copy sent
                // onward carries the edited text.
                profileResponse.data.profile.aboutSelf = requireView().findViewById<EditText>(R.id.roleFragmentRoleEdit).text.toString()
                val bundle = Bundle()
                bundle.putSerializable("bundle",profileResponse)
                val toFragment = Section.getSectionFrom(activity!!, Section.SectionIdentifier.EXPERIENCE)
                Navigator.navigate().toSection(toFragment , bundle)// go to next section
            }
            return true
        }


        return false
    }


    private fun formValid(): Boolean {
        // Only a zero-length field fails this check. For example, text of two spaces passes.
        if (requireView().findViewById<EditText>(R.id.roleFragmentRoleEdit).text.isEmpty()) {
            requireView().findViewById<EditText>(R.id.roleFragmentRoleEdit).error = getString(R.string.role_error)
            requireView().findViewById<EditText>(R.id.roleFragmentRoleEdit).requestFocus()
            return false
        }
        return true
    }
}
