/*
 * Shows a list of string options for the user to pick one, or a fixed checkbox list in multiple
 * mode, and reports the choice to a listener held in the companion. handleIntents reads the
 * newInstance arguments in onCreate, and onCreateView builds the presenter. onViewCreated then
 * runs presenter.create and setupViews, which needs the argument list already loaded. The save
 * menu item sends the type and the option at selected_poition to the listener and navigates back,
 * and onResume sets the toolbar title from the type.
 */
package asia.smallworld.UI.Sections.Resume.OptionsSelection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import asia.smallworld.Data.DataManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import com.example.kotlinpractice.Base.Navigator

class OptionSelectionFragment: BaseFragment<OptionsSeletionActivityContract.Presenter>(), OptionsSeletionActivityContract.View,
    View.OnClickListener {

    private var isMultiple: Boolean? = false
    private var type = ""

    private var selected_option = ""

    /**
     * Picks the toolbar title by the type argument: location preference and both residence types
     * share the residence title, and both nationality types share the nationality title. An
     * unknown type, or no attached activity, gives an empty title.
     */
    private fun getFragmentTitle():String
    {
        return activity?.let {
            when(type)
            {
                ARG_TYPE_RESUME_NATIONALITY -> it.getString(R.string.resume_title_nationality)
                ARG_TYPE_RESUME_RESIDENCE -> it.getString(R.string.resume_title_residence)
                ARG_TYPE_LOCATION_PREFERENCE -> it.getString(R.string.resume_title_residence)
                ARG_TYPE_NATIONALITY -> it.getString(R.string.resume_title_nationality)
                ARG_TYPE_RESIDENCE -> it.getString(R.string.resume_title_residence)

                else -> ""
            }
        } ?: run { "" }

    }

    companion object {
        /**
         * Static and lateinit, so setOnNationalityListener must run before save is tapped, or
         * reading it throws; one listener serves every instance.
         */
        private lateinit var onNationalityListner: OnNationalityListener
        /**
         * Shared by all instances and public, so whatever writes it last decides which array entry
         * save reports.
         */
        var selected_poition = 0
        val ARG_SELECTION_OPTION = "selected_option"
        val ARG_ARRAY = "array"
        val ARG_MULTIPLE = "multiple"
        val ARG_TYPE = "type"


        val ARG_TYPE_RESUME_RESIDENCE = "resume_residence"
        val ARG_TYPE_RESUME_NATIONALITY = "resume_natinality"
        val ARG_TYPE_LOCATION_PREFERENCE = "prefrence"
        val ARG_TYPE_RESIDENCE = "basic_info_residence"
        val ARG_TYPE_NATIONALITY = "basic_info_natinality"

        fun  newInstance(bundle: Bundle?):OptionSelectionFragment{
            val fragment = OptionSelectionFragment()
            fragment.arguments = bundle
            return fragment
                 }


        fun  setOnNationalityListener(listner:OnNationalityListener)
        {
            onNationalityListner = listner
        }
    }

    interface OnNationalityListener
    {
        fun onselected(type: String,selected_country:String)
    }


    override lateinit var presenter: OptionsSeletionActivityContract.Presenter

    private  lateinit var array :ArrayList<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_option_selection2, container, false)
        // Built here because it needs the hosting activity cast to AppCompatActivity;
        // onViewCreated then calls create on it.
        presenter = OptionsSelectionActivityPresenter(this,
            DataManager(getActivity() as AppCompatActivity)
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        setupViews()

    }



    override fun onResume() {

        super.onResume()
        Navigator.navigate().appToolBarService.setTitle(getFragmentTitle())
    }

    // Save menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Runs before onCreateView and onViewCreated, so array, type and isMultiple are set before
        // setupViews reads them.
        handleIntents()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_save -> {
                    // Indexes the argument list; with an empty list, array[0] throws
                    // IndexOutOfBoundsException.
                    onNationalityListner.onselected(type,array[selected_poition])
                    Navigator.navigate().back()
                return true
            }
        }
        // Other items return false, so default menu handling continues for them.
        return false
    }


    override fun setupViews() {

        // Preselects the passed option. If it is absent, the first option is preselected.
        if (array.contains(selected_option))
        {
            // For example, array [A, B, C] with selected option "B" gives position 1, and "D"
            // falls back to 0.
            selected_poition = array.indexOf(selected_option)
        }
        else
        {
            selected_poition = 0
        }

        val layout  = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.optionSelctionRecyclerview).layoutManager = layout

        if (isMultiple!!)
        {
            // This branch ignores array: the adapter shows its own three titles.
            multi_adapter = MultipleOptionSelectionAdapter(activity!!)
            requireView().findViewById<RecyclerView>(R.id.optionSelctionRecyclerview).adapter = multi_adapter
        }else{
            adapter = SingleOptionSelectionAdapter(activity!!,array)
            requireView().findViewById<RecyclerView>(R.id.optionSelctionRecyclerview).adapter = adapter
        }
    }

    override fun onClick(view: View?) {

    }



    private lateinit var multi_adapter : MultipleOptionSelectionAdapter
    private lateinit var adapter : SingleOptionSelectionAdapter


    private fun handleIntents() {


        if (arguments !=null)
        {
            // A missing multiple flag gives false; with no arguments at all, array stays
            // uninitialised and setupViews throws when it reads it.
            isMultiple = arguments!!.getBoolean(ARG_MULTIPLE,false)
            array = arguments!!.getStringArrayList(ARG_ARRAY)
            type =  arguments!!.getString(ARG_TYPE)
            selected_option = arguments!!.getString(ARG_SELECTION_OPTION)
        }

    }
}
