/*
 * Shows a user's photos in a paging list, ten per page, and lets the profile owner add new ones.
 * The fragment asks PhotosPresenter for pages and receives them through showphotosList, which
 * replaces the list for page 0 and appends for later pages. Picking a photo runs the image picker,
 * uploads the file to S3 through Utility, then hands the resulting URL to the presenter, whose
 * success path calls uploadCompleted to reload from page 0. The fields current_page, loading and
 * no_more_data are shared between the scroll listener and these callbacks to control paging.
 */
package asia.smallworld.UI.Sections.Profile.PhotosFragment

import android.app.ProgressDialog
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

import androidx.appcompat.app.AppCompatActivity

import asia.smallworld.Base.GenericRecyclerViewAdapter
import asia.smallworld.Data.DataManager
import asia.smallworld.Data.model.Resources.FeedItem
import asia.smallworld.Data.model.Resources.Photo
import asia.smallworld.Data.model.ResponseModels.PhotosResponseModel
import asia.smallworld.Managers.UserSessionManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment
import asia.smallworld.UI.Sections.Profile.ProfileBottomSheet
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.PagingRecyclerview
import asia.smallworld.Widgets.imagePicker.features.ImagePicker
import asia.smallworld.Widgets.imagePicker.features.ReturnMode
import asia.smallworld.Widgets.imagePicker.model.Image

import com.example.kotlinpractice.Base.Navigator

class PhotosFragment: BaseFragment<PhotosContract.Presenter>(),PhotosContract.View {



    /**
     * Zero-based page index sent with every request; set back to 0 before any full reload.
     */
    private var current_page: Int = 0
    /**
     * Set only from the "bundle" argument in onCreate; if that key is missing, the first read in
     * setupViews throws because the property is still uninitialized.
     */
    private lateinit var user_id: String
    private lateinit var pd:ProgressDialog
    /**
     * Passed to the paging list as a lambda; cleared while a next-page request is out and set back
     * to true by a non-empty response, a reload or becoming visible.
     */
    private var loading = true
    override lateinit var presenter: PhotosContract.Presenter
    private var photosRV:PagingRecyclerview? = null
    private var adapter : PhotosAdapter? = null
    private val photosList = ArrayList<Photo>()
    /**
     * Set when a page comes back empty, so scrolling stops requesting pages.
     */
    private var no_more_data: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null)
            if(arguments!!.containsKey("bundle"))
                user_id = arguments!!.getSerializable("bundle") as String
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The presenter must exist before setupViews, which sends the first page request through
        // it.
        presenter = PhotosPresenter(this, DataManager(activity as AppCompatActivity))
        rootView = inflater.inflate(R.layout.fragment_photos,container,false)
        setupViews()
        return rootView
    }

    override fun setupViews() {

        photosRV = rootView.findViewById(R.id.photosRV)
        pd = ProgressDialog(activity, getProgressDailogStyle())
        pd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        pd.isIndeterminate = true
        pd.setCancelable(false)

        // Initial load: page 0 with a page size of 10.
        presenter.photosList(UserSessionManager.getBearerUserToken(), user_id,10,current_page)

        photosRV!!.pagination({ loading }, object:PagingRecyclerview.OnPagingListner{
            override fun nextPageApICall() {
                // Example: pages 0 and 1 return ten photos each and page 2 returns none, so
                // no_more_data turns true and later scroll events send no request.
                if(!no_more_data) {
                    loading = false
                    current_page += 1
                    presenter.photosList(UserSessionManager.getBearerUserToken(), user_id,10,current_page)
                }
            }
        })

        //Create photos Adapter
       val itemClickListener =object : GenericRecyclerViewAdapter.OnAdapterItemClickListener<Photo>{
           override fun onAdapterItemClicked(item: Photo?) {
               // A null item comes from the add-photo cell and opens a single-image picker with
               // camera; a real photo opens the feed detail screen for its image URL.
               if (item == null) {
                   ImagePicker.create(this@PhotosFragment) // Activity or Fragment
                           .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
                           .single() // single mode
                           .folderMode(true)
                           .showCamera(true)
                           .imageDirectory(getString(R.string.directory_name))
                           .toolbarFolderTitle(getString(R.string.upload_image))
                           .start() // start image picker activity with request code
               }

               else{
                   Navigator.navigate().toFeedDeatil(FeedItem(imageUrl = item.imageUrl))
               }

           }

       }
        val adapterCallback = object : PhotosAdapter.AdapterCallBack{
            override fun callback(item: Photo) {
                val bundle = Bundle()
                // The bottom sheet receives the tapped photo under the same "bundle" key the
                // fragment itself reads.
                bundle.putSerializable("bundle", item)
                val bottomSheet = ProfileBottomSheet()
                bottomSheet.setOnDismissListener() {
                }
                bottomSheet.arguments = bundle
                bottomSheet.show(activity!!.getSupportFragmentManager(), ProfileBottomSheet.TAG)
            }

        }

         // The adapter's flag is true only when the signed-in user's id equals user_id.
         adapter = if(UserSessionManager.getUserDetails().id == user_id)
            PhotosAdapter(photosList, itemClickListener,true,adapterCallback)
        else
            PhotosAdapter(photosList, itemClickListener,false,adapterCallback)

        photosRV!!.setAdapter(adapter!!)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()

    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun toggleLoading(enable: Boolean) {
        if(enable)
            pd.show()
        else
            if(pd.isShowing)
                pd.dismiss()
    }

    /**
     * After an upload the paging state is reset and page 0 reloaded, so the new photo shows up in
     * a fresh list.
     */
    override fun uploadCompleted() {
        if(pd.isShowing)
            pd.dismiss()
        loading = true
        current_page = 0
        no_more_data = false
        presenter.photosList(UserSessionManager.getBearerUserToken(), user_id,10,current_page)

    }


    fun getProgressDailogStyle():Int{
        // KITKAT is API 19, so devices on 19 or below get the api19 style.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
            return R.style.AppAlertTheme
        return R.style.AppAlertTheme_api19
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Results not from the image picker fall through to the superclass call below.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {

            // Get a list of picked images
            val images: List<Image> = ImagePicker.getImages(data)

            // Get the first picked image
            val image: Image = ImagePicker.getFirstImageOrNull(data)

           // Only the first picked image is uploaded, which matches the picker's single mode.
           Utility.uploadPhotoToS3(pd, activity!!.findViewById(android.R.id.content), activity!!, Uri.parse(image.path),object :
                   Utility.onPhotoSuccessListener{
               override fun photoUploaded(photo: String) {
                   Log.d("path",photo)
                   // If the S3 step left the dialog showing, it is replaced with a freshly
                   // configured one, so the indicator stays up while the URL is registered with
                   // the server.
                   if(pd.isShowing) {
                       pd.dismiss()
                       pd = ProgressDialog(activity, getProgressDailogStyle())
                       pd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                       pd.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                       pd.isIndeterminate = true
                       pd.setCancelable(false)
                       pd.show()
                   }

                  // The S3 URL is stored through the presenter; its success path calls
                  // uploadCompleted, which reloads the list.
                  presenter.uploadPicture(photo,UserSessionManager.getBearerUserToken())

               }
           })

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * The bundle should carry the user id string under "bundle", which onCreate reads.
         */
        fun newInstace(bundle: Bundle?): PhotosFragment  {
            val frag = PhotosFragment()
            frag.arguments = bundle
            return frag
        }
    }

    override fun showphotosList(response: PhotosResponseModel) {
      // An empty page marks the end of data and leaves the list as it is.
      if(response.data.isEmpty())
      {
          no_more_data = true
      }

        else{

        // Later pages go to the adapter's updateData; page 0 replaces the whole list so a reload
        // drops stale items.
        if(current_page!=0) {
            adapter!!.updateData(response.data)
            adapter?.notifyDataSetChanged()


        }

        else{
        photosList.clear()
        photosList.addAll(response.data)
        adapter?.notifyDataSetChanged()
    }
    no_more_data = false
    loading = true
      }

    }






    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // This hint can arrive before onCreateView has built the presenter, hence the
        // isInitialized check; on becoming visible, page 0 is reloaded.
        if (isVisibleToUser&&::presenter.isInitialized) {

            loading = true
            current_page = 0
            presenter.photosList(UserSessionManager.getBearerUserToken(), user_id,10,current_page)
        }
    }



}
