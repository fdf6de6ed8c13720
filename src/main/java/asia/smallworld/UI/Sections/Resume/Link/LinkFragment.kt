/*
 * Shows a form for adding or editing one resume link, with a title field and a URL field. An
 * existing Link passed under the "bundle" argument puts it in edit mode and prefills both fields;
 * otherwise it creates a new link. The save menu action validates the fields, builds a
 * CreateLinkRequest for the current resume and passes it to the presenter with the session's
 * bearer token, choosing update or create. The presenter answers through toggleLoading and
 * onLinkAdded, which drive the Navigator's loading indicator and back navigation.
 */
package asia.smallworld.UI.Sections.Resume.Link

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.CreateLinkRequest
import asia.smallworld.Data.model.Resources.Link
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment

import com.example.kotlinpractice.Base.Navigator

class LinkFragment : BaseFragment<LinkFragmentContract.Presenter>(), LinkFragmentContract.View,
    View.OnClickListener {

    companion object {
        /**
         * Stores the bundle as the fragment arguments, and onCreate later reads a Link from it
         * under the "bundle" key, so a null bundle opens the form in create mode.
         */
        fun newInstace(bundle: Bundle?): LinkFragment {
            val fragment = LinkFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override lateinit var presenter: LinkFragmentContract.Presenter
    /**
     * The link being edited, or null when creating; it is set in onCreate, then used to prefill
     * the form and to choose update over create on save.
     */
    private var item: Link? = null

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    override fun onLinkAdded() {
        // Called after both a successful create and a successful update, so either way the form
        // closes by going back.
        Navigator.navigate().back()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_link, container, false)
        // The presenter is built here, before onViewCreated and onResume, which both use it.
        presenter =
            LinkFragmentPresenter(this, DataManager(activity as AppCompatActivity))
        setHasOptionsMenu(true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun setupViews() {
        // Keeps the prefix string at the start of the URL field: any edit that leaves text not
        // starting with it resets the field to only the prefix, with the cursor at the end. The
        // reset fires this watcher again, but the new text starts with the prefix, so it stops
        // there.
        requireView().findViewById<EditText>(R.id.linkEdtUrl).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val activity = activity
                if (activity != null) {
                    val linkPrefix = activity.getString(R.string.link_edt_hint_link)
                    if (!s.toString().startsWith(linkPrefix)) {
                        requireView().findViewById<EditText>(R.id.linkEdtUrl).setText(activity.getString(R.string.link_edt_hint_link))
                        requireView().findViewById<EditText>(R.id.linkEdtUrl).setSelection(requireView().findViewById<EditText>(R.id.linkEdtUrl).text.length)
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // This runs after the watcher is attached, so a saved URL that does not start with the
        // prefix is replaced by the prefix alone.
        if (item != null) {
            requireView().findViewById<EditText>(R.id.linkEdtTitle).setText(item!!.name)
            requireView().findViewById<EditText>(R.id.linkEdtUrl).setText(item!!.url)
        }
    }

    override fun onClick(view: View?) {
        if (view == null) {
            throw NullPointerException()
        }
        when (view.id) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // as? yields null when the argument is missing or is not a Link, which leaves the
            // fragment in create mode.
            item = arguments!!.getSerializable("bundle") as? Link
        }
        this.setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_link))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    //true consumes the item click
    override fun onOptionsItemSelected(menuitem: MenuItem): Boolean {
        when (menuitem.itemId) {
            // Save is consumed even when validation fails, so the error set on the field is the
            // only feedback.
            R.id.action_save -> {
                if (allFieldsValid()) {
                    val request = CreateLinkRequest()
                    request.resumeID = ProfileDataManager.getcurrentResume().id

                    request.name = requireView().findViewById<EditText>(R.id.linkEdtTitle).text.toString().trim()

                    request.url = requireView().findViewById<EditText>(R.id.linkEdtUrl).text.toString().trim()

                    // Editing requires the stored link to have an id; the !! throws otherwise.
                    if (item != null) {
                        presenter.updateLink(
                            UserSessionManager.getBearerUserToken(),
                            item!!.id!!,
                            request
                        )
                    } else {
                        presenter.onCreateLink(UserSessionManager.getBearerUserToken(), request)
                    }
                }
                return true
            }

            else -> return false
        }
    }

    /**
     * Checks the title before the URL and stops at the first empty one, so only one field shows an
     * error and takes focus at a time. The check reads the raw text, before the trimming done when
     * the request is built.
     */
    private fun allFieldsValid(): Boolean {
        if (requireView().findViewById<EditText>(R.id.linkEdtTitle).text.isEmpty()) {
            requireView().findViewById<EditText>(R.id.linkEdtTitle).error = getString(R.string.resume_error_link_title_empty)
            requireView().findViewById<EditText>(R.id.linkEdtTitle).requestFocus()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.linkEdtUrl).text.isEmpty()) {
            requireView().findViewById<EditText>(R.id.linkEdtUrl).error = getString(R.string.resume_error_link_url_empty)
            requireView().findViewById<EditText>(R.id.linkEdtUrl).requestFocus()
            return false
        }
        return true
    }
}
