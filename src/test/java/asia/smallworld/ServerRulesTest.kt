/*
 * Checks server rules the app depends on by calling ApiServices from AppHarness.api() directly and
 * blocking on each RxJava stream with blockingFirst. It also feeds made-up failures to one
 * app-side piece, SmwResponseObserver. Each account comes from AppHarness.register, so a test gets
 * its own users and tokens while the jobs, companies and feed it reads are shared. Failed calls
 * surface as retrofit2 HttpException, which errorOf turns into the status code and the parsed JSON
 * body. The photo test instead starts the server itself and sends a file through
 * Utility.uploadPhotoToS3.
 */
package asia.smallworld

import android.app.ProgressDialog
import android.net.Uri
import android.view.View

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Base.Data.Network.SmwResponseObserver
import asia.smallworld.Data.model.RequestModels.Bookmark
import asia.smallworld.Data.model.Resources.Follow
import asia.smallworld.Data.model.Resources.Like
import asia.smallworld.Data.model.Resources.User
import asia.smallworld.Utility.Utility

import com.google.gson.Gson

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import okhttp3.MediaType
import okhttp3.ResponseBody

import retrofit2.HttpException
import retrofit2.Response

import java.io.File
import java.net.UnknownHostException
import java.net.URL

/** The replacement server's rules that the jobs rest on, through ApiServices as the app calls it. */
@RunWith(RobolectricTestRunner::class)
class ServerRulesTest {

    /**
     * Runs call and expects an HttpException, returning its status code and its error body parsed
     * as SmwErrorResponse. A call that succeeds fails the test, and any other exception passes
     * through unchanged.
     */
    private fun errorOf(call: () -> Any): Pair<Int, SmwErrorResponse> {
        try {
            call()
        } catch (e: HttpException) {
            return e.code() to Gson().fromJson(e.response()!!.errorBody()!!.string(), SmwErrorResponse::class.java)
        }
        throw AssertionError("the call succeeded")
    }

    @Test
    fun tokensAreCheckedAndErrorsAreJsonMessages() {
        val user = AppHarness.register()
        val api = AppHarness.api()
        assertEquals(user.email, api.getProfile("Bearer " + user.accessToken, user.id!!).blockingFirst().data.email)
        // The same token also works without the "Bearer " prefix, because the server strips the
        // prefix only when it is there.
        assertEquals(user.email, api.getProfile(user.accessToken, user.id!!).blockingFirst().data.email)

        // An empty Authorization value counts as no token at all and gets 401 with a message.
        val (missing, missingBody) = errorOf { api.getProfile("", user.id!!).blockingFirst() }
        assertEquals(401, missing)
        assertTrue(missingBody.message.isNotEmpty())
        assertEquals(401, errorOf { api.home("Bearer nonsense").blockingFirst() }.first)

        // A wrong password and a second registration of the same email both fail, but only the
        // wrong password gives 401. The duplicate must be another 4xx code; this server uses 409.
        val (badLogin, _) = errorOf { api.login(User(email = user.email, password = "wrong")).blockingFirst() }
        assertEquals(401, badLogin)
        val (duplicate, duplicateBody) = errorOf {
            api.createAccount(User(email = user.email, password = "x", confirmPassword = "x")).blockingFirst()
        }
        assertTrue(duplicate in 400..499 && duplicate != 401)
        assertTrue(duplicateBody.message.isNotEmpty())
    }

    @Test
    fun failuresWithoutAJsonBodyStillReachTheCaller() {
        // The observer records only what reaches onServerError, so every failure below must arrive
        // there as an SmwErrorResponse with a message.
        val seen = ArrayList<String>()
        val observer = object : SmwResponseObserver<Any>() {
            override fun onResponse(response: Any) {}
            override fun onServerError(smwError: SmwErrorResponse) { seen.add(smwError.message) }
        }
        // Neither the HTML body of the 502 nor the empty body of the 503 parses as JSON. Both must
        // still reach onServerError with TAG_RESPONSE_CHANGED as the message, while the host
        // lookup failure gives TAG_CONNECTION_LOST.
        observer.onError(HttpException(Response.error<Any>(502, ResponseBody.create(MediaType.get("text/html"), "<html>Bad gateway</html>"))))
        observer.onError(HttpException(Response.error<Any>(503, ResponseBody.create(null, ""))))
        observer.onError(UnknownHostException("no network"))
        assertEquals(listOf(SmwResponseObserver.TAG_RESPONSE_CHANGED, SmwResponseObserver.TAG_RESPONSE_CHANGED, SmwResponseObserver.TAG_CONNECTION_LOST), seen)
    }

    @Test
    fun pagesStartAtZeroAndEndEmpty() {
        val token = "Bearer " + AppHarness.register().accessToken
        val api = AppHarness.api()
        // The arguments are limit 10, then page. Page 1 starts at item 10, and page 50 starts at
        // item 500, past the end of the data, which gives an empty list rather than an error.
        val first = api.jobs(token, 10, 0).blockingFirst().data
        val second = api.jobs(token, 10, 1).blockingFirst().data
        assertEquals(10, first.size)
        assertTrue(second.isNotEmpty())
        assertTrue(second.none { job -> first.any { it.id == job.id } })
        assertTrue(api.jobs(token, 10, 50).blockingFirst().data.isEmpty())
    }

    @Test
    fun flagsFollowTheCaller() {
        val me = AppHarness.register()
        val other = AppHarness.register()
        val api = AppHarness.api()
        val mine = "Bearer " + me.accessToken
        val theirs = "Bearer " + other.accessToken
        // Both users look at the same job and company. is_bookmarked and is_following are worked
        // out per caller, so only the user who bookmarked and followed sees true.
        val job = api.jobs(mine, 10, 0).blockingFirst().data.first()
        val companyId = job.company.id!!

        api.createBookmark(mine, Bookmark(job.id!!)).blockingFirst()
        api.follow(mine, Follow("company", companyId)).blockingFirst()
        assertTrue(api.jobDetail(job.id!!, mine).blockingFirst().data.isBookmarked)
        assertFalse(api.jobDetail(job.id!!, theirs).blockingFirst().data.isBookmarked)
        assertTrue(api.companyDetail(companyId, mine).blockingFirst().data.isFollowing)
        assertFalse(api.companyDetail(companyId, theirs).blockingFirst().data.isFollowing)

        // The bookmark is removed by the job id, which the server accepts as well as the
        // bookmark's own id.
        api.deleteBookmark(job.id!!, mine).blockingFirst()
        assertFalse(api.jobDetail(job.id!!, mine).blockingFirst().data.isBookmarked)

        // A photo by the other user makes a feed post that is not the caller's own. The server
        // only stores its URL.
        api.photo(theirs, asia.smallworld.Data.model.RequestModels.Photo("http://localhost/p.png")).blockingFirst()
        val post = api.fetchFeeds(mine, 10, 0).blockingFirst().data.first { it.user.id == other.id }
        // Liking raises the count by exactly one over the count seen before. The other user's view
        // of the same post still reports it as not liked by them.
        api.like(mine, Like(post.id, post.type)).blockingFirst()
        val liked = api.fetchFeeds(mine, 10, 0).blockingFirst().data.first { it.id == post.id }
        assertTrue(liked.isLiked)
        assertEquals(post.totalLikes + 1, liked.totalLikes)
        assertFalse(api.fetchFeeds(theirs, 10, 0).blockingFirst().data.first { it.id == post.id }.isLiked)
    }

    @Test
    fun photoUploadStoresTheFileAndHandsBackItsUrl() {
        // The server must be running before the upload, because the returned URL is read back over
        // HTTP below.
        AppHarness.startServer()
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Five known bytes let the check compare exactly what was stored with what was sent.
        val bytes = byteArrayOf(1, 2, 3, 4, 5)
        val file = File.createTempFile("photo", ".png").apply { writeBytes(bytes) }
        var stored: String? = null
        Utility.uploadPhotoToS3(ProgressDialog(activity), View(activity), activity, Uri.fromFile(file),
            object : Utility.onPhotoSuccessListener {
                override fun photoUploaded(url: String) {
                    stored = url
                }
            })
        // The listener may be called after uploadPhotoToS3 returns, so the test polls until the
        // URL is set.
        AppHarness.waitFor { stored != null }
        assertTrue(stored!!.startsWith(activity.getString(R.string.storage_base_url)))
        assertArrayEquals(bytes, URL(stored).readBytes())
    }
}
