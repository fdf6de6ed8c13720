/*
 * Shows a user's resumes in a paging list that loads 10 at a time through ResumePresenter. Clicks
 * on the list open a create dialog, the resume editor or a bottom sheet. onCreate reads the user
 * id, onCreateView builds the presenter and registers the fragment in resumeDeleteInterface, and
 * setupViews, run from onViewCreated, requests the current page and wires up the list. The loading
 * flag gates the paging callback: it is cleared when a next page is requested and set again when a
 * non-empty page arrives, while no_more_data stops further requests after an empty page.
 */
package asia.smallworld.UI.Sections.Profile.ResumeFragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Resume
import asia.smallworld.Data.model.ResponseModels.ResumeResponse
import asia.smallworld.Data.model.ResponseModels.ResumesResponse
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Profile.ProfileBottomSheet
import asia.smallworld.Widgets.PagingRecyclerview
import asia.smallworld.Widgets.SmwAlertDialogBuilder
import com.example.kotlinpractice.Base.Navigator

class ResumeFragment : BaseFragment<ResumeContract.Presenter>(), ResumeContract.View ,ResumeDelete{

    override lateinit var presenter: ResumeContract.Presenter
    /**
     * Set only when the arguments contain the "bundle" key; otherwise the first request in
     * setupViews throws UninitializedPropertyAccessException.
     */
    private lateinit var user_id : String
    /**
     * Read through the lambda given to pagination; nextPageApICall sets it false and
     * showResumesList sets it true after a non-empty page.
     */
    private var loading = true
    /**
     * Zero-based page sent with each request; showResumesList replaces the list when it is 0 and
     * appends otherwise.
     */
    private var current_page = 0
    /**
     * Set after an empty page; while true, nextPageApICall sends no request.
     */
    private var no_more_data=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null) {
            if (arguments!!.containsKey("bundle")) {
                // The value must be a String, or this cast throws ClassCastException.
                user_id = arguments!!.getSerializable("bundle") as String
            }
        }
    }

    companion object {
        /**
         * The bundle should hold the user id as a String under "bundle", which is the key onCreate
         * reads.
         */
        fun newInstace(bundle:Bundle?): ResumeFragment {
            val fragment = ResumeFragment()
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Reassigned in every onCreateView, so it holds the ResumeFragment whose view was created
         * last, until that view is destroyed.
         */
        var resumeDeleteInterface : ResumeDelete? =null
    }

    /**
     * Shared with ResumeAdapter; page 0 clears and refills it in place rather than replacing the
     * object.
     */
    private val resumeList: ArrayList<Resume> = ArrayList()

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    /**
     * Opens the editor for the resume the server just created.
     */
    override fun onNewResumeCreated(response: ResumeResponse) {
        Navigator.navigate().toCreateResume(
            response.data.id
        )
    }

    private var adapter: ResumeAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_resume, container, false)
        // The presenter is created here, so setUserVisibleHint must check isInitialized for calls
        // that arrive before the view exists.
        presenter = ResumePresenter(
            this,
            DataManager(activity)
        )
        resumeDeleteInterface=this;
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * The first request can go out before the adapter is built because its response is delivered
     * later on the main thread, after setupViews has returned.
     */
    override fun setupViews() {


       presenter.resumeList(
            UserSessionManager.getBearerUserToken(),
            user_id,
            10,
            current_page
        )
        view!!.findViewById<PagingRecyclerview>(R.id.resumeRV).pagination({ loading }, object : PagingRecyclerview.OnPagingListner {
            override fun nextPageApICall() {
                if(!no_more_data) {
                    // Cleared before the request so the list asks for no other page until
                    // showResumesList sets it back; for example, current_page 0 becomes 1.
                    loading = false
                    current_page += 1
                    presenter.resumeList(
                        UserSessionManager.getBearerUserToken(),
                        user_id,
                        10,
                        current_page
                    )
                }
            }
        })
        adapter = ResumeAdapter(
            resumeList,
            object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Resume> {
                override fun onAdapterItemClicked(item: Resume?) {
                    // A null item comes from the add-resume click; confirming the dialog calls
                    // createNewResume, whose success opens the editor through onNewResumeCreated.
                    if (item == null) {
                        SmwAlertDialogBuilder(
                            context,
                            getString(R.string.create_resume),
                            getString(R.string.do_you_want_create_new_resume),
                            DialogInterface.OnClickListener { dialog, which ->
                                presenter.createNewResume(
                                    UserSessionManager.getBearerUserToken(),
                                    UserSessionManager.getUserDetails()
                                )
                            },
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog?.dismiss()
                            }
                        )
                    } else {
                        Navigator.navigate().toCreateResume(
                            item.id
                        )
                    }
                }
            }, object : ResumeAdapter.AdapterCallBack {
                // Opens ProfileBottomSheet for the long-pressed or selected resume, passing it as
                // Serializable under the same "bundle" key.
                override fun callback(item: Resume) {
                    val bundle = Bundle()
                    bundle.putSerializable("bundle", item)
                    val dialogFragment: ProfileBottomSheet = ProfileBottomSheet()
                    dialogFragment.setOnDismissListener(DialogInterface.OnDismissListener { })
                    dialogFragment.setArguments(bundle)
                    dialogFragment.show(
                        activity!!.supportFragmentManager,
                        ProfileBottomSheet.TAG
                    )
                }
            }
        )
        view!!.findViewById<PagingRecyclerview>(R.id.resumeRV).setAdapter(adapter!!)
    }

    override fun showResumesList(response: ResumesResponse) {
        // Example: page 0 with 10 items replaces resumeList, page 1 with 3 items goes to
        // updateData, and an empty page 2 sets no_more_data while leaving loading false.
        if (response.data.isEmpty()) {
            no_more_data=true
        } else {

            if(current_page!=0) {
                // Later pages are handed to the adapter to append instead of replacing the first
                // page.
                adapter!!.updateData(response.data)
                adapter?.notifyDataSetChanged()
            }
            else {
                resumeList.clear()
                resumeList.addAll(response.data)
                adapter?.notifyDataSetChanged()
            }
            loading = true
            // A non-empty page re-enables paging, for instance after an earlier empty response.
            no_more_data=false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads page 0 each time the fragment becomes visible in the pager; the check skips
        // calls made before onCreateView has built the presenter.
        if (isVisibleToUser && this::presenter.isInitialized) {
            loading = true
            current_page = 0
            presenter.resumeList(
                UserSessionManager.getBearerUserToken(),
                user_id,
                10,
                current_page
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared reference only if it still points at this fragment, so a newer
        // fragment's registration is kept.
        if (resumeDeleteInterface === this) resumeDeleteInterface = null
    }

    override fun deleteRefresh(resume_id: String)
    {
        // Removes every resume with that id locally, without requesting the list again.
        resumeList.removeAll { it.id == resume_id }
        adapter?.notifyDataSetChanged()
    }
}
