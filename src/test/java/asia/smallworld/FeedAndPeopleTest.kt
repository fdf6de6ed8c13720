/*
 * Drives the social side of the app against the local API server: feed paging and likes, the post
 * detail screen, comments, sharing, suggested people, other users' profiles with block and report,
 * and follower lists. Each test seeds data through the app's own API client with a user's bearer
 * token, then signs in a fresh user and reaches the screen by clicking. Helpers find views by
 * walking the view tree, poll with AppHarness.waitFor because server answers arrive on worker
 * threads, and start each next activity from the intent the current one recorded. Changes the
 * screens show are read back from the server through the API.
 */
package asia.smallworld

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Data.model.RequestModels.Blog
import asia.smallworld.Data.model.RequestModels.Photo
import asia.smallworld.Data.model.RequestModels.PostCommentRequest
import asia.smallworld.Data.model.Resources.FeedItem
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.Like
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Managers.ProfileDataManager
import asia.smallworld.UI.Sections.Home.Feed.Detail.Comment.CommentBottomSheet
import asia.smallworld.UI.Sections.Home.Feed.Detail.FeedDetailFragment
import asia.smallworld.UI.Sections.Home.Feed.FeedMenuBottomSheet
import asia.smallworld.UI.Sections.Home.Feed.List.FeedFragment
import asia.smallworld.UI.Sections.Home.HomeFragment
import asia.smallworld.UI.Sections.Home.Suggestion.SuggestionFragment
import asia.smallworld.UI.Sections.OtherUserProfile.OtherUserProfile
import asia.smallworld.UI.Sections.OtherUserProfile.ProfileOptionsMenuBottomSheet
import asia.smallworld.UI.Sections.Profile.Follow.Follower.FollowerFragment
import asia.smallworld.UI.Sections.Profile.Follow.Following.FollowingFragment
import asia.smallworld.Widgets.FeedItemView
import asia.smallworld.Widgets.IconTextView
import asia.smallworld.Widgets.SectionShowCaseView

import com.google.android.material.tabs.TabLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The feed, posts, comments, sharing, suggested people, other users' profiles and follow lists. */
@RunWith(RobolectricTestRunner::class)
class FeedAndPeopleTest {

    /**
     * Every seeded post uses this one image, so sharing a photo must send exactly this address.
     */
    private val image = "http://localhost:8080/storage/cover-sakura.png"

    /**
     * The Authorization value the API calls take: the user's access token after a Bearer prefix.
     */
    private fun bearer(user: User) = "Bearer " + user.accessToken

    private fun postBlog(user: User, name: String, text: String = "") {
        // blockingFirst waits for the server's answer, so the post exists before any screen loads
        // the feed.
        AppHarness.api().blog(bearer(user), Blog(image, name, text)).blockingFirst()
    }

    private fun postPhoto(user: User) {
        AppHarness.api().photo(bearer(user), Photo(image)).blockingFirst()
    }

    /**
     * Looks a post up by name in the feed as that user sees it; first throws if no post has the
     * name.
     */
    private fun serverPost(user: User, name: String): FeedItem =
        AppHarness.api().fetchFeeds(bearer(user), 0, 0).blockingFirst().data.first { it.name == name }

    /** Launches signed in as [me] and opens the Feed tab of the home screen. */
    private fun openFeed(me: User): Pair<Activity, FeedFragment> {
        val main = AppHarness.launchSignedIn(me)
        // Clicking the tab at index 1 is what brings FeedFragment up, and the fragment is looked
        // up only after 500 ms of the app's clock have run.
        val tabs = AppHarness.fragment(main, HomeFragment::class.java)!!.requireView().findViewById<TabLayout>(R.id.homeTabLayout)
        AppHarness.click(tabs.getTabAt(1)!!.view)
        AppHarness.advance(500)
        return main to AppHarness.fragment(main, FeedFragment::class.java)!!
    }

    /**
     * A depth-first walk that includes root itself and hidden views, unlike visibleTexts; with
     * View::class.java it returns every view in the tree.
     */
    private fun <T : View> all(root: View, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        fun walk(view: View) {
            if (type.isInstance(view)) found.add(type.cast(view))
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return found
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Every FeedItemView under the rvFeed list, in tree order.
     */
    private fun cards(feed: FeedFragment) = all(feed.requireView().findViewById(R.id.rvFeed), FeedItemView::class.java)

    /** The feed card that shows [title], once the feed shows it. */
    private fun card(feed: FeedFragment, title: String): FeedItemView {
        var found: FeedItemView? = null
        // The cards are read again on each poll, because the list can rebind or replace its card
        // views between loads.
        AppHarness.waitFor { found = cards(feed).firstOrNull { text(it, R.id.feedTxtTitle) == title }; found != null }
        return found!!
    }

    /**
     * The like state is read from the resource the heart's background drawable was made from:
     * ic_liked_heart when liked, ic_heart when not.
     */
    private fun heart(card: View): Int? =
        shadowOf(card.findViewById<IconTextView>(R.id.feedBtnLike).startImage.background).createdFromResId

    /** Scrolls to the end; the host draws no frames, so the scroll is reported as the next frame would report it. */
    private fun scrollToEnd(scroll: NestedScrollView) {
        // The target is the content's bottom minus the viewport height, the farthest scroll:
        // content ending at 3000 in an 800-high view scrolls to 2800.
        scroll.scrollTo(0, scroll.getChildAt(0).bottom - scroll.height)
        // dispatchOnScrollChanged is not public, so reflection calls it to notify the scroll
        // listeners; the feed's next page loads only after this.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
    }

    /** Starts the activity that [from] launched last, as the system would, and returns its controller. */
    private fun next(from: Activity): ActivityController<Activity> {
        var intent: Intent? = null
        // Unlike AppHarness.follow, this returns the controller, so tests can pause, resume and
        // destroy the screen themselves.
        AppHarness.waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun <T : androidx.fragment.app.Fragment> shown(activity: Activity, type: Class<T>): T {
        var found: T? = null
        AppHarness.waitFor { found = AppHarness.fragment(activity, type); found != null }
        return found!!
    }

    private fun sheet(activity: Activity, tag: String): View {
        var found: View? = null
        AppHarness.waitFor {
            // Bottom sheets are found by tag in the activity's fragment manager; the wait ends
            // once the sheet's view exists.
            found = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)?.view
            found != null
        }
        return found!!
    }

    /**
     * Waits until no fragment has the tag, which shows the sheet dismissed itself.
     */
    private fun gone(activity: Activity, tag: String) =
        AppHarness.waitFor { (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) == null }

    /** The text of the share sheet that [activity] opened last. */
    private fun sharedText(activity: Activity): String {
        // Sharing goes through a chooser whose EXTRA_INTENT is the ACTION_SEND intent; the shared
        // text is that intent's EXTRA_TEXT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /** Opens the profile of the author of the feed post [title] through the post's "…" menu. */
    private fun openProfileFromFeed(me: User, title: String): ActivityController<Activity> {
        val (main, feed) = openFeed(me)
        // menuImg opens the post's menu sheet, whose profile entry starts the author's profile
        // activity.
        AppHarness.click(card(feed, title).findViewById(R.id.menuImg))
        AppHarness.click(sheet(main, FeedMenuBottomSheet.TAG).findViewById(R.id.feedMenuProfile))
        return next(main)
    }

    /** The rows of a user list (suggestions, followers, following) under [root]. */
    private fun userRows(root: View): List<View> =
        all(root, View::class.java).filter { it.parent is RecyclerView && it.findViewById<View>(R.id.userFollowBtn) != null }

    private fun userRow(root: View, name: String): View {
        var found: View? = null
        AppHarness.waitFor { found = userRows(root).firstOrNull { text(it, R.id.userFollowTxtName) == name }; found != null }
        return found!!
    }

    /**
     * The server's answer to whether me follows other, read from other's profile fetched with me's
     * token.
     */
    private fun isFollowing(me: User, other: User) =
        AppHarness.api().getProfile(bearer(me), other.id!!).blockingFirst().data.is_following

    @Test
    fun theFeedPagesAndLikesFollowTheServer() {
        val poster = AppHarness.register("Fiona", "Feeder")
        // Twelve posts are more than the ten cards shown at first, so the oldest posts appear only
        // after scrolling to the end.
        for (i in 1..12) postBlog(poster, "Feed post $i")
        val top = serverPost(poster, "Feed post 12")
        // The poster likes the newest post, so its counter starts at 1 for the viewer.
        AppHarness.api().like(bearer(poster), Like(top.id, "blog")).blockingFirst()
        val me = AppHarness.register()
        val (_, feed) = openFeed(me)

        card(feed, "Feed post 12")
        // Exactly ten cards load at first, and the oldest post is not among them.
        assertEquals(10, cards(feed).size)
        assertTrue(cards(feed).none { text(it, R.id.feedTxtTitle) == "Feed post 1" })
        val scroll = feed.requireView().findViewById<NestedScrollView>(R.id.mScrollView)
        scrollToEnd(scroll)
        // Scrolling to the end loads the next page, which holds the oldest post.
        AppHarness.waitFor { cards(feed).any { text(it, R.id.feedTxtTitle) == "Feed post 1" } }

        var post = card(feed, "Feed post 12")
        assertEquals("1", text(post, R.id.feedTxtLikeCounter))
        assertEquals(R.drawable.ic_heart, heart(post))
        AppHarness.click(post.findViewById(R.id.feedBtnLike))
        // The card is looked up again on each poll because liking can rebind the list; the counter
        // goes from 1 to 2 and the heart turns to the liked drawable.
        AppHarness.waitFor { post = card(feed, "Feed post 12"); text(post, R.id.feedTxtLikeCounter) == "2" }
        assertEquals(R.drawable.ic_liked_heart, heart(post))
        // The like reached the server: isLiked is true in the viewer's own feed.
        assertTrue(serverPost(me, "Feed post 12").isLiked)

        // A second tap unlikes: the counter falls back to 1, and the server no longer has the
        // viewer's like.
        AppHarness.click(post.findViewById(R.id.feedBtnLike))
        AppHarness.waitFor { post = card(feed, "Feed post 12"); text(post, R.id.feedTxtLikeCounter) == "1" }
        assertEquals(R.drawable.ic_heart, heart(post))
        assertFalse(serverPost(me, "Feed post 12").isLiked)
    }

    @Test
    fun aLikeOnALaterPageKeepsEveryLoadedPost() {
        val poster = AppHarness.register("Lena", "Later")
        for (i in 1..12) postBlog(poster, "Later post $i")
        val (_, feed) = openFeed(AppHarness.register())
        card(feed, "Later post 12")
        scrollToEnd(feed.requireView().findViewById(R.id.mScrollView))
        card(feed, "Later post 1")
        // The number of cards once both pages have loaded; liking a post must leave it unchanged.
        val loaded = cards(feed).size

        fun post() = cards(feed).firstOrNull { text(it, R.id.feedTxtTitle) == "Later post 1" }
        AppHarness.click(post()!!.findViewById(R.id.feedBtnLike))
        // The wait also ends if the post leaves the feed, so the next assertion reports that case
        // with its message instead of timing out.
        AppHarness.waitFor { post()?.let { text(it, R.id.feedTxtLikeCounter) == "1" } ?: true }
        assertTrue("the liked post left the feed", post() != null)
        assertEquals(R.drawable.ic_liked_heart, heart(post()!!))
        assertEquals(loaded, cards(feed).size)
    }

    @Test
    fun aPostOpensItsDetailsWhereLikesFollowTheServer() {
        val poster = AppHarness.register("Dora", "Detail")
        postBlog(poster, "Detail post", "What the post says")
        AppHarness.api().like(bearer(poster), Like(serverPost(poster, "Detail post").id, "blog")).blockingFirst()
        val (main, feed) = openFeed(AppHarness.register())

        // Clicking the card itself, not one of its buttons, opens the detail screen as a new
        // activity.
        AppHarness.click(card(feed, "Detail post"))
        val screen = next(main).get()
        val detail = shown(screen, FeedDetailFragment::class.java).requireView()
        val texts = AppHarness.visibleTexts(screen)
        // The detail must show the section title, the author's full name, the post's name and its
        // text.
        assertTrue(texts.toString(), texts.containsAll(listOf(screen.getString(R.string.section_title_feed_detail), "Dora Detail", "Detail post", "What the post says")))

        AppHarness.click(detail.findViewById(R.id.feedBtnLike))
        // The seeded like makes the counter start at 1; the detail's own button moves it to 2 and
        // back again.
        AppHarness.waitFor { text(detail, R.id.feedTxtLikeCounter) == "2" }
        assertEquals(R.drawable.ic_liked_heart, heart(detail))
        AppHarness.click(detail.findViewById(R.id.feedBtnLike))
        AppHarness.waitFor { text(detail, R.id.feedTxtLikeCounter) == "1" }
        assertEquals(R.drawable.ic_heart, heart(detail))
    }

    @Test
    fun aPostTakesCommentsAndOnlyOnesOwnCommentCanBeDeleted() {
        val poster = AppHarness.register("Cora", "Commenter")
        postBlog(poster, "Comment post")
        val postId = serverPost(poster, "Comment post").id
        // The poster's own comment makes the count 1 before the viewer opens the sheet.
        AppHarness.api().postComment(PostCommentRequest("First!", postId, "blog"), bearer(poster)).blockingFirst()
        val me = AppHarness.register()
        val (main, feed) = openFeed(me)

        AppHarness.click(card(feed, "Comment post").findViewById(R.id.feedBtnComment))
        val sheet = sheet(main, CommentBottomSheet.TAG)
        // This counter tracks the number of comments: 1 now, 2 after posting, 1 after deleting.
        assertEquals("1", text(sheet, R.id.comment_bottom_sheet_txt_like_counter))
        sheet.findViewById<EditText>(R.id.comment_bottom_sheet_edt_comment).setText("Nice one")
        AppHarness.click(sheet.findViewById(R.id.comment_bottom_sheet_btn_post))
        // A comment is a direct child of a RecyclerView under feedComments whose commentTxtComment
        // shows the given words.
        fun comment(words: String) = all(sheet.findViewById(R.id.feedComments), View::class.java)
            .firstOrNull { it.parent is RecyclerView && text(it, R.id.commentTxtComment) == words }
        AppHarness.waitFor { comment("Nice one") != null }
        assertEquals("2", text(sheet, R.id.comment_bottom_sheet_txt_like_counter))
        // Posting empties the input.
        assertEquals("", text(sheet, R.id.comment_bottom_sheet_edt_comment))
        // The server keeps the comments oldest first.
        assertEquals(listOf("First!", "Nice one"), serverPost(me, "Comment post").comments.map { it.comment })

        // Someone else's comment offers no delete.
        AppHarness.click(comment("First!")!!)
        // Clicking another user's comment opens no AlertDialog, so no delete is offered.
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)

        AppHarness.click(comment("Nice one")!!)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming deletes the comment: the row goes away, the count drops to 1 and the server
        // keeps only the other comment.
        AppHarness.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE))
        AppHarness.waitFor { comment("Nice one") == null }
        assertEquals("1", text(sheet, R.id.comment_bottom_sheet_txt_like_counter))
        assertEquals(listOf("First!"), serverPost(me, "Comment post").comments.map { it.comment })
    }

    @Test
    fun aPhotoOrABlogPostIsSharedThroughTheShareSheet() {
        val poster = AppHarness.register("Sam", "Sharer")
        postPhoto(poster)
        postBlog(poster, "Shared blog", "Worth reading")
        val (main, feed) = openFeed(AppHarness.register())

        card(feed, "Shared blog")
        // The photo card is told from the blog card by its title being GONE, since the photo was
        // posted with no name.
        val photo = cards(feed).first { text(it, R.id.feedTxtUserName) == "Sam Sharer" && it.findViewById<View>(R.id.feedTxtTitle).visibility == View.GONE }
        AppHarness.click(photo.findViewById(R.id.feedBtnShare))
        // A photo shares only its image address.
        assertEquals(image, sharedText(main))

        AppHarness.click(card(feed, "Shared blog").findViewById(R.id.menuImg))
        AppHarness.click(sheet(main, FeedMenuBottomSheet.TAG).findViewById(R.id.feedMenuShare))
        // A blog shares its text, a line break, then the image address; sharing from the menu
        // sheet also closes that sheet.
        assertEquals("Worth reading\n$image", sharedText(main))
        gone(main, FeedMenuBottomSheet.TAG)
    }

    @Test
    fun suggestedPeopleAreFollowedUnfollowedAndOpened() {
        // A second user exists so that the viewer has someone to be suggested.
        AppHarness.register("Sue", "Suggested")
        val me = AppHarness.register()
        val (main, feed) = openFeed(me)

        val strip = feed.requireView().findViewById<SectionShowCaseView>(R.id.ssvFeedUsers)
        AppHarness.waitFor { strip.isShown && userRows(strip).isNotEmpty() }
        // The feed's strip shows no more than three suggestions.
        assertTrue(userRows(strip).size <= 3)
        val first = userRows(strip)[0]
        val name = text(first, R.id.userFollowTxtName)
        // The first row in the strip must be the first person the server suggests to this user.
        val person = AppHarness.api().suggestion(bearer(me), 10, 0).blockingFirst().data[0]
        assertEquals(person.full_name, name)
        AppHarness.click(first.findViewById(R.id.userFollowBtn))
        // The button's text switches to the following string once the follow goes through, and the
        // server confirms it.
        AppHarness.waitFor { text(first, R.id.userFollowBtn) == main.getString(R.string.following) }
        assertTrue(AppHarness.api().getProfile(bearer(me), person._id).blockingFirst().data.is_following)

        // btnAction opens the full suggestion list as a new activity, where the same person
        // already shows as followed.
        AppHarness.click(strip.findViewById<Button>(R.id.btnAction))
        val all = next(main).get()
        val list = shown(all, SuggestionFragment::class.java).requireView()
        var row = userRow(list, name)
        assertEquals(all.getString(R.string.following), text(row, R.id.userFollowBtn))
        AppHarness.click(row.findViewById(R.id.userFollowBtn))
        // The row is read again on each poll, since the list can rebind after unfollowing.
        AppHarness.waitFor { row = userRow(list, name); text(row, R.id.userFollowBtn) == all.getString(R.string.follow) }
        assertFalse(AppHarness.api().getProfile(bearer(me), person._id).blockingFirst().data.is_following)

        // Clicking the row itself opens that person's profile.
        AppHarness.click(row)
        val profile = next(all).get()
        val view = shown(profile, OtherUserProfile::class.java).requireView()
        AppHarness.waitFor { text(view, R.id.other_profile_txt_name) == name }
    }

    @Test
    fun anotherUsersProfileShowsPhotosAndBlogsAndTheyCanBeFollowed() {
        val other = AppHarness.register("Olga", "Other")
        postPhoto(other)
        postBlog(other, "Olga's blog", "From her profile")
        val me = AppHarness.register()
        val profile = openProfileFromFeed(me, "Olga's blog").get()

        val view = shown(profile, OtherUserProfile::class.java).requireView()
        AppHarness.waitFor { text(view, R.id.other_profile_txt_name) == "Olga Other" }
        // Nobody follows the new user yet.
        assertEquals("0", text(view, R.id.other_profile_txt_count_follower))
        // The signed-in user's own profile, which their edits and job applications use, stays theirs.
        assertEquals(me.email, ProfileDataManager.getProfileResponse().data.email)
        // Before any tab switch the profile shows one photoImg for the one seeded photo; the tab
        // at index 1 then shows the blog's name and text.
        AppHarness.waitFor { all(view, View::class.java).count { it.id == R.id.photoImg } == 1 }
        val tabs = view.findViewById<TabLayout>(R.id.other_profile_tab_layout)
        AppHarness.click(tabs.getTabAt(1)!!.view)
        AppHarness.waitFor { AppHarness.visibleTexts(profile).containsAll(listOf("Olga's blog", "From her profile")) }

        // The button toggles between the follow and following strings, each change checked on the
        // server.
        val follow = view.findViewById<Button>(R.id.other_profile_btn_follow)
        assertEquals(profile.getString(R.string.follow), follow.text.toString())
        AppHarness.click(follow)
        AppHarness.waitFor { follow.text.toString() == profile.getString(R.string.following) }
        assertTrue(isFollowing(me, other))
        AppHarness.click(follow)
        AppHarness.waitFor { follow.text.toString() == profile.getString(R.string.follow) }
        assertFalse(isFollowing(me, other))
    }

    @Test
    fun aUserIsBlockedUnblockedAndReportedFromTheirProfileOptions() {
        val other = AppHarness.register("Bob", "Blocked")
        postBlog(other, "Bob's post")
        val me = AppHarness.register()
        val profile = openProfileFromFeed(me, "Bob's post").get()
        val view = shown(profile, OtherUserProfile::class.java).requireView()
        AppHarness.waitFor { text(view, R.id.other_profile_txt_name) == "Bob Blocked" }
        // Opens the profile's options through the activity's options menu item, then waits for the
        // sheet.
        fun options(): View {
            shadowOf(profile).clickMenuItem(R.id.options)
            return sheet(profile, ProfileOptionsMenuBottomSheet.TAG)
        }
        // The ids of the users the viewer has blocked, as the server lists them.
        fun blocked() = AppHarness.api().blockedusers(bearer(me)).blockingFirst().data.map { it._id }

        var menu = options()
        // option_one_text names what the next tap does: block while the user is not blocked,
        // unblock after.
        assertEquals(profile.getString(R.string.block), text(menu, R.id.option_one_text))
        AppHarness.click(menu.findViewById(R.id.blockUnblockUser))
        // Each action closes the sheet, so every options call opens a new one.
        gone(profile, ProfileOptionsMenuBottomSheet.TAG)
        assertEquals(listOf(other.id), blocked())

        menu = options()
        assertEquals(profile.getString(R.string.unblock), text(menu, R.id.option_one_text))
        AppHarness.click(menu.findViewById(R.id.blockUnblockUser))
        gone(profile, ProfileOptionsMenuBottomSheet.TAG)
        assertEquals(emptyList<String>(), blocked())

        menu = options()
        assertEquals(profile.getString(R.string.block), text(menu, R.id.option_one_text))
        // Reporting leaves the block list empty, so it blocks nobody.
        AppHarness.click(menu.findViewById(R.id.reportUser))
        gone(profile, ProfileOptionsMenuBottomSheet.TAG)
        assertEquals(emptyList<String>(), blocked())
    }

    @Test
    fun followersAndFollowingOfAUserAreFollowedAndUnfollowedFromTheLists() {
        val owner = AppHarness.register("Fay", "Followed")
        val fan = AppHarness.register("Finn", "Fan")
        postBlog(owner, "Fay's post")
        // The owner and the fan follow each other, so the fan appears in both of the owner's
        // lists.
        AppHarness.api().follow(bearer(fan), Follow("user", owner.id!!)).blockingFirst()
        AppHarness.api().follow(bearer(owner), Follow("user", fan.id!!)).blockingFirst()
        val me = AppHarness.register()
        val profile = openProfileFromFeed(me, "Fay's post")
        val view = shown(profile.get(), OtherUserProfile::class.java).requireView()
        // The follower count is 1, from the fan.
        AppHarness.waitFor { text(view, R.id.other_profile_txt_count_follower) == "1" }

        // Followers: follow a follower back.
        AppHarness.click(view.findViewById(R.id.other_profile_follower))
        // The profile is paused by hand before its followers screen is built, as it would be when
        // the new screen covers it.
        profile.pause()
        val followers = next(profile.get())
        // The followers screen names whose list it shows by the owner's full name.
        assertTrue(AppHarness.visibleTexts(followers.get()).contains("Fay Followed"))
        val followerList = shown(followers.get(), FollowerFragment::class.java).requireView()
        var row = userRow(followerList, "Finn Fan")
        // The viewer doesn't follow the fan yet, so the row offers follow.
        assertEquals(followers.get().getString(R.string.follow), text(row, R.id.userFollowBtn))
        AppHarness.click(row.findViewById(R.id.userFollowBtn))
        AppHarness.waitFor { row = userRow(followerList, "Finn Fan"); text(row, R.id.userFollowBtn) == followers.get().getString(R.string.following) }
        assertTrue(isFollowing(me, fan))

        // Back on the profile, the following list: unfollow someone the user follows.
        followers.pause()
        profile.resume()
        followers.stop().destroy()
        AppHarness.click(view.findViewById(R.id.other_profile_following))
        val following = next(profile.get()).get()
        val followingList = shown(following, FollowingFragment::class.java).requireView()
        row = userRow(followingList, "Finn Fan")
        // In this list the button is expected to disappear after unfollowing rather than change
        // its text, so the test keeps the button itself and waits on isShown.
        val button = row.findViewById<Button>(R.id.userFollowBtn)
        assertTrue(button.isShown)
        AppHarness.click(button)
        AppHarness.waitFor { !button.isShown }
        assertFalse(isFollowing(me, fan))
    }
}
