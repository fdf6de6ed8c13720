/*
 * Lets the user edit a resume's self-introduction and save it through the presenter. onCreate
 * reads the starting text and resume id from the arguments, and setupViews fills the text field
 * once the view exists. The save menu action validates the field and hands the trimmed text to the
 * presenter. When the presenter reports success, onUpdated passes that text to the listener stored
 * in the companion object and navigates back.
 */
package asia.smallworld.UI.Sections.Resume.SelfIntroduction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.AboutSelf
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment

import com.example.kotlinpractice.Base.Navigator

import kotlinx.android.synthetic.main.fragment_self_introduction.view.*

class SelfIntroductionFragment : BaseFragment<SelfIntroductionFragmentContract.Presenter>(), SelfIntroductionFragmentContract.View{


    override lateinit var presenter: SelfIntroductionFragmentContract.Presenter
    // Both fields stay empty strings when no arguments bundle is given, so the field starts empty
    // and the update is sent with an empty resume id.
    private var self_intro: String = ""
    private var resume_id: String = ""


    // Receives the trimmed text only after the server has accepted the update.
    interface OnSelfIntroductionAddedListener {
        fun onSelfIntroductionAdded(introduction:String)
    }
    override fun onUpdated() {
        // Reports the trimmed text, then leaves the screen. A listener must be registered through
        // setOnSelfIntroductionAddedListener first, or the lateinit access throws. If the user has
        // already left the screen, its view is gone and there is nothing to report or leave.
        if (view == null) return
        selfIntroductionAddedListner.onSelfIntroductionAdded(view!!.selfIntroductionTxtAbout.text.toString().trim())
        Navigator.navigate().back()
    }
    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }




    companion object {

        var SELF_INTRO = "self_intro"
        var RESUME_ID = "resume_id"
        /**
         * Held in the companion object, so one listener is shared by every instance of this
         * fragment and stays set until it is replaced.
         */
        private lateinit var selfIntroductionAddedListner: OnSelfIntroductionAddedListener

        /**
         * A non-null bundle must carry both SELF_INTRO and RESUME_ID, because onCreate throws if
         * either key is missing.
         */
        fun newInstace(bundle: Bundle?): SelfIntroductionFragment {
            val selfIntroductionFragment = SelfIntroductionFragment()
            selfIntroductionFragment.arguments = bundle
            return selfIntroductionFragment
        }

        fun setOnSelfIntroductionAddedListener(listener: OnSelfIntroductionAddedListener) {
            selfIntroductionAddedListner = listener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_self_introduction, container, false)
        // A new presenter is built on each view creation, before onViewCreated calls create on it.
        presenter=SelfIntroductionFragmentPresenter(this,DataManager(activity as AppCompatActivity))
        // Without this, onCreateOptionsMenu is not called and the save action never appears.
        setHasOptionsMenu(true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            self_intro = bundle.getString(SELF_INTRO)!!
            resume_id = bundle.getString(RESUME_ID)!!
        }
    }
    override fun setupViews() {
        // Runs from onViewCreated, so the view exists here.
        view!!.selfIntroductionTxtAbout.setText(self_intro)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_self_introduction))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){

            R.id.action_save ->{
                // Blank text stays on screen with an error instead of being sent. The item counts
                // as handled either way.
                if (allFieldsValid()) {
                    presenter.updateAboutSelfInResume(UserSessionManager.getBearerUserToken(),resume_id,AboutSelf(view!!.selfIntroductionTxtAbout.text.toString().trim()))
                }
                return true
            }
        }
        // Other items return false so that other handlers may take them.
        return false
    }
    // Blank means empty or whitespace only. For example, "   " fails, while " a " passes and is
    // later sent as "a".
    private fun allFieldsValid(): Boolean {
        if (view!!.selfIntroductionTxtAbout.text.isBlank()) {
            view!!.selfIntroductionTxtAbout.setError(getString(R.string.resume_error_link_title_empty))
            view!!.selfIntroductionTxtAbout.requestFocus()
            return false
        }
        return true
    }

}
