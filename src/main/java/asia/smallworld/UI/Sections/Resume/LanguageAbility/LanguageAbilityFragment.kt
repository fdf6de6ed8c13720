/*
 * Screen for adding or editing one language entry on the current resume. onCreate reads an
 * optional Language from the arguments: when one is present the fields are prefilled and saving
 * updates that entry by its id, otherwise saving creates a new one. The language and level fields
 * open a bottom sheet of three choices, and the certificate header opens the certification screen,
 * whose listener appends returned certificates to certificationList; onResume then redraws that
 * list. Save checks that both fields have left their placeholder text, builds a
 * CreateLanguageRequest and hands it to the presenter, and the view goes back once the presenter
 * reports success.
 */
package asia.smallworld.UI.Sections.Resume.LanguageAbility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.RequestModels.CreateLanguageRequest
import asia.smallworld.Data.model.Resources.Certification
import asia.smallworld.Data.model.Resources.Language
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Resume.LanguageCertification.LanguageCertificationFragment
import asia.smallworld.Widgets.DynamicComponentRecyclerView
import com.example.kotlinpractice.Base.Navigator
import com.google.android.material.bottomsheet.BottomSheetDialog

class LanguageAbilityFragment : BaseFragment<LanguageAbilityFragmentContract.Presenter>(), LanguageAbilityFragmentContract.View, View.OnClickListener {
    /**
     * Reassigned every time a choice sheet is opened; the option click handlers read this field,
     * so they dismiss whichever sheet was created last.
     */
    private lateinit var mBottomDialogNotificationAction: BottomSheetDialog
    override lateinit var presenter: LanguageAbilityFragmentContract.Presenter


    companion object {
        fun newInstace(bundle: Bundle?): LanguageAbilityFragment {
            val fragment = LanguageAbilityFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Certificates sent with the save request: replaced by the edited entry's list in edit mode
     * and appended to by the certification screen's listener.
     */
    private var certificationList: ArrayList<Certification> = arrayListOf()

    /**
     * Entry being edited; null means create mode, and this decides between update and create when
     * saving.
     */
    private var item: Language? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Language is read under the key "bundle"; missing arguments or any other type leave
        // item null, so the screen opens in create mode.
        arguments?.let { item = it.getSerializable("bundle") as? Language }
        // Without this the fragment would not receive onCreateOptionsMenu, and the save action
        // would never appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.fragment_language_ability, container, false)
        // The presenter is built here, before onViewCreated and onResume, because onResume calls
        // presenter.resume and would fail on the unset lateinit field.
        this.presenter = LanguageAbilityFragmentPresenter(this, DataManager(activity as AppCompatActivity?))
        return this.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun setupViews() {

        // Both fields are filled only by picking from a sheet, so their clicks are routed to
        // onClick rather than typing.
        requireView().findViewById<EditText>(R.id.addLanguageEdtLevel).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.addLanguageEdtLanguage).setOnClickListener(this)

        requireView().findViewById<DynamicComponentRecyclerView>(R.id.addLanguageDcrvCertificate).setOnHeaderActionListener(object : DynamicComponentRecyclerView.OnDynamicComponentActionClickedListener {
            override fun onDynamicComponentActionClicked(view: android.view.View) {
                // After the certification screen closes, onResume runs again and
                // showCertificationList shows any certificate it added.
                Navigator.navigate().toCreateLanguageCertification()
            }
        })

        // The listener is set through the LanguageCertificationFragment class rather than an
        // instance, and each onViewCreated sets it again; it appends into whatever list
        // certificationList holds when the certificate arrives.
        LanguageCertificationFragment.setOnCertificateAddedListener(object : LanguageCertificationFragment.OnCertificateAddedListener {
            override fun onCertificateAdded(certificate: Certification) {
                certificationList.add(certificate)
            }
        })

        // Edit mode: the fields are prefilled from the entry, and the certificate list is replaced
        // by the entry's own list, so new certificates are added to it.
        if(item!= null){
            requireView().findViewById<EditText>(R.id.addLanguageEdtLanguage).setText(item?.lang)
            requireView().findViewById<EditText>(R.id.addLanguageEdtLevel).setText(item?.skill)
            certificationList = item?.certification as ArrayList<Certification>
        }
    }

    /**
     * Empty list shows the description only and sets no adapter; otherwise a new
     * CertificationAdapter is built on every call, and clicking an item does nothing.
     */
    private fun showCertificationList(){
        if(certificationList.isEmpty()){
            requireView().findViewById<DynamicComponentRecyclerView>(R.id.addLanguageDcrvCertificate).toggleDescription(true)
        } else{
            requireView().findViewById<DynamicComponentRecyclerView>(R.id.addLanguageDcrvCertificate).toggleDescription(false)
            val adapter = CertificationAdapter(certificationList, object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Certification> {
                override fun onAdapterItemClicked(item: Certification?) {
                }
            })
            requireView().findViewById<DynamicComponentRecyclerView>(R.id.addLanguageDcrvCertificate).setAdapter(adapter)
        }
    }

    override fun onClick(view: android.view.View?) {
        // Each field id supplies its own three menu strings, and the clicked EditText is passed in
        // so the chosen text lands in that field.
        when(view!!.id){
            R.id.addLanguageEdtLanguage ->{
                val first = getString(R.string.menu_english)
                val second = getString(R.string.menu_japanese)
                val third = getString(R.string.menu_korean)
                showDialogNotificationAction(first, second, third,requireView().findViewById<EditText>(R.id.addLanguageEdtLanguage))
            }
            R.id.addLanguageEdtLevel ->{
                val first = getString(R.string.menu_native_lang)
                val second = getString(R.string.menu_business)
                val third = getString(R.string.menu_conversational)
                showDialogNotificationAction(first, second, third,requireView().findViewById<EditText>(R.id.addLanguageEdtLevel))
            }
            else ->{
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_language_ability))
        showCertificationList()
    }

    /**
     * Builds a new bottom sheet, shows it, then wires its three options to write their text into
     * edittext and close the sheet.
     */
    private fun showDialogNotificationAction(first_text: String, second_text: String, third_text:String, edittext : EditText) {
        try {
            val dialogView = layoutInflater.inflate(R.layout.dialog_bottom_notification_action, null)
            mBottomDialogNotificationAction = BottomSheetDialog(activity!!)
            mBottomDialogNotificationAction.setContentView(dialogView)
            mBottomDialogNotificationAction.show()
            val bottomSheet: FrameLayout =
                    mBottomDialogNotificationAction.findViewById(R.id.design_bottom_sheet)!!
            // Clears the background of the sheet's design_bottom_sheet container so only the
            // inflated layout's own look shows.
            bottomSheet.background = null
            val option_one = dialogView.findViewById<View>(R.id.option_one)
            val option_two = dialogView.findViewById<View>(R.id.option_two)
            val option_third = dialogView.findViewById<View>(R.id.option_third)
            val view =dialogView.findViewById<View>(R.id.view)

           val txtFirst =dialogView.findViewById<TextView>(R.id.option_one_text)!!
           val txtSecond =dialogView.findViewById<TextView>(R.id.option_two_text)!!
           val txtThird =dialogView.findViewById<TextView>(R.id.option_third_text)!!

            txtFirst.setText(first_text)
            txtSecond.setText(second_text)
            // An empty third text hides the third option and the view with id view; both callers
            // in this class pass three resource strings.
            if(third_text == ""){
                view.visibility = android.view.View.GONE
                option_third.visibility = android.view.View.GONE
            }else{
            txtThird.setText(third_text)
            }
            option_one.setOnClickListener(object : android.view.View.OnClickListener{
                override fun onClick(clickedView: android.view.View?) {
                edittext.setText(first_text)
                    mBottomDialogNotificationAction.dismiss()
                }
            })

            option_two.setOnClickListener(object : android.view.View.OnClickListener{
                override fun onClick(clickedView: android.view.View?) {
                    edittext.setText(second_text)
                    mBottomDialogNotificationAction.dismiss()
                }
            })
            option_third.setOnClickListener(object : android.view.View.OnClickListener{
                override fun onClick(clickedView: android.view.View?) {
                    edittext.setText(third_text)
                    mBottomDialogNotificationAction.dismiss()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // A failed check still returns true below, so the save click counts as handled even
            // though no request is sent; any other item returns false.
            R.id.action_save ->if(isAllFieldsValid()){
                // this.item is needed because the parameter item, the MenuItem, shadows the
                // Language field here.
                createLanguage(this.item != null)
            }
            else -> return false
        }
        return true
    }

     override fun toggleLoading(enable : Boolean) {
         Navigator.navigate().toggleLoading(enable)
     }

     override fun onLanguageRequestCreated() {
         Navigator.navigate().back()
     }

    /**
     * Checks the language field first, then the level field, so only the first field still showing
     * the placeholder gets the error and focus; for example, with both untouched only the language
     * field is flagged.
     */
    private fun isAllFieldsValid():Boolean{

        if(requireView().findViewById<EditText>(R.id.addLanguageEdtLanguage).text.toString().equals(getString(R.string.common_edt_please_select))){
            requireView().findViewById<EditText>(R.id.addLanguageEdtLanguage).error = getString(R.string.please_select_language)
            requireView().findViewById<EditText>(R.id.addLanguageEdtLanguage).requestFocus()
            return false
        }else if(requireView().findViewById<EditText>(R.id.addLanguageEdtLevel).text.toString().equals(getString(R.string.common_edt_please_select))){
            requireView().findViewById<EditText>(R.id.addLanguageEdtLevel).error = getString(R.string.please_select_language_level)
            requireView().findViewById<EditText>(R.id.addLanguageEdtLevel).requestFocus()
            return false
        }
        return true
    }
    /**
     * Collects the resume id from ProfileDataManager, both field texts and certificationList into
     * one request, then picks update or create.
     */
    private fun createLanguage(update:Boolean) {

        val request = CreateLanguageRequest()


        request.resumeID =  ProfileDataManager.getcurrentResume().id
        request.lang =  requireView().findViewById<EditText>(R.id.addLanguageEdtLanguage).text.toString()
        request.skill =  requireView().findViewById<EditText>(R.id.addLanguageEdtLevel).text.toString()
        request.certification = certificationList
        if(update) {
            // In update mode item is non-null, since update is computed from this.item != null, so
            // its id can be unwrapped here.
            presenter.updateLanguageRequest(
                UserSessionManager.getBearerUserToken(),
                item?.id!!,request
            )

        }else{
            presenter.createLanguageRequest(
                UserSessionManager.getBearerUserToken(),
                request
            )
        }

    }
}
