package asia.smallworld.Utility

import android.app.ProgressDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.format.DateUtils
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import asia.smallworld.R

import com.google.android.material.snackbar.Snackbar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

object Utility {

    /** Timestamps as the server sends and stores them, always in UTC. */
    private const val SERVER_TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private const val SERVER_TIMESTAMP_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    /** Dates as the app shows them and as the date fields send them, in local time. */
    private const val DISPLAY_DATE_FORMAT = "yyyy.MM.dd"

    private const val DEFAULT_IMAGE_TYPE = "image/jpeg"

    private val httpClient: OkHttpClient by lazy { OkHttpClient() }

    interface onPhotoSuccessListener {
        /**
         * Called on the main thread with the URL the photo is served from.
         */
        fun photoUploaded(photo: String)
    }

    /** The activity behind [context], which may be wrapped, for example in a themed context. */
    fun activityOf(context: Context): AppCompatActivity =
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.first { it is AppCompatActivity } as AppCompatActivity

    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun openLink(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun sharePhoto(context: Context, imageUrl: String?) {
        share(context, imageUrl.orEmpty())
    }

    fun shareBlog(context: Context, Description: String?, imageUrl: String?) {
        share(context, listOfNotNull(Description, imageUrl).filter { it.isNotEmpty() }.joinToString("\n"))
    }

    private fun share(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser_title)))
    }

    /**
     * Gives a follow button the capsule style of the follow button on a user's profile: solid
     * "following" or outlined "follow".
     */
    fun showFollowState(button: TextView, following: Boolean) {
        val context = button.context
        button.background = ContextCompat.getDrawable(context,
            if (following) R.drawable.ic_bg_btn_capsule_primary_solid else R.drawable.ic_bg_btn_capsule_primary)
        button.text = context.getString(if (following) R.string.following else R.string.follow)
        button.setTextColor(ContextCompat.getColor(context, if (following) R.color.white else R.color.colorPrimary))
    }

    /**
     * True when the window's visible area is clearly smaller than the root view, which happens
     * while the soft keyboard covers part of it.
     */
    fun isSoftKeyboardOpen(view: View): Boolean {
        val visibleFrame = Rect()
        view.getWindowVisibleDisplayFrame(visibleFrame)
        val rootHeight = view.rootView.height
        return rootHeight - visibleFrame.height() > rootHeight * 0.15
    }

    fun getDpFrom(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    /**
     * Country names in the app's language, sorted, for the nationality, residence and location
     * choices.
     */
    fun generateNationalityArraylist(context: Context): ArrayList<String> {
        val language = context.resources.configuration.locale
        val countries = Locale.getISOCountries()
            .map { Locale("", it).getDisplayCountry(language) }
            .filter { it.isNotEmpty() }
            .distinct()
            .sorted()
        return ArrayList(countries)
    }

    /**
     * Static map image centred on the given point with a marker on it; empty without a point.
     */
    fun getGoogleStaticMapUrl(latitude: Double?, longitude: Double?): String {
        if (latitude == null || longitude == null) {
            return ""
        }
        return "https://maps.googleapis.com/maps/api/staticmap?center=$latitude,$longitude" +
                "&zoom=15&size=640x320&scale=2&markers=$latitude,$longitude"
    }

    /**
     * Shortens an amount with K, M, B or T, for example 1500000 with 1 decimal gives "1.5M".
     */
    fun roundSalaryRange(value: Double, decimals: Int): String {
        val suffixes = arrayOf("", "K", "M", "B", "T")
        var amount = value
        var index = 0
        while (Math.abs(amount) >= 1000 && index < suffixes.size - 1) {
            amount /= 1000
            index++
        }
        return String.format(Locale.US, "%.${decimals}f%s", amount, suffixes[index])
    }

    //region Dates

    /**
     * Date of the given day at local midnight; month is zero-based as DatePickerDialog gives it.
     */
    fun getDateFrom(day: Int, month: Int, year: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, day)
        return calendar.time
    }

    /**
     * Reads a server timestamp or a yyyy.MM.dd date; null if it is neither.
     */
    fun getDateFrom(date: String): Date? {
        return parseToDate(date)
    }

    fun parseDate(date: Date): String {
        return SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(date)
    }

    /**
     * Shows a server timestamp or a yyyy.MM.dd date as yyyy.MM.dd; any other text is returned
     * unchanged.
     */
    fun parseDate(date: String): String {
        return parseToDate(date)?.let { parseDate(it) } ?: date
    }

    /**
     * The form in which dates are sent to the server.
     */
    fun parseDateToTimeStamp(date: Date): String {
        return utcFormat(SERVER_TIMESTAMP_FORMAT).format(date)
    }

    /**
     * For example "5 minutes ago"; text that is not a timestamp is returned unchanged.
     */
    fun parseServerTimestampToRelativeDateTime(timestamp: String?): String {
        val date = timestamp?.let { parseToDate(it) } ?: return timestamp.orEmpty()
        return DateUtils.getRelativeTimeSpanString(
            date.time,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS
        ).toString()
    }

    private fun parseToDate(date: String): Date? {
        val formats = listOf(
            utcFormat(SERVER_TIMESTAMP_FORMAT),
            utcFormat(SERVER_TIMESTAMP_FORMAT_NO_MILLIS),
            SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US)
        )
        for (format in formats) {
            format.isLenient = false
            try {
                return format.parse(date)
            } catch (e: ParseException) {
                // Try the next format.
            }
        }
        return null
    }

    private fun utcFormat(pattern: String): SimpleDateFormat {
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }

    //endregion

    /**
     * Stores the picked photo under a new unique name below the storage_base_url setting with an
     * HTTP PUT of its bytes, then hands the stored URL to the listener. The dialog is shown while
     * uploading; on success the caller decides when to close it, on failure it is closed and a
     * message is shown on rootView. imageUri may also be a bare file path.
     */
    fun uploadPhotoToS3(
        progressDialog: ProgressDialog,
        rootView: View,
        context: Context,
        imageUri: Uri,
        listener: onPhotoSuccessListener
    ) {
        if (!progressDialog.isShowing) {
            progressDialog.show()
        }
        val contentResolver = context.contentResolver
        val storageBaseUrl = context.getString(R.string.storage_base_url)

        Observable.fromCallable {
            val source = if (imageUri.scheme == null) Uri.fromFile(File(imageUri.path!!)) else imageUri
            val mimeTypeMap = MimeTypeMap.getSingleton()
            val contentType = contentResolver.getType(source)
                ?: mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(source.toString()))
                ?: DEFAULT_IMAGE_TYPE
            val extension = mimeTypeMap.getExtensionFromMimeType(contentType) ?: "jpg"
            val photoUrl = "$storageBaseUrl${UUID.randomUUID()}.$extension"

            val bytes = contentResolver.openInputStream(source)!!.use { it.readBytes() }
            val request = Request.Builder()
                .url(photoUrl)
                .put(RequestBody.create(MediaType.parse(contentType), bytes))
                .build()
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("Upload failed with HTTP ${response.code()}")
                }
            }
            photoUrl
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ photoUrl ->
                listener.photoUploaded(photoUrl)
            }, { error ->
                error.printStackTrace()
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                Snackbar.make(rootView, R.string.photo_upload_failed, Snackbar.LENGTH_LONG).show()
            })
    }
}
