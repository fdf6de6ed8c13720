/*
 * Shows three tappable search categories (event, company and job) and opens the search filter
 * section with a "filter_type" string naming the one tapped. onCreateView inflates the layout,
 * builds the presenter and wires the click listeners; onViewCreated then calls the presenter's
 * create, and onResume calls its resume and turns the search view on through the Navigator. The
 * presenter is lateinit, so it must be assigned in onCreateView before either later callback
 * touches it.
 */
package asia.smallworld.UI.Sections.Home.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment

import com.example.kotlinpractice.Base.Navigator

class SearchWithCategeory : BaseFragment<SearchWithCategoryContract.Presenter>(), View.OnClickListener, SearchWithCategoryContract.View {

    override lateinit var presenter: SearchWithCategoryContract.Presenter
    private lateinit var eventSearchOptionText: TextView
    private lateinit var CompanySearchOptionText: TextView
    private lateinit var jobSearchOptionText: TextView
    companion object {
        /**
         * Attaches the given bundle to the new fragment as its arguments, as is; a null bundle
         * leaves the arguments null.
         */
        fun newInstace(bundle: Bundle?): SearchWithCategeory {
            val frag = SearchWithCategeory()
            frag.arguments = bundle
            return frag

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_search_with_categeory, container, false)
        // The cast needs the host to be an AppCompatActivity; any other host throws a
        // ClassCastException here.
        presenter = SearchWithCategeoryPresenter(this, DataManager(activity as AppCompatActivity))
        setupViews()
        return rootView
    }

    override fun setupViews() {
        // Runs from onCreateView, so it looks views up in rootView and not through the fragment's
        // view, which is not set yet.
        eventSearchOptionText = rootView.findViewById(R.id.eventSearchOptionText)
        CompanySearchOptionText = rootView.findViewById(R.id.CompanySearchOptionText)
        jobSearchOptionText = rootView.findViewById(R.id.jobSearchOptionText)
        jobSearchOptionText.setOnClickListener(this)
        CompanySearchOptionText.setOnClickListener(this)
        eventSearchOptionText.setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        // A null view throws here; an id other than the three below matches no branch and does
        // nothing.
        when (view!!.id) {
            R.id.eventSearchOptionText -> {
                val bundle = Bundle()
                bundle.putString("filter_type", "event")
                // The three branches differ only in the filter_type value; activity!! throws if
                // the fragment is detached when the click arrives.
                Navigator.navigate().toSection(Section.getSectionFrom(activity!!, Section.SectionIdentifier.SEARCH_FILTER), bundle)
            }
            R.id.CompanySearchOptionText -> {
                val bundle = Bundle()
                bundle.putString("filter_type", "company")
                Navigator.navigate().toSection(Section.getSectionFrom(activity!!, Section.SectionIdentifier.SEARCH_FILTER), bundle)
            }
            R.id.jobSearchOptionText -> {
                val bundle = Bundle()
                bundle.putString("filter_type", "job")
                Navigator.navigate().toSection(Section.getSectionFrom(activity!!, Section.SectionIdentifier.SEARCH_FILTER), bundle)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()

    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        Navigator.navigate().enableSearchView(true)
    }
}
