/*
 * Shows the user's resumes from the cached profile in a two-column grid and hands the tapped one
 * back to whoever opened the screen. The opener first registers a listener through the companion,
 * which holds it statically for every instance; a tap then pops this screen and calls that
 * listener. The view builds its presenter in onCreateView, before setupViews, so the later
 * lifecycle calls to create and resume find it already set.
 */
package asia.smallworld.UI.Sections.Home.Jobs.Apply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Resume
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Profile.ResumeFragment.ResumeAdapter
import asia.smallworld.Utility.SpacesItemDecorationLinear

import com.example.kotlinpractice.Base.Navigator

class JobApplyFragment : BaseFragment<JobApplyContract.Presenter>(), JobApplyContract.View, View.OnClickListener {

    override lateinit var presenter: JobApplyContract.Presenter
    private var adapter: ResumeAdapter? = null
    private lateinit var applyjobResumeRecyler :RecyclerView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_job_apply, container, false)
        // Built here so presenter is set before onViewCreated and onResume call into it.
        presenter = JobApplyPresenter(this, DataManager(activity as AppCompatActivity))
        setupViews()
        return rootView
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
        }
    }

    override fun setupViews() {
        applyjobResumeRecyler = rootView.findViewById(R.id.applyjobResumeRecyler)
        applyjobResumeRecyler.addItemDecoration(SpacesItemDecorationLinear(resources.getDimensionPixelSize(R.dimen.dimen_10dp)))
        // Lays the resumes out two per row.
        applyjobResumeRecyler.layoutManager = GridLayoutManager(activity, 2)
        applyjobResumeRecyler.setHasFixedSize(true)
        applyjobResumeRecyler.itemAnimator = DefaultItemAnimator()
        var clickListener = object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Resume> {
            override fun onAdapterItemClicked(item: Resume?) {
                // Goes back to the job, which applies with the chosen resume.
                Navigator.navigate().back()
                // Throws if no listener was registered through setOnResumeChosenListener, or if
                // the adapter passes a null item.
                onResumeChosenListener.onResumeChosen(item!!)
            }
        }
        // Reads the resumes from the profile already held by ProfileDataManager; a null resume
        // list throws here, so the profile must be loaded before this screen opens.
        adapter = ResumeAdapter(ProfileDataManager.getProfileResponse().data.resumes!!, clickListener, null)
        applyjobResumeRecyler.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        // Runs on each resume, so the title is set again whenever this screen comes back to the
        // front.
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_apply))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
    }

    companion object {
        // Shared by every instance; the job that opened this screen sets it.
        private lateinit var onResumeChosenListener: OnResumeChosenListener

        fun newInstace(args: Bundle?): JobApplyFragment {
            val fragment = JobApplyFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Must be called before the user taps a resume; a later call replaces the listener for all
         * instances.
         */
        fun setOnResumeChosenListener(listener: OnResumeChosenListener) {
            onResumeChosenListener = listener
        }
    }

    interface OnResumeChosenListener {
        fun onResumeChosen(resume: Resume)
    }
}
