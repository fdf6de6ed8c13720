/*
 * Shows the profile information screen as a vertical list of the steps from InformationAdapter.
 * onCreateView inflates the layout, builds the presenter with a DataManager for the host activity
 * and wires up the list. onViewCreated and onResume then forward to the presenter's create and
 * resume, and onResume also sets the toolbar title.
 */
package asia.smallworld.UI.Sections.Profile.Information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Data.DataManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment

import com.example.kotlinpractice.Base.Navigator

class InformationFragment : BaseFragment<InformationFragmentContract.Presenter>(),  InformationFragmentContract.View, View.OnClickListener {

    companion object {
        /**
         * Attaches the given bundle as the fragment's arguments; a null bundle leaves the fragment
         * without arguments.
         */
        fun newInstace(bundle: Bundle?): InformationFragment {
            val fragment = InformationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override lateinit var presenter: InformationFragmentContract.Presenter
    private lateinit var adapter: InformationAdapter
    private lateinit var informationProcessRecyler: RecyclerView

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_information, container, false)
        // The presenter is built here rather than passed in, so each run of onCreateView replaces
        // it.
        presenter = InformationFragmentPresenter(this, DataManager(activity as AppCompatActivity))
        setupViews()
        return rootView
    }

    override fun onClick(view: View?) {
        val id = view!!.id

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_information))
    }

    override fun setupViews() {
        informationProcessRecyler = rootView.findViewById(R.id.informationProcessRecyler)
        // Uses the host activity as context; activity!! throws if the fragment is not attached.
        adapter = InformationAdapter(activity!!)
        val manager = LinearLayoutManager(activity!!)
        informationProcessRecyler.layoutManager = manager
        informationProcessRecyler.adapter = adapter
    }
}
