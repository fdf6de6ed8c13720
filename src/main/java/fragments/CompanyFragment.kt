/*
 * Shows a paged list of companies in a SortRecyclerView and lets a CompanyFragmentPresenter do the
 * fetching. The presenter reports back through showCompanyList and toggleLoading. onCreateView
 * builds the presenter and calls setupViews, which asks for page 0 and links scrolling to requests
 * for later pages. Paging state lives in current_page, loading and no_more_data: a scroll request
 * clears loading and moves to the next page, a non-empty reply sets loading again, and an empty
 * reply marks the end of the data.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Company
import asia.smallworld.Data.model.ResponseModels.CompaniesResponse
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Home.CompaniesRecyclerViewAdapter
import asia.smallworld.UI.Sections.Home.Company.CompanyFragmentContract
import asia.smallworld.UI.Sections.Home.Company.CompanyFragmentPresenter
import asia.smallworld.Widgets.SortRecyclerView

import com.example.kotlinpractice.Base.Navigator

class CompanyFragment : BaseFragment<CompanyFragmentContract.Presenter>(), CompanyFragmentContract.View {

    /**
     * Zero-based page index sent to presenter.companyList; it rises by one per scroll request and
     * is set back to 0 each time setupViews runs.
     */
    private var current_page = 0
    /**
     * True when another page may be requested; cleared while a request is pending and set again
     * only when a non-empty page arrives.
     */
    private var loading = true
    /**
     * Set when a page comes back empty, which stops nextPageApICall from sending more requests;
     * each later non-empty page clears it.
     */
    private var no_more_data = false
    override lateinit var presenter: CompanyFragmentContract.Presenter
    private lateinit var adapter: CompaniesRecyclerViewAdapter
    private lateinit var srlCompanies: SortRecyclerView
    companion object {
        fun newInstance(bundle: Bundle?): CompanyFragment{
            val fragment = CompanyFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new presenter is built with each view, and the cast requires the host activity to be
        // an AppCompatActivity.
        presenter = CompanyFragmentPresenter(this, DataManager(activity as AppCompatActivity))
        val view = inflater.inflate(R.layout.fragment_companies, container,false)
        rootView = view
        setupViews()
        return rootView
    }

    override fun onResume() {
        super.onResume()
       presenter.resume()
    }

    override fun setupViews() {
        srlCompanies = rootView.findViewById(R.id.srlCompanies)
        // Each inflated view starts again from page 0, 10 items per page, so the new list gets
        // its own adapter.
        current_page = 0
        presenter.companyList(UserSessionManager.getBearerUserToken(),10, current_page)

       // loading is read on each scroll, so no page is requested while one is on its way.
       srlCompanies.pagination({ loading },object :SortRecyclerView.OnPagingListner{
           override fun nextPageApICall() {
               if (!no_more_data) {
                   // Trace: on page 0 with loading true, a scroll clears loading, moves to page 1
                   // and asks for 10 more companies; showCompanyData sets loading back to true
                   // once they arrive.
                   loading = false
                   current_page++
                   presenter.companyList(UserSessionManager.getBearerUserToken(), 10, current_page)
               }
           }
       })
    }

    override fun showError(message: String?) {

    }

    override fun showCompanyList(response: CompaniesResponse) {
        // The list is passed on as a mutable list, so a first page can fill a new adapter and
        // later pages can go to updateData.
        showCompanyData(response.data as MutableList<Company>)
    }
    private fun showCompanyData(companyList: MutableList<Company>) {
        if (companyList.isNullOrEmpty()) {
            no_more_data = true
        } else {
            val listener = object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Company> {
                override fun onAdapterItemClicked(item: Company?) {
                    item?.let {
                        Navigator.navigate().toCompanyDetails(item)
                    }

                }

            }

            // The sort action is connected only after a non-empty page arrives, and it is
            // connected again on each later non-empty page.
            srlCompanies.setOnActionListener(object  : SortRecyclerView.OnSrvSortClickedListener{
                override fun onSortSelected() {
                   Navigator.navigate().showSortDialog()
                }

            })

           // The first page, or no adapter yet, gets a fresh adapter; later pages are appended
           if (current_page==0 || !this::adapter.isInitialized) {
               adapter= CompaniesRecyclerViewAdapter(companyList,  listener)
               srlCompanies.setAdapter(adapter)
           }else{
               adapter.updateData(companyList)
               adapter.notifyDataSetChanged()
           }
            loading = true
            no_more_data = false
       }
   }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }
}
