/*
 * Shows the settings screen: logout, the app version, and links to the terms of use and the
 * privacy policy. onCreateView inflates the layout and builds the presenter. onViewCreated then
 * starts the presenter and wires the controls, so the root view exists before setupViews calls
 * requireView. The terms and privacy rows share this fragment's onClick, which tells them apart by
 * the clicked view. Each resume sets the toolbar title.
 */
package asia.smallworld.UI.Sections.Setting

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Data.DataManager
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.Utility.Utility

import com.example.kotlinpractice.Base.Navigator

class SettingFragment : BaseFragment<SettingFragmentContract.Presenter>(), SettingFragmentContract.View,
        View.OnClickListener {

    private val LINK_PRIVACY_POLICY = "https://app.example/privacy"
    private val LINK_TERMS_OF_USE = "https://app.example/tos"

    /**
     * Assigned in onCreateView, so any use before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: SettingFragmentContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_setting, container, false)
        rootView = view

        // The cast assumes the host activity is an AppCompatActivity; any other host throws
        // ClassCastException.
        presenter = SettingFragmentPresenter(this,
                DataManager(activity as AppCompatActivity))

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is started before the views are wired.
        presenter.create()
        setupViews()
    }

    override fun setupViews() {
        // logout
        requireView().findViewById<Button>(R.id.setting_btb_logout).setOnClickListener {
            // Logout runs only while the fragment is attached to an activity.
            activity?.let {
                UserSessionManager.logoutUser()
            }
        }

        // version name
        requireView().findViewById<TextView>(R.id.setting_txt_version).apply {
            text = getVersionName()
        }

        // open terms of use
        requireView().findViewById<TextView>(R.id.setting_btb_terms).apply {
            setOnClickListener(this@SettingFragment)
        }

        // open privacy policy
        requireView().findViewById<TextView>(R.id.setting_btb_privacy_policy).apply {
            setOnClickListener(this@SettingFragment)
        }

        // Open selection language
        requireView().findViewById<TextView>(R.id.setting_btn_select_language).apply {
            setOnClickListener { }
        }

    }

    /**
     * Matches the clicked view by equality against fresh lookups of the two link rows. Any other
     * view falls through the when and does nothing.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (view) {
                requireView().findViewById<TextView>(R.id.setting_btb_terms) -> {
                    activity?.let {
                        Utility.openLink(it, LINK_TERMS_OF_USE)
                    }
                }
                requireView().findViewById<TextView>(R.id.setting_btb_privacy_policy) -> {
                    activity?.let {
                        Utility.openLink(it, LINK_PRIVACY_POLICY)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The given bundle, null included, becomes the fragment's arguments unchanged.
         */
        fun newInstace(bundle: Bundle?): SettingFragment {
            val newFragment = SettingFragment()
            newFragment.arguments = bundle
            return newFragment
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()

        // Setting the title on every resume restores it when the fragment returns to the
        // foreground.
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_setting))
    }

    /**
     * Reads the version from the app's own package info. It returns an empty string when the
     * fragment is detached or the package lookup fails.
     */
    private fun getVersionName(): String {
        return activity?.let {
            try {
                val info = it.packageManager.getPackageInfo(it.packageName, 0)
                info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        } ?: ""
    }
}
