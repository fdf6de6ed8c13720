/*
 * Screen for writing a blog post with a name, a description and an optional photo, which either
 * creates a new post or edits one passed in the arguments under the key "bundle". onCreate and
 * again onViewCreated read that Blog, and setupViews fills the fields from it, so whether `blog`
 * is initialized decides edit versus create mode. Picking a photo only stores `imageUri` and shows
 * a preview. The save menu item validates the form, shows the progress dialog, uploads the photo
 * through Utility if one was picked, then calls the presenter's createBlog or updateBlog. The
 * presenter reports back through the View methods such as onBlogCreated and toggleLoading.
 */
package asia.smallworld.UI.Sections.Blog

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.Blog
import asia.smallworld.Data.model.ResponseModels.PhotoResponse
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.imagePicker.features.ImagePicker
import asia.smallworld.Widgets.imagePicker.features.ReturnMode

import com.bumptech.glide.Glide
import com.example.kotlinpractice.Base.Navigator

class CreateBlogFragment: BaseFragment<CreateBlogFragmentContract.Presenter>(),CreateBlogFragmentContract.View,View.OnClickListener {
    override lateinit var presenter: CreateBlogFragmentContract.Presenter

    companion object {
        /**
         * Pass a Bundle holding a Serializable Blog under "bundle" to open in edit mode; a null
         * bundle or one without that key opens in create mode.
         */
        fun newInstace(bundle:Bundle?): CreateBlogFragment {
            val fragment = CreateBlogFragment()
            fragment.arguments =bundle
            return fragment
        }
    }

    /**
     * Set only when the arguments contain "bundle"; the isInitialized checks in setupViews and on
     * save use it as the edit-mode flag.
     */
    private lateinit var blog:Blog

    /**
     * Null until the picker returns an image; a non-null value makes saving upload that image
     * before sending the post.
     */
    private var imageUri:Uri?= null

    /**
     * Assigned in setupProgressDialog, called from setupViews, so toggleLoading before
     * onViewCreated would throw UninitializedPropertyAccessException.
     */
    private lateinit var pd: ProgressDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_createblog, container, false)
        rootView = view
        // The presenter must exist before onViewCreated calls presenter.create(), since the
        // property is lateinit.
        presenter =
                CreateBlogFragmentPresenter(
                    this,
                    DataManager(activity as AppCompatActivity?)
                )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
        // Reads the arguments again before setupViews, which needs `blog` set to prefill the form.
        handleIntents()
        setupViews()
    }

    override fun setupViews() {
        setupProgressDialog()
        requireView().findViewById<Button>(R.id.createBlogBtnAddPhoto).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.createBlogBtnAddPara).setOnClickListener(this)

        // Edit mode: copy the existing name, description and remote image into the form and
        // relabel the photo button.
        if (this::blog.isInitialized)
        {
            requireView().findViewById<EditText>(R.id.createBlogEdtName).setText(blog.name)
            requireView().findViewById<EditText>(R.id.createBlogEdtDescription).setText(blog.description)

            if (blog.imageUrl != null)
            {
                requireView().findViewById<ImageView>(R.id.createBlogImg).visibility = View.VISIBLE
                Glide.with(activity!!).load(blog.imageUrl).into(requireView().findViewById<ImageView>(R.id.createBlogImg))
            }

            requireView().findViewById<Button>(R.id.createBlogBtnAddPhoto).setText(getString(R.string.update_photo))
        }
    }

    private fun setupProgressDialog() {
        pd = ProgressDialog(activity, getProgressDailogStyle())
        // A transparent background with no dimming leaves only the indeterminate spinner visible
        // over the screen.
        pd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        pd.isIndeterminate = true
        // Not cancelable, so the dialog stays until toggleLoading(false) dismisses it.
        pd.setCancelable(false)
    }

    fun getProgressDailogStyle(): Int {
        // API 20 and above use AppAlertTheme; API 19 (KITKAT) and below use the api19 variant.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
            return R.style.AppAlertTheme
        else
            return R.style.AppAlertTheme_api19
    }

    override fun onClick(v: View?) {
        when(v!!.id)
        {
            R.id.createBlogBtnAddPhoto -> {
                // Opens the picker for one image; the chosen image comes back through
                // onActivityResult.
                ImagePicker.create(this)
                    .returnMode(ReturnMode.ALL)
                    .single() // single mode
                    .folderMode(true) // folder mode
                    .showCamera(true) // show camera
                    .imageDirectory(getString(R.string.directory_name)) // directory name for captured image
                    .toolbarFolderTitle(getString(R.string.upload_blog_image)) // folder selection title
                    .start() // start image picker activity
            }

            R.id.createBlogBtnAddPara -> {
                // Appends a blank line for a new paragraph and puts the cursor at the end, e.g.
                // "Hello" becomes "Hello\n\n" with the cursor at index 7.
                requireView().findViewById<EditText>(R.id.createBlogEdtDescription).setText(requireView().findViewById<EditText>(R.id.createBlogEdtDescription).text.toString() + "\n\n")
                requireView().findViewById<EditText>(R.id.createBlogEdtDescription).requestFocus()
                requireView().findViewById<EditText>(R.id.createBlogEdtDescription).setSelection(requireView().findViewById<EditText>(R.id.createBlogEdtDescription).text.length)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only picker results are handled here; every result is still passed to super afterwards.
        if(ImagePicker.shouldHandle(requestCode, resultCode, data)) {

            val image = ImagePicker.getFirstImageOrNull(data)
            if (image != null)
            {
                // The path is kept for the upload at save time and also shown right away as the
                // preview.
                imageUri = Uri.parse(image.path)
                requireView().findViewById<ImageView>(R.id.createBlogImg).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.createBlogImg).setImageURI(imageUri)
            }
            else
            {
                requireView().findViewById<ImageView>(R.id.createBlogImg).visibility = View.GONE
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        // Set on every resume, so the title is restored when returning to this screen.
        Navigator.navigate().appToolBarService.setTitle(getString(R.string.section_title_blog_posting))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
        if (arguments != null)
        {
            if (arguments!!.containsKey("bundle"))
            {
                // The cast throws ClassCastException if the value stored under "bundle" is not a
                // Blog.
                blog = arguments!!.getSerializable("bundle") as Blog
            }
        }
    }

    private fun handleIntents()
    {
        if (arguments != null)
        {
            if (arguments!!.containsKey("bundle"))
            {
                blog = arguments!!.getSerializable("bundle") as Blog
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle item selection
        when (item.itemId) {
            // Four save paths: edit or create, each with or without a newly picked photo.
            R.id.action_save -> {
                if (formValid())
                {
                    toggleLoading(true)
                    if (this::blog.isInitialized)
                    {
                        if (imageUri != null)
                        {
                            // The upload happens first; the fields are read only when
                            // photoUploaded fires, so edits made during the upload are included.
                            Utility.uploadPhotoToS3(pd, activity!!.findViewById(android.R.id.content), activity!!,imageUri!!,object: Utility.onPhotoSuccessListener{
                                override fun photoUploaded(photo: String) {
                                    val blog = asia.smallworld.Data.model.RequestModels.Blog(photo,requireView().findViewById<EditText>(R.id.createBlogEdtName).text.toString().trim(),requireView().findViewById<EditText>(R.id.createBlogEdtDescription).text.toString().trim())
                                    presenter.updateBlog(UserSessionManager.getBearerUserToken(),this@CreateBlogFragment.blog.id,blog)
                                }
                            })
                        }
                        else
                        {
                            // With no new photo, the post keeps its current imageUrl, which may be
                            // null.
                            val blog = asia.smallworld.Data.model.RequestModels.Blog(this.blog.imageUrl,requireView().findViewById<EditText>(R.id.createBlogEdtName).text.toString().trim(),requireView().findViewById<EditText>(R.id.createBlogEdtDescription).text.toString().trim())
                            presenter.updateBlog(UserSessionManager.getBearerUserToken(),this.blog.id,blog)
                        }
                    }
                    else
                    {
                        if (imageUri != null)
                        {
                            Utility.uploadPhotoToS3(pd, activity!!.findViewById(android.R.id.content), activity!!,imageUri!!,object: Utility.onPhotoSuccessListener{
                                override fun photoUploaded(photo: String) {
                                    presenter.createBlog(requireView().findViewById<EditText>(R.id.createBlogEdtName).text.toString().trim(),requireView().findViewById<EditText>(R.id.createBlogEdtDescription).text.toString().trim(),UserSessionManager.getBearerUserToken(),photo)
                                }
                            })
                        }
                        else
                        {
                            // A new post without a photo sends an empty string as the photo value.
                            presenter.createBlog(requireView().findViewById<EditText>(R.id.createBlogEdtName).text.toString().trim(),requireView().findViewById<EditText>(R.id.createBlogEdtDescription).text.toString().trim(),UserSessionManager.getBearerUserToken(),"")
                        }
                    }
                }
            }

            else -> {
                // Other menu items return false so the activity or other fragments can handle
                // them.
                return false
            }
        }

        return true
    }

    /**
     * Name is checked before description, so only the first empty field gets an error and focus.
     * The check uses the raw length while saving trims, so a name of three spaces passes here and
     * is sent as an empty string.
     */
    private fun formValid():Boolean
    {
        var isValid = true
        if (requireView().findViewById<EditText>(R.id.createBlogEdtName).text.length == 0)
        {
            isValid = false
            requireView().findViewById<EditText>(R.id.createBlogEdtName).setError(getString(R.string.error_empty_blog_name))
            requireView().findViewById<EditText>(R.id.createBlogEdtName).requestFocus()
        }
        else if (requireView().findViewById<EditText>(R.id.createBlogEdtDescription).text.length == 0)
        {
            isValid = false
            requireView().findViewById<EditText>(R.id.createBlogEdtDescription).setError(getString(R.string.error_empty_blog_description))
            requireView().findViewById<EditText>(R.id.createBlogEdtDescription).requestFocus()
        }

        return isValid
    }

    /**
     * Shows a confirmation and leaves the screen; the same callback name is used for a created
     * post.
     */
    override fun onBlogCreated(response: PhotoResponse) {
        Toast.makeText(activity,getString(R.string.blog_created_successfully), Toast.LENGTH_LONG).show()
        Navigator.navigate().back()
    }

    /**
     * Hiding checks isShowing first, so calling it with false while the dialog is hidden does
     * nothing.
     */
    override fun toggleLoading(enable: Boolean) {
        if (enable)
        {
            pd.show()
        }
        else
        {
            if (pd.isShowing)
            {
                pd.dismiss()
            }
        }
    }
}
