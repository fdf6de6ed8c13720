/*
 * Collects job search criteria: three text fields that open single-choice dialogs for position,
 * industry and experience, plus a checkbox list of locations drawn by FilterAdapter. The location
 * choice lives in the companion's filter_sel_position, which the adapter reads and writes. The
 * presenter is built in onCreateView and setupViews runs from onViewCreated, once requireView()
 * can return the inflated layout. The next button reads the three fields and the chosen location,
 * passes them to SearchActivity.filterInterface, then navigates back.
 */
package asia.smallworld.UI.Sections.Search.SearchFilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Data.DataManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Search.search.SearchActivity

import com.example.kotlinpractice.Base.Navigator

class SearchFilterFragment: BaseFragment<SearchFilterContract.Presenter>(),SearchFilterContract.View, View.OnClickListener{



    override lateinit var presenter: SearchFilterContract.Presenter
    private lateinit var adapter : FilterAdapter
    companion object {
        /**
         * -1 means no location is chosen. newInstance does not reset it, so a new fragment starts
         * with the earlier location still checked.
         */
        var filter_sel_position = -1
        fun newInstance(bundle: Bundle?): SearchFilterFragment {

            val fragment = SearchFilterFragment();
            fragment.arguments = bundle;
            return fragment;
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_filter, container, false);
        rootView = view;
        presenter = SearchFilterPresenter(this,DataManager(activity as AppCompatActivity))
        return rootView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun setupViews() {

        requireView().findViewById<Button>(R.id.jobSearchNextButton).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.jobSearchPositionEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.jobSearchIndustryEdit).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.jobSearchExperienceEDIT).setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.jobsearchLocationRecycler).setOnClickListener(this)
        // locationArray is a property initialized at construction, so it is filled before
        // setupViews runs even though it is declared further down.
        adapter = FilterAdapter(activity!!,locationArray);
        val manager = LinearLayoutManager(activity!!);
        requireView().findViewById<RecyclerView>(R.id.jobsearchLocationRecycler).layoutManager = manager;
        requireView().findViewById<RecyclerView>(R.id.jobsearchLocationRecycler).adapter = adapter

    }

    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.jobSearchPositionEdit ->{
                val positions = arrayOf<String>("Web Designer","UI Designer","UX Designer","Graphic Designer","Illustration Designer"," Visual Designer")
                var editText = requireView().findViewById<EditText>(R.id.jobSearchPositionEdit);
                // The field's current text decides which entry the dialog preselects, so reopening
                // it shows the last confirmed choice.
                showSingleSelectionDialog(title = "Position",array = positions,editText = editText);
            }
            R.id.jobSearchIndustryEdit ->{
                val industries = arrayOf<String>("Design","CG Animation","IT","Engineering","HR Education","Investment analysis","Law","Logistics Transportation","Marketing Advertising","Media Communication","Sales","Business","Customer Service")
                var editText = requireView().findViewById<EditText>(R.id.jobSearchIndustryEdit);
                showSingleSelectionDialog(title = "Industry",array = industries,editText = editText);
            }
            R.id.jobSearchExperienceEDIT ->{
                val experiences = arrayOf<String>("1 year","2 years","3 years","4 years","5 years","6 years","7 years","8 years","9 years","10 years","11 years")
                var editText = requireView().findViewById<EditText>(R.id.jobSearchExperienceEDIT);
                showSingleSelectionDialog(title = "Experience",array = experiences,editText = editText);

            }
            R.id.jobSearchNextButton->{
                // Arguments go in the order industry, position, experience, location.
                // filterInterface must already be set by SearchActivity, or the !! throws.
                SearchActivity.filterInterface!!.filter(requireView().findViewById<EditText>(R.id.jobSearchIndustryEdit).text.toString(),
                    requireView().findViewById<EditText>(R.id.jobSearchPositionEdit).text.toString(),
                    requireView().findViewById<EditText>(R.id.jobSearchExperienceEDIT).text.toString(),
                    if (filter_sel_position!=-1){locationArray.get(filter_sel_position)}else{""});
                // Leaves the filter screen only after the criteria have been handed off.
                Navigator.navigate().back()
            }
        }
    }
    val locationArray  = arrayOf<String>("Tokyo","Kanagawa","Chiba","Aichi","Osaka","Hyogo","Kyoto")
    /**
     * Offers array as a single-choice list titled with title; OK copies the last picked entry into
     * editText, and cancel leaves the field untouched.
     */
    private fun showSingleSelectionDialog(title: String, array: Array<String>, editText: EditText) {

        var selectedText: String? = null
        val builder = AlertDialog.Builder(activity!!,R.style.AlertDialogTheme)
        builder.setTitle(title)
        var checkedIndex = -1;
        // Only an exact match preselects, e.g. a field holding "UI Designer" among positions gives
        // checkedIndex 1; any other text leaves -1, so no row is checked.
        if (array.contains(editText.text.toString())){
            checkedIndex = array.indexOf(editText.text.toString())
            // Keep the preselected item if the user confirms without picking another one
            selectedText = array[checkedIndex]
        }
        // Picking a row only records it.
        builder.setSingleChoiceItems(array, checkedIndex, { dialogInterface, which ->
            selectedText = array.get(which);
        })


        // Set the positive/yes button click listener
        builder.setPositiveButton(getString(R.string.common_btn_ok)) { dialogInterface, i ->
            editText.setText(selectedText);
            dialogInterface.dismiss()
        }
        builder.setNegativeButton(getString(R.string.common_btn_cancel)) { dialogInterface, i ->
            dialogInterface.dismiss()
        }

        // The listeners are fixed on the builder before create, so the shown dialog carries all of
        // them.
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }
}
