/*
 * Shows a two-column grid of search categories, narrows it by keyword and opens SearchActivity for
 * a tapped category. The category list is read from SearchDataManager each time it is needed.
 * setupViews builds the adapter over the full list, and search swaps that adapter's data. The
 * fragment places itself in the companion's searchInterface so other code can send it keywords. It
 * does this in setupViews and onResume, and onDestroyView clears the field only while it still
 * points to this instance.
 */
package fragments

import adapters.SearchAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.model.Resources.SearchItem
import asia.smallworld.Managers.SearchDataManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.HomeFragment.SearchContract
import asia.smallworld.UI.HomeFragment.SearchPresenter
import asia.smallworld.UI.Sections.Search.SearchInterface
import asia.smallworld.UI.Sections.Search.search.SearchActivity
import asia.smallworld.Utility.SpacesItemDecorationGrid

class SearchFragment : BaseFragment<SearchContract.Presenter>(), SearchContract.View, SearchInterface {
    override lateinit var presenter: SearchContract.Presenter


    // Shows the matching categories, or the full list when nothing matches the keyword
    override fun search(keyword : String) {
        // For example, with the categories Technology and Finance, "tech" leaves only Technology,
        // while "xyz" or an empty keyword brings back both. Matching ignores case. The adapter
        // must already have been set by setupViews.
        if(keyword.count() > 0 && SearchDataManager.getSearchCategoryList(activity as Context).any { it.name!!.toLowerCase().contains(keyword.toLowerCase()) }) {
            adapter!!.updateData(SearchDataManager.getSearchCategoryList(activity as Context).filter { it.name!!.toLowerCase().contains(keyword.toLowerCase()) })
            adapter!!.notifyDataSetChanged()
        }
        else {
            adapter!!.updateData(SearchDataManager.getSearchCategoryList(activity as Context))
            adapter!!.notifyDataSetChanged()
        }
    }
    /**
     * This stays null until setupViews runs, and search dereferences it with !!.
     */
    private var adapter : SearchAdapter? = null
    companion object {
        /**
         * Shared by all instances. It holds whichever SearchFragment last ran setupViews or
         * onResume.
         */
        var searchInterface : SearchInterface? = null

        val TAG: String = SearchFragment::class.java.simpleName


        @JvmStatic
        fun newInstance() =
                SearchFragment().apply {
                    arguments = Bundle().apply {
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter is created here, so onViewCreated can call presenter.create on it right
        // afterwards.
        presenter = SearchPresenter(this)
        val view = inflater.inflate(R.layout.fragment_search, container, false)
        rootView = view
        return rootView
    }

    override fun setupViews() {
        // The grid has two columns, spaced by the margin_component_10dp dimension through
        // SpacesItemDecorationGrid.
        val largePadding = resources.getDimensionPixelSize(R.dimen.margin_component_10dp)
        view!!.findViewById<RecyclerView>(R.id.searchcatRV).addItemDecoration(SpacesItemDecorationGrid(largePadding))
        view!!.findViewById<RecyclerView>(R.id.searchcatRV).layoutManager = GridLayoutManager(activity , 2)
        view!!.findViewById<RecyclerView>(R.id.searchcatRV).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.searchcatRV).itemAnimator = DefaultItemAnimator()

        adapter = SearchAdapter(
                SearchDataManager.getSearchCategoryList((activity as Context)),
                object: GenericRecyclerViewAdapter.OnAdapterItemClickListener<SearchItem>{
                    override fun onAdapterItemClicked(item: SearchItem?) {
                        // A tap acts only while the fragment has an activity. The category name
                        // goes to SearchActivity as the ARG_INDUSTRY_TYPE extra.
                        activity?.let {
                            val intent = Intent(this@SearchFragment.context, SearchActivity::class.java)
                            it.startActivity(intent.putExtra(SearchActivity.ARG_INDUSTRY_TYPE, item!!.name))
                        }
                    }
                })

        view!!.findViewById<RecyclerView>(R.id.searchcatRV).adapter = adapter
        searchInterface = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views and adapter are set up before presenter.create, so the grid exists when the
        // presenter starts.
        setupViews()
        presenter.create()
    }

    override fun onResume() {
        super.onResume()
        // The screen in front searches through its own categories.
        searchInterface = this
        presenter.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A fragment whose view is gone is not kept for other screens to search through.
        if (searchInterface === this) searchInterface = null
    }
}
