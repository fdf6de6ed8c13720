/*
 * Shows a bottom popup with three actions (create a resume, write a blog, upload a photo) and
 * works as the View half of a presenter contract. On open, the three rows slide in one after
 * another; a tap on the container or a back press slides them out in the same order and then
 * dismisses. Creating a resume asks for confirmation, calls the presenter, and navigates when the
 * presenter reports back through onNewResumeCreated. A photo goes from the image picker through
 * onActivityResult to an upload helper, then to the presenter, while pd stays on screen until
 * uploadCompleted. pd is lateinit and set in setupViews, called from onCreateView, so it must run
 * before any callback touches it.
 */
package asia.smallworld.UI.Sections.GlobalAction

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import asia.smallworld.R
import asia.smallworld.Base.View.Section
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.ResponseModels.ResumeResponse
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.UI.Base.BaseDialogFragment
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.SmwAlertDialogBuilder
import asia.smallworld.Widgets.imagePicker.features.ImagePicker
import asia.smallworld.Widgets.imagePicker.features.ReturnMode
import asia.smallworld.Widgets.imagePicker.model.Image

import com.example.kotlinpractice.Base.Navigator
import com.facebook.FacebookSdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class GlobeDialogFragment : BaseDialogFragment<GlobeDialogFragmentContract.Presenter>(),
    GlobeDialogFragmentContract.View {

    companion object {
        val TAG = GlobeDialogFragment::class.java.simpleName

        fun newInstance(): GlobeDialogFragment {
            return GlobeDialogFragment()
        }
    }


    /**
     * Shared progress indicator. It is replaced with a new instance after a photo upload, so
     * uploadCompleted dismisses whichever instance is current.
     */
    private lateinit var pd: ProgressDialog
    /**
     * Assigned in onCreateView just before setupViews, so every listener and callback set up after
     * that can use it.
     */
    override lateinit var presenter: GlobeDialogFragmentContract.Presenter
    // Runs the entry and exit animations; those still running stop with the view, so none
    // reaches it once it is gone.
    private val animationScope = CoroutineScope(Dispatchers.Main)


    /**
     * The presenter calls this once a resume exists, and the new resume's id opens its editing
     * screen.
     */
    override fun onNewResumeCreated(response: ResumeResponse) {
        Navigator.navigate().toCreateResume(response.data.id)
    }

    /**
     * The dismiss is guarded because pd may already be closed. The success text is shown through
     * showError, the same route used for errors.
     */
    override fun uploadCompleted() {
        if (pd.isShowing) {
            pd.dismiss()
        }
        showError(getString(R.string.upload_success))
    }

    override fun toggleLoading(enable: Boolean) {
        Navigator.navigate().toggleLoading(enable)
    }

    /**
     * Picks the progress dialog theme by API level: above KITKAT (API 19) it returns
     * AppAlertTheme, on 19 or lower the api19 variant. For example, API 21 gets AppAlertTheme.
     */
    fun getProgressDailogStyle(): Int {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
            R.style.AppAlertTheme
        else
            R.style.AppAlertTheme_api19
    }

    /**
     * pd is configured here as indeterminate, not cancellable by the user, with a transparent
     * background and no dim, but it is not shown. The popup dialog itself gets a transparent
     * window, so only the inflated layout is visible.
     */
    override fun setupViews() {

        pd = ProgressDialog(activity, getProgressDailogStyle())
        pd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        pd.setIndeterminate(true);
        pd.setCancelable(false)

        dialog!!.setCancelable(true)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


    }

    // Back press runs the exit animation before dismissing
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The anonymous subclass is what lets back presses run the exit animation instead of
        // closing the dialog at once.
        return object : Dialog(activity) {
            override fun onBackPressed() {
                handleExitAnimationAnddismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val parentView = inflater.inflate(R.layout.bottom_popup_layout, container, false)

        // The presenter is built here, before setupViews, so it exists before any click listener
        // or result callback can reach it.
        presenter = GlobeDialogFragmentPresenter(this, DataManager(activity))

        setupViews()


        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Launched before the listeners are attached; it runs asynchronously and does not block
        // them.
        handleEnterAnimation()

        requireView().findViewById<TextView>(R.id.popupTxtResume).apply {
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val context = this@GlobeDialogFragment.context
                    val title = getString(R.string.create_resume)
                    val message = getString(R.string.do_you_want_create_new_resume)
                    val positiveListener = object : DialogInterface.OnClickListener {
                        override fun onClick(dialogueInterface: DialogInterface?, which: Int) {
                            // The token and user details are read when the user confirms, not when
                            // the popup opens.
                            presenter.createNewResume(
                                UserSessionManager.getBearerUserToken(),
                                UserSessionManager.getUserDetails()
                            )
                        }
                    }

                    val negativeListener =
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialogueInterface: DialogInterface?, which: Int) {

                                // Closes only the confirmation alert; the popup stays open.
                                dialogueInterface?.dismiss()
                            }
                        }


                    // The builder receives the title, the message and both listeners; the positive
                    // one sends the create request.
                    SmwAlertDialogBuilder(
                        context,
                        title,
                        message,
                        positiveListener,
                        negativeListener
                    )
                }
            })
        }


        requireView().findViewById<TextView>(R.id.popupTxtBlog).apply {
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val context = this@GlobeDialogFragment.context!!
                    // Resolves the CREATEBLOG section for this context and hands it to Navigator.
                    val sectionFrom = Section.getSectionFrom(
                        context,
                        Section.SectionIdentifier.CREATEBLOG
                    )
                    Navigator.navigate().toSectionWithEmptyActivity(sectionFrom)
                }
            })
        }


        requireView().findViewById<TextView>(R.id.popupTxtPhoto).apply {
            this.setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    // Requests one image, with camera and folder browsing enabled; the choice
                    // comes back through this fragment's onActivityResult.
                    ImagePicker.create(this@GlobeDialogFragment)
                        .returnMode(ReturnMode.ALL)
                        .single()
                        .folderMode(true)
                        .showCamera(true)
                        .imageDirectory(getString(R.string.directory_name))
                        .toolbarFolderTitle(getString(R.string.upload_image))
                        .start()
                }
            })
        }


        // A tap on the surrounding container closes the popup the same way a back press does.
        requireView().findViewById<LinearLayout>(R.id.popupContainer).apply {
            this.setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {
                    handleExitAnimationAnddismiss()
                }
            })
        }


    }



    /**
     * Rows are animated strictly in sequence because each animateWithDelay suspends for 100 ms.
     * Resume, Photo and Blog start at about 0, 100 and 200 ms, and each row is made visible after
     * its own step.
     */
    private fun handleEnterAnimation() {
        animationScope.launch {
            animateWithDelay(requireView().findViewById(R.id.popupTxtResume), R.anim.slide_in_from_down, 100)
            requireView().findViewById<TextView>(R.id.popupTxtResume).visibility=View.VISIBLE
            animateWithDelay(requireView().findViewById(R.id.popupTxtPhoto), R.anim.slide_in_from_down, 100)
            requireView().findViewById<TextView>(R.id.popupTxtPhoto).visibility=View.VISIBLE
            animateWithDelay(requireView().findViewById(R.id.popupTxtBlog), R.anim.slide_in_from_down, 100)
            requireView().findViewById<TextView>(R.id.popupTxtBlog).visibility=View.VISIBLE
        }
    }

    /**
     * Mirrors the entry order with the slide-out animation, hiding each row after its 100 ms step.
     * dismiss runs only after all three, about 300 ms after the tap.
     */
    private fun handleExitAnimationAnddismiss() {
        animationScope.launch {
            animateWithDelay(requireView().findViewById(R.id.popupTxtResume), R.anim.slide_out_to_up, 100)
            requireView().findViewById<TextView>(R.id.popupTxtResume).visibility=View.INVISIBLE
            animateWithDelay(requireView().findViewById(R.id.popupTxtPhoto), R.anim.slide_out_to_up, 100)
            requireView().findViewById<TextView>(R.id.popupTxtPhoto).visibility=View.INVISIBLE
            animateWithDelay(requireView().findViewById(R.id.popupTxtBlog), R.anim.slide_out_to_up, 100)
            requireView().findViewById<TextView>(R.id.popupTxtBlog).visibility=View.INVISIBLE
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Only the child jobs are cancelled, not the scope, so a view created later can still
        // launch animations on it.
        animationScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    /**
     * Hides the view, starts the animation loaded from the resource, suspends for delay
     * milliseconds, then restores full opacity. The delay only paces the sequence, and the
     * animation's own length comes from the resource. It is loaded with the FacebookSdk
     * application context.
     */
    suspend fun animateWithDelay(view: View, animation: Int, delay: Long) {
        view.alpha = 0f
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext() , animation))
        view.startAnimation(animationSet)
        kotlinx.coroutines.delay(delay)
        view.alpha = 1f
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results from the image picker are handled here; every result, handled or not, still
        // reaches super at the end.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            val firstImage: Image = ImagePicker.getFirstImageOrNull(data)


            // The activity's content root is passed to the upload helper along with pd and the
            // picked image's URI.
            val rootView = activity!!.findViewById<View>(android.R.id.content)

            Utility.uploadPhotoToS3(pd,rootView,activity!! ,
                Uri.parse(firstImage.path), object : Utility.onPhotoSuccessListener {
                // Receives the uploaded photo's string from the helper, which is then forwarded to
                // the presenter.
                override fun photoUploaded(photo: String) {

                    Log.d("path" , photo)

                    // If pd is still showing, it is swapped for a fresh, identically configured
                    // dialog that is shown at once. A progress indicator then covers
                    // presenter.uploadPicture until uploadCompleted dismisses it.
                    if (pd.isShowing && pd != null) {
                        pd.dismiss()
                        pd = ProgressDialog(activity, getProgressDailogStyle())
                        pd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        pd.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        pd.isIndeterminate = true
                        pd.setCancelable(false)
                        pd.show()
                    }

                    // Sends the uploaded photo string with the current bearer token, and the
                    // presenter answers through uploadCompleted.
                    presenter.uploadPicture(photo ,
                        UserSessionManager.getBearerUserToken())

                }
            })
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
