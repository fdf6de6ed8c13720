/*
 * Runs the profile tab and the world button of the main screen against the server the app talks
 * to. Each test registers users, seeds content through AppHarness.api() and launches signed in. It
 * then drives the UI with taps, dialogs and menu items, checking both what the screens show and
 * what the server returns. Private helpers wrap the repeated steps: opening the profile and its
 * tab pages, waiting for list rows to lay out, answering the image picker, reading the screen a
 * tap asked to start, and returning from a child screen with pause and resume calls. Most steps
 * wait through AppHarness.waitFor and AppHarness.advance, so each acts only after the loading it
 * depends on.
 */
package asia.smallworld

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import asia.smallworld.Base.View.Section
import asia.smallworld.Data.model.RequestModels.Blog
import asia.smallworld.Data.model.RequestModels.Photo
import asia.smallworld.Data.model.RequestModels.ResumeRequest
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Data.model.ResponseModels.PrefrenceModel
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.UI.Base.Empty.EmptyBasicActivity
import asia.smallworld.UI.Sections.Blog.CreateBlogFragment
import asia.smallworld.UI.Sections.GlobalAction.GlobeDialogFragment
import asia.smallworld.UI.Sections.Profile.EditProfile.EditProfileFragment
import asia.smallworld.UI.Sections.Profile.ProfileBottomSheet
import asia.smallworld.UI.Sections.Resume.AccountInfo.AccountInfoFragment
import asia.smallworld.UI.Sections.Resume.BasicInfo.BasicInfoFragment
import asia.smallworld.UI.Sections.Resume.Experience.ExperienceFragment
import asia.smallworld.UI.Sections.Resume.OptionsSelection.OptionSelectionFragment
import asia.smallworld.UI.Sections.Resume.Prefrence.PrefrenceFragment
import asia.smallworld.UI.Sections.Resume.Role.RoleFragment
import asia.smallworld.Utility.Utility

import com.google.android.material.tabs.TabLayout

import fragments.ProfileFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * My profile and my content, from the profile tab and the world button of the main screen, on a
 * phone tall enough to show the profile's tab pages below its header.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class ProfileTest {

    /**
     * Image bytes decoded once per test instance; store uploads them to photo storage, and
     * pickImage serves them as the picked file.
     */
    private val png = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg=="
    )

    /**
     * Authorization header value for direct API calls made as that user, used to seed or read
     * server data outside the UI.
     */
    private fun bearer(user: User) = "Bearer " + user.accessToken

    /** Puts [bytes] into the photo storage and returns their URL. */
    private fun store(bytes: ByteArray): String {
        // System.nanoTime gives each upload its own file name, so several uploads in one run do
        // not overwrite one another. The URL starts with the storage_base_url resource, the same
        // prefix later assertions expect stored images to have.
        val url = RuntimeEnvironment.getApplication().getString(R.string.storage_base_url) + "p" + System.nanoTime() + ".png"
        val put = URL(url).openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        // The body is written and the stream closed before responseCode is read; any status
        // outside 200 to 299 fails the test before the URL is used anywhere.
        put.outputStream.use { it.write(bytes) }
        assertTrue(put.responseCode in 200..299)
        return url
    }

    /**
     * Reads the profile straight from the server with blockingFirst, so assertions see what was
     * saved rather than what a screen shows; user.id must be set or the !! throws.
     */
    private fun serverProfile(user: User) = AppHarness.api().getProfile(bearer(user), user.id!!).blockingFirst().data

    /** Taps a bottom navigation item of the main screen. */
    private fun tab(main: Activity, itemId: Int) {
        AppHarness.click(main.findViewById(itemId))
        // Advancing 100 ms lets the tab switch settle before the caller looks up fragments or
        // views.
        AppHarness.advance(100)
    }

    /** Opens the profile tab and waits for the profile to arrive from the server. */
    private fun openProfile(main: Activity, user: User): ProfileFragment {
        tab(main, R.id.navigation_profile)
        val profile = AppHarness.fragment(main, ProfileFragment::class.java)!!
        // The name text containing the first name is taken as the sign that the server's profile
        // reached the fragment; firstName must be non-null.
        AppHarness.waitFor { profile.requireView().findViewById<TextView>(R.id.profileTxtName).text.contains(user.firstName!!) }
        return profile
    }

    /** Selects the profile's tab titled [title]. */
    private fun profileTab(profile: ProfileFragment, title: String) {
        val tabs = profile.requireView().findViewById<TabLayout>(R.id.profileTabLayout)
        // first throws when no tab has that exact title, so an unknown title fails the test before
        // any click.
        val tab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }
        AppHarness.click(tab.view)
        // The 600 ms advance gives the pager time to move to the tapped page before currentList
        // reads currentItem.
        AppHarness.advance(600)
    }

    /** The list of the profile's current tab page. */
    private fun currentList(profile: ProfileFragment): RecyclerView {
        val pager = profile.requireView().findViewById<ViewPager>(R.id.profileViewPager)
        // requireView throws unless the fragment that getItem returns for the current position
        // already has a view. The helper therefore works only while the adapter hands back the
        // page that is on screen.
        val page = (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter).getItem(pager.currentItem)
        return page.requireView().findViewById<RecyclerView>(R.id.pagingRvList)
    }

    /** The item view at [position] of [list], once laid out. */
    private fun item(list: RecyclerView, position: Int): View {
        var holder: RecyclerView.ViewHolder? = null
        // Time is advanced inside the wait so the list can lay out. A position with no bound row
        // yet keeps the holder null, and the loop keeps going until it appears.
        AppHarness.waitFor {
            AppHarness.advance(20)
            holder = list.findViewHolderForAdapterPosition(position)
            holder != null
        }
        return holder!!.itemView
    }

    /**
     * Answers the image picker that [activity] started, as the system's picker does: with the
     * file:// Uri of a PNG. Robolectric cannot decode an image from a file descriptor, so its
     * content resolver serves the bytes.
     */
    private fun pickImage(activity: Activity) {
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // The picker may be started after some asynchronous work, so the request is polled for
        // rather than read once.
        AppHarness.waitFor { started = shadowOf(activity).nextStartedActivityForResult; started != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.intent.action)
        // Clearing the started activities keeps this request from being returned again to later
        // reads such as requestedSection.
        shadowOf(activity).clearNextStartedActivities()
        // A fresh name per call keeps each picked Uri distinct; the file itself is never written,
        // since the registered supplier provides the bytes.
        val picked = Uri.fromFile(File(activity.cacheDir, "picked" + System.nanoTime() + ".png"))
        shadowOf(activity.contentResolver).registerInputStreamSupplier(picked) { png.inputStream() }
        // The result goes back against the same intent that was started, with RESULT_OK and the
        // Uri as data, which is the shape the app's result handling reads.
        shadowOf(activity).receiveResult(started!!.intent, Activity.RESULT_OK, Intent().setData(picked))
    }

    /** The section of the screen that [from] asked to open last, without opening it. */
    private fun requestedSection(from: Activity): Section.SectionIdentifier {
        var intent: Intent? = null
        AppHarness.waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        // The target screen comes from the Section serialized under
        // EmptyBasicActivity.ARG_SECTION; the activity is never actually started, so the caller
        // stays on the same screen.
        return (intent!!.getSerializableExtra(EmptyBasicActivity.ARG_SECTION) as Section).sectionIdentifier
    }

    /** Leaves [screen] and returns to [to], with the pause and resume the system gives them. */
    private fun backTo(to: Activity, screen: Activity) {
        // The order follows a back navigation: the child is paused first, then the main screen is
        // paused and resumed. This runs the main screen's resume code with the arguments false and
        // "back".
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, screen, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, to, "performPause")
        // performResume is called through ReflectionHelpers with its parameter types spelled out,
        // since the call has to match that exact signature.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, to, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "back"))
        AppHarness.advance(100)
    }

    /** The fragment of [type] shown by [activity], once it is there and the screen has finished loading. */
    private fun <T : androidx.fragment.app.Fragment> shown(activity: Activity, type: Class<T>): T {
        var found: T? = null
        // First waits for the fragment to have a view, then for mainViewLoadingLayout to be
        // hidden. On an activity without that layout the safe call yields null, which is not
        // VISIBLE, so the second wait passes at once.
        AppHarness.waitFor { found = AppHarness.fragment(activity, type); found?.view != null }
        AppHarness.advance(100)
        AppHarness.waitFor { activity.findViewById<View?>(R.id.mainViewLoadingLayout)?.visibility != View.VISIBLE }
        return found!!
    }

    /** Picks [choice] in the single-choice dialog that is showing, and confirms. */
    private fun choose(choice: String) {
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val list = dialog.listView
        // Each choice is matched by its adapter item's text; first throws if the choice is not in
        // the list.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == choice }
        // performItemClick with a null view selects the row by position, and the positive button
        // then applies that selection.
        list.performItemClick(null, position, position.toLong())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.advance(100)
    }

    /** Confirms the single-choice dialog that is showing without tapping a choice. */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Used to check what OK does when no row was tapped: it should keep an earlier choice, and
        // leave an unset field at its please-select text.
        AppHarness.advance(100)
    }

    /** Picks [country] on the option selection screen shown in [activity] and saves. */
    private fun selectOption(activity: Activity, country: String) {
        val options = shown(activity, OptionSelectionFragment::class.java)
        val list = options.requireView().findViewById<RecyclerView>(R.id.optionSelctionRecyclerview)
        // The row index comes from Utility.generateNationalityArraylist, so the helper relies on
        // the option screen listing countries in that order.
        val position = Utility.generateNationalityArraylist(activity).indexOf(country)
        // Scrolling first lets the row at that position be laid out, so item can find its holder.
        list.scrollToPosition(position)
        AppHarness.click(item(list, position).findViewById(R.id.optionItemCheck))
        // clickMenuItem returns false if the save item is not in the menu, which the assertion
        // turns into a failure.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_save))
        AppHarness.advance(200)
    }

    private fun text(fragment: androidx.fragment.app.Fragment, id: Int) =
        fragment.requireView().findViewById<TextView>(id).text.toString()

    private fun type(fragment: androidx.fragment.app.Fragment, id: Int, value: String) =
        fragment.requireView().findViewById<EditText>(id).setText(value)

    private fun tap(fragment: androidx.fragment.app.Fragment, id: Int) =
        AppHarness.click(fragment.requireView().findViewById(id))

    /** Opens the edit profile screen from my profile. */
    private fun openEditProfile(main: Activity, user: User): Activity {
        val profile = openProfile(main, user)
        tap(profile, R.id.profileBtnEditProfile)
        // AppHarness.follow supplies the activity opened by the tap; it is returned only after
        // EditProfileFragment is shown in it and loading has finished.
        val edit = AppHarness.follow<Activity>(main)
        shown(edit, EditProfileFragment::class.java)
        return edit
    }

    @Test
    fun myProfileShowsNameCountsAndTabsFromTheServer() {
        val me = AppHarness.register("Aiko", "Tanaka")
        val fan = AppHarness.register()
        // A second user follows the profile owner, so the follower count should read 1 and
        // following 0.
        AppHarness.api().follow(bearer(fan), Follow("user", me.id!!)).blockingFirst()
        // One photo is registered through the API with a fixed URL; together with the add tile it
        // gives the Photos page two items.
        AppHarness.api().photo(bearer(me), Photo("http://localhost:8080/storage/a.png")).blockingFirst()
        val picture = store(png)
        // The profile picture is set by updateProfile with the server profile's own id, pointing
        // at a real stored image so the view gets a bitmap to load.
        AppHarness.api().updateProfile(bearer(me), serverProfile(me).profile.id, hashMapOf("user_image" to picture)).blockingFirst()
        val main = AppHarness.launchSignedIn(me)

        val profile = openProfile(main, me)
        val image = profile.requireView().findViewById<ImageView>(R.id.profileImgUser)
        // The picture is fitted to the view; the placeholder keeps its own smaller size.
        AppHarness.waitFor { (image.drawable as? BitmapDrawable)?.bitmap?.width == image.width && image.width > 0 }
        assertEquals("Aiko Tanaka", text(profile, R.id.profileTxtName))
        assertEquals("1", text(profile, R.id.profileTxtFollowerCount))
        assertEquals("0", text(profile, R.id.profileTxtFollowingCount))
        val tabs = profile.requireView().findViewById<TabLayout>(R.id.profileTabLayout)
        // Tab titles and their order are checked as a whole list.
        assertEquals(listOf("Photos", "Blog", "Resume", "Visa guide"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The add tile, then my photo.
        AppHarness.waitFor { currentList(profile).adapter!!.itemCount == 2 }

        // requestedSection only reads the intent the tap started, so the main screen stays in
        // front and the next tap goes to the same profile view.
        tap(profile, R.id.profileBtnSetting)
        assertEquals(Section.SectionIdentifier.SETTING, requestedSection(main))
        tap(profile, R.id.profileFollowerContainer)
        assertEquals(Section.SectionIdentifier.FOLLOWER_FOLLOWING, requestedSection(main))
    }

    @Test
    fun theWorldButtonsMenuOpensPhotoResumeAndBlogCreation() {
        val me = AppHarness.register()
        val main = AppHarness.launchSignedIn(me)
        tab(main, R.id.navigation_world)
        val menu = shown(main, GlobeDialogFragment::class.java)
        // The extra 400 ms passes before the dialog's entries are tapped.
        AppHarness.advance(400)

        tap(menu, R.id.popupTxtPhoto)
        // The photo entry only starts a chooser; clearing it keeps requestedSection below from
        // reading this intent instead of the one for the resume.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        shadowOf(main).clearNextStartedActivities()

        tap(menu, R.id.popupTxtResume)
        // The resume entry asks for confirmation first; accepting it creates a resume on the
        // server, which is why exactly one is expected there.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(Section.SectionIdentifier.CREATERESUME, requestedSection(main))
        assertEquals(1, serverProfile(me).resumes!!.size)

        tap(menu, R.id.popupTxtBlog)
        val blog = AppHarness.follow<Activity>(main)
        shown(blog, CreateBlogFragment::class.java)
    }

    @Test
    fun anUploadedPhotoIsStoredRegisteredAndShownInMyPhotos() {
        val me = AppHarness.register()
        val main = AppHarness.launchSignedIn(me)
        val profile = openProfile(main, me)
        val photos = currentList(profile)
        // Position 0 of the Photos page is the add tile; tapping it starts the image picker that
        // pickImage answers.
        AppHarness.click(item(photos, 0))
        pickImage(main)

        // Two items means the add tile plus the new photo. The server's copy must point into photo
        // storage, which shows the image was uploaded before the photo was registered.
        AppHarness.waitFor { photos.adapter!!.itemCount == 2 }
        val stored = serverProfile(me).photos!!.single().imageUrl
        assertTrue(stored, stored.startsWith(main.getString(R.string.storage_base_url)))
    }

    @Test
    fun aBlogPostWithAnImageIsWrittenEditedAndShownInMyBlogs() {
        val me = AppHarness.register()
        val main = AppHarness.launchSignedIn(me)
        val profile = openProfile(main, me)
        profileTab(profile, "Blog")
        // Position 0 of the Blog page opens the blog form in a new activity.
        AppHarness.click(item(currentList(profile), 0))

        val writing = AppHarness.follow<Activity>(main)
        val form = shown(writing, CreateBlogFragment::class.java)
        type(form, R.id.createBlogEdtName, "First days")
        type(form, R.id.createBlogEdtDescription, "Arrived in Osaka.")
        tap(form, R.id.createBlogBtnAddPhoto)
        pickImage(writing)
        // Saving must finish the writing screen and show the created toast; backTo then returns to
        // the main screen.
        assertTrue(shadowOf(writing).clickMenuItem(R.id.action_save))
        AppHarness.waitFor { writing.isFinishing }
        assertEquals(main.getString(R.string.blog_created_successfully), AppHarness.latestToast())
        backTo(main, writing)

        // The test switches to Photos and back to Blog so the Blog page is shown anew; the new
        // post's card is at position 1, after the add tile.
        profileTab(profile, "Photos")
        profileTab(profile, "Blog")
        val card = item(currentList(profile), 1)
        assertEquals("First days", card.findViewById<TextView>(R.id.blogTxtName).text.toString())
        assertTrue(serverProfile(me).blogs!!.single().imageUrl.startsWith(main.getString(R.string.storage_base_url)))

        // The card's menu button opens the bottom sheet, whose Edit opens the same form already
        // filled with the post.
        AppHarness.click(card.findViewById(R.id.blogBtnMenu))
        val sheet = shown(main, ProfileBottomSheet::class.java)
        tap(sheet, R.id.Edit)
        val editing = AppHarness.follow<Activity>(main)
        val edit = shown(editing, CreateBlogFragment::class.java)
        assertEquals("First days", text(edit, R.id.createBlogEdtName))
        type(edit, R.id.createBlogEdtName, "My first days")
        assertTrue(shadowOf(editing).clickMenuItem(R.id.action_save))
        AppHarness.waitFor { editing.isFinishing }
        backTo(main, editing)

        profileTab(profile, "Photos")
        profileTab(profile, "Blog")
        AppHarness.waitFor { item(currentList(profile), 1).findViewById<TextView>(R.id.blogTxtName).text == "My first days" }
        // Only the name changed in the edit, and the stored image URL must still point into photo
        // storage.
        assertTrue(serverProfile(me).blogs!!.single().imageUrl.startsWith(main.getString(R.string.storage_base_url)))
    }

    @Test
    fun myPhotoBlogAndResumeAreSharedEditedAndDeletedFromTheirSheet() {
        val me = AppHarness.register()
        val api = AppHarness.api()
        // Content is seeded through the API: a photo with a fixed URL, a blog post and one resume,
        // whose id is kept to check its deletion later.
        api.photo(bearer(me), Photo("http://localhost:8080/storage/p.png")).blockingFirst()
        api.blog(bearer(me), Blog("", "Hello", "World")).blockingFirst()
        val resumeId = api.createResume(bearer(me), ResumeRequest(me.id!!)).blockingFirst().data.id
        val main = AppHarness.launchSignedIn(me)
        val profile = openProfile(main, me)

        // Photo: share, then delete.
        AppHarness.click(item(currentList(profile), 1).findViewById(R.id.photoBtnMenu))
        var sheet = shown(main, ProfileBottomSheet::class.java)
        tap(sheet, R.id.Share)
        // Share starts a chooser that wraps the send intent in EXTRA_INTENT; that inner intent's
        // EXTRA_TEXT carries the photo's URL.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://localhost:8080/storage/p.png", share.getStringExtra(Intent.EXTRA_TEXT))
        // Delete is tapped on the same sheet right after Share, without reopening it.
        tap(sheet, R.id.Delete)
        AppHarness.waitFor { AppHarness.latestToast() == "Deleted" }
        assertTrue(serverProfile(me).photos!!.isEmpty())

        // Blog: share.
        profileTab(profile, "Blog")
        AppHarness.click(item(currentList(profile), 1).findViewById(R.id.blogBtnMenu))
        sheet = shown(main, ProfileBottomSheet::class.java)
        tap(sheet, R.id.Share)
        val blogShare = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // For a blog post the shared text is the value that was seeded as the post's third field.
        assertEquals("World", blogShare.getStringExtra(Intent.EXTRA_TEXT))
        tap(sheet, R.id.Delete)
        AppHarness.waitFor { serverProfile(me).blogs!!.isEmpty() }

        // Resume: the sheet's Edit opens it, its Delete deletes it and the card goes.
        profileTab(profile, "Resume")
        val resumes = currentList(profile)
        AppHarness.waitFor { resumes.adapter!!.itemCount == 2 }
        AppHarness.click(item(resumes, 1).findViewById(R.id.resumeBtnMenu))
        sheet = shown(main, ProfileBottomSheet::class.java)
        val rows = listOf(R.id.Edit, R.id.Delete, R.id.Share)
        // Rows are found by the label of their first child rather than by id, so the test taps
        // whichever row shows Edit or Delete.
        fun row(label: String) = rows.first { (sheet.requireView().findViewById<ViewGroup>(it).getChildAt(0) as TextView).text == label }
        AppHarness.click(sheet.requireView().findViewById(row("Edit")))
        assertEquals(Section.SectionIdentifier.CREATERESUME, requestedSection(main))
        // Opening the resume for editing must not create another one, so the server still has one.
        assertEquals(1, serverProfile(me).resumes!!.size)
        AppHarness.click(sheet.requireView().findViewById(row("Delete")))
        // Both the server and the list must drop the resume, leaving the list with one item.
        AppHarness.waitFor { serverProfile(me).resumes!!.none { it.id == resumeId } && resumes.adapter!!.itemCount == 1 }
    }

    @Test
    fun aNewProfilePictureIsStoredAndShownWhenTheProfileIsReadAgain() {
        val me = AppHarness.register()
        val main = AppHarness.launchSignedIn(me)
        val edit = openEditProfile(main, me)
        tap(shown(edit, EditProfileFragment::class.java), R.id.editProfileChangeImageContainer)
        pickImage(edit)
        // Picking the image uploads it, then finishes the edit screen with the success toast.
        AppHarness.waitFor { edit.isFinishing }
        assertEquals(main.getString(R.string.profile_image_upload_successfully), AppHarness.latestToast())

        backTo(main, edit)
        // After returning, the profile held by ProfileDataManager is polled until its userImage
        // points into storage.
        AppHarness.waitFor { ProfileDataManager.getProfileResponse().data.profile.userImage.startsWith(main.getString(R.string.storage_base_url)) }
    }

    @Test
    fun accountInfoRefusesAnEmptyNameAndSavesTheChanges() {
        val me = AppHarness.register("Ken", "Sato")
        val main = AppHarness.launchSignedIn(me)
        val edit = openEditProfile(main, me)
        tap(shown(edit, EditProfileFragment::class.java), R.id.editProfileAccountInfoText)
        val form = shown(edit, AccountInfoFragment::class.java)
        assertEquals("Ken", text(form, R.id.accountInfoFirstnameEdit))

        // A single space counts as an empty name: the field shows first_name_error. The extra time
        // and the server read confirm that nothing was saved.
        type(form, R.id.accountInfoFirstnameEdit, " ")
        tap(form, R.id.AccountInfoNextButton)
        assertEquals(main.getString(R.string.first_name_error), form.requireView().findViewById<EditText>(R.id.accountInfoFirstnameEdit).error)
        AppHarness.advance(500)
        assertEquals("Ken", serverProfile(me).firstName)

        type(form, R.id.accountInfoFirstnameEdit, "Kenji")
        type(form, R.id.accountInfoPhoneEdit, "0901234567")
        tap(form, R.id.AccountInfoNextButton)
        // A valid save returns to the edit hub, whose name line shows the new full name, and the
        // phone number reaches the server profile.
        val hub = shown(edit, EditProfileFragment::class.java)
        AppHarness.waitFor { text(hub, R.id.editProfileNameText) == "Kenji Sato" }
        assertEquals("0901234567", serverProfile(me).profile.phone)

        backTo(main, edit)
        val profile = AppHarness.fragment(main, ProfileFragment::class.java)!!
        // After the return, the main screen's profile shows the changed name as well.
        AppHarness.waitFor { text(profile, R.id.profileTxtName) == "Kenji Sato" }
    }

    @Test
    fun basicInfoWithCurrencyNationalityAndResidenceShowsWhenReadAgain() {
        val me = AppHarness.register()
        val main = AppHarness.launchSignedIn(me)
        val edit = openEditProfile(main, me)
        tap(shown(edit, EditProfileFragment::class.java), R.id.editProfileBasicInfoText)
        var form = shown(edit, BasicInfoFragment::class.java)

        tap(form, R.id.basicInfoEmployementEdit)
        choose(main.getString(R.string.currently_working))
        type(form, R.id.basicInfoSalaryEdit, "250000")
        tap(form, R.id.basicInfoCureencyEdit)
        choose(main.getString(R.string.jpy))
        tap(form, R.id.basicInfoGenderEdit)
        choose(main.getString(R.string.common_option_female))
        tap(form, R.id.basicInfoBirthdateEDIT)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months are zero-based, so updateDate(1990, 2, 5) is 5 March 1990,
            // which the form later shows as 1990.03.05.
            updateDate(1990, 2, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        tap(form, R.id.basicInfoRelationEdit)
        choose(main.getString(R.string.common_option_single))
        tap(form, R.id.basicInfoNationalityEdit)
        selectOption(edit, "Vietnam")
        // selectOption leaves the form for the option screen, so the form is looked up again once
        // it is shown, rather than reused through the earlier reference.
        form = shown(edit, BasicInfoFragment::class.java)
        assertEquals("Vietnam", text(form, R.id.basicInfoNationalityEdit))
        tap(form, R.id.basicInfoResidenceEdit)
        selectOption(edit, "Japan")
        form = shown(edit, BasicInfoFragment::class.java)
        assertEquals("Japan", text(form, R.id.basicInfoResidenceEdit))
        tap(form, R.id.basicInfoNextButton)
        // Saving is asynchronous; the currency reaching the server is polled for before the form
        // is opened again.
        AppHarness.waitFor { serverProfile(me).profile.salaryCurrency == main.getString(R.string.jpy) }

        // Read again: the form opened anew shows what was saved.
        tap(shown(edit, EditProfileFragment::class.java), R.id.editProfileBasicInfoText)
        form = shown(edit, BasicInfoFragment::class.java)
        assertEquals(main.getString(R.string.currently_working), text(form, R.id.basicInfoEmployementEdit))
        assertEquals("250000", text(form, R.id.basicInfoSalaryEdit))
        assertEquals(main.getString(R.string.common_option_female), text(form, R.id.basicInfoGenderEdit))
        assertEquals("1990.03.05", text(form, R.id.basicInfoBirthdateEDIT))
        assertEquals(main.getString(R.string.common_option_single), text(form, R.id.basicInfoRelationEdit))
        assertEquals("Vietnam", text(form, R.id.basicInfoNationalityEdit))
        assertEquals("Japan", text(form, R.id.basicInfoResidenceEdit))
        assertEquals(main.getString(R.string.jpy), text(form, R.id.basicInfoCureencyEdit))
    }

    @Test
    fun basicInfoChoicesStayWhenOkIsPressedWithoutATap() {
        val me = AppHarness.register()
        val main = AppHarness.launchSignedIn(me)
        val edit = openEditProfile(main, me)
        tap(shown(edit, EditProfileFragment::class.java), R.id.editProfileBasicInfoText)
        val form = shown(edit, BasicInfoFragment::class.java)

        tap(form, R.id.basicInfoGenderEdit)
        choose(main.getString(R.string.common_option_female))
        tap(form, R.id.basicInfoGenderEdit)
        confirm()
        // OK without a tap keeps the earlier choice.
        assertEquals(main.getString(R.string.common_option_female), text(form, R.id.basicInfoGenderEdit))
        tap(form, R.id.basicInfoCureencyEdit)
        confirm()
        // On a field never set, OK without a tap leaves the please-select text.
        assertEquals(main.getString(R.string.common_edt_please_select), text(form, R.id.basicInfoCureencyEdit))
    }

    @Test
    fun experienceWithItsRoleShowsOnMyProfile() {
        val me = AppHarness.register()
        val main = AppHarness.launchSignedIn(me)
        val edit = openEditProfile(main, me)
        tap(shown(edit, EditProfileFragment::class.java), R.id.editProfileExperienceText)
        var form = shown(edit, ExperienceFragment::class.java)

        tap(form, R.id.experienceRoleEDIT)
        val role = shown(edit, RoleFragment::class.java)
        type(role, R.id.roleFragmentRoleEdit, "I design booking screens.")
        // The role screen saves through the activity's save menu item and returns to the
        // experience form, which then shows the typed text.
        assertTrue(shadowOf(edit).clickMenuItem(R.id.action_save))
        AppHarness.advance(200)
        form = shown(edit, ExperienceFragment::class.java)
        assertEquals("I design booking screens.", text(form, R.id.experienceRoleEDIT))

        tap(form, R.id.experienceIndustryEdit)
        choose(main.getString(R.string.design))
        tap(form, R.id.experiencePositionEdit)
        choose(main.getString(R.string.ui_designer))
        type(form, R.id.experienceExperienceEDIT, "4")
        tap(form, R.id.experienceNextButton)

        // The experience typed as "4" is polled for on the server as the number 4.
        AppHarness.waitFor { serverProfile(me).profile.experience == 4 }
        val saved = serverProfile(me).profile
        assertEquals(main.getString(R.string.design), saved.industry)
        // The text typed on the role screen is saved as aboutSelf.
        assertEquals("I design booking screens.", saved.aboutSelf)
        backTo(main, edit)
        val profile = AppHarness.fragment(main, ProfileFragment::class.java)!!
        // The chosen position shows on the profile header once the main screen is back in front.
        AppHarness.waitFor { text(profile, R.id.profileTxtPosition) == main.getString(R.string.ui_designer) }
    }

    @Test
    fun jobPreferencesWithALocationShowWhenReadAgain() {
        val me = AppHarness.register()
        val main = AppHarness.launchSignedIn(me)
        val edit = openEditProfile(main, me)
        tap(shown(edit, EditProfileFragment::class.java), R.id.editProfilePrefrenceText)
        var form = shown(edit, PrefrenceFragment::class.java)

        tap(form, R.id.prefrenceIndustryEdit)
        choose(main.getString(R.string.eng))
        tap(form, R.id.prefrencePositionEdit)
        choose(main.getString(R.string.ux_designer))
        tap(form, R.id.prefrenceLocationEdit)
        selectOption(edit, "Japan")
        form = shown(edit, PrefrenceFragment::class.java)
        type(form, R.id.prefrenceSalaryEdit, "300000")
        tap(form, R.id.prefrenceNextButton)

        // After saving, the edit profile screen comes; from it the form shows the saved values.
        tap(shown(edit, EditProfileFragment::class.java), R.id.editProfilePrefrenceText)
        form = shown(edit, PrefrenceFragment::class.java)
        assertEquals(main.getString(R.string.eng), text(form, R.id.prefrenceIndustryEdit))
        assertEquals(main.getString(R.string.ux_designer), text(form, R.id.prefrencePositionEdit))
        assertEquals("Japan", text(form, R.id.prefrenceLocationEdit))
        assertEquals("300000", text(form, R.id.prefrenceSalaryEdit))
    }

    @Test
    fun jobPreferencesShowASalarySavedWithoutALocationAndKeepAChoiceOnOkWithoutATap() {
        val me = AppHarness.register()
        // Preferences are seeded through the API with only a salary, so the form is read with no
        // location set.
        AppHarness.api().updateProfile(bearer(me), me.id!!, PrefrenceModel(PrefrenceModel.Preference(salary = 300000))).blockingFirst()
        val main = AppHarness.launchSignedIn(me)
        val edit = openEditProfile(main, me)
        tap(shown(edit, EditProfileFragment::class.java), R.id.editProfilePrefrenceText)
        val form = shown(edit, PrefrenceFragment::class.java)
        assertEquals("300000", text(form, R.id.prefrenceSalaryEdit))

        tap(form, R.id.prefrenceIndustryEdit)
        choose(main.getString(R.string.eng))
        // Reopening the industry dialog and pressing OK without a tap must keep the earlier
        // choice.
        tap(form, R.id.prefrenceIndustryEdit)
        confirm()
        assertEquals(main.getString(R.string.eng), text(form, R.id.prefrenceIndustryEdit))
    }

    @Test
    fun theVisaGuideTabShowsItsFiveSteps() {
        val me = AppHarness.register()
        val main = AppHarness.launchSignedIn(me)
        val profile = openProfile(main, me)
        profileTab(profile, main.getString(R.string.section_title_information))
        val pager = profile.requireView().findViewById<ViewPager>(R.id.profileViewPager)
        // The guide page is the pager adapter's item at the current position once the tab is
        // selected.
        val guide = (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter).getItem(pager.currentItem)
        val steps = guide.requireView().findViewById<RecyclerView>(R.id.informationProcessRecyler)
        // The steps list must hold five items; on screen, only the first step's title and subtitle
        // are checked.
        assertEquals(5, steps.adapter!!.itemCount)
        AppHarness.advance(100)
        val texts = AppHarness.visibleTexts(main)
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.step_one)))
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.step_one_subtitle)))
    }
}
