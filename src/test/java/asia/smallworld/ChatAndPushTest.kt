/*
 * Checks how the app ties its server users to Firebase: account creation at sign-up, sign-in at
 * login, the conversation opened by applying to a job, chatting from the main screen, and push
 * messages turned into notifications. Users come from AppHarness.register and, where chat is
 * needed, also from FirebaseManager.createUser, after which the test waits until
 * FirebaseManager.userList holds the email. The tests query the same conversations and messages
 * collections in Firestore that the screens use, comparing what the screens did with what was
 * stored. The push test calls the messaging service directly and reads the posted notifications
 * from the shadow NotificationManager.
 */
package asia.smallworld

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import asia.smallworld.Data.model.RequestModels.ResumeRequest
import asia.smallworld.Data.model.RequestModels.UpdateResumeRequest
import asia.smallworld.Data.model.Resources.FirebaseConversation
import asia.smallworld.Data.model.Resources.FirebaseMessage
import asia.smallworld.Firebase.MyFirebaseMessagingService
import asia.smallworld.Managers.FirebaseManager
import asia.smallworld.Managers.HomeDataManager
import asia.smallworld.UI.Main.MainActivity
import asia.smallworld.UI.Sections.AppTutorialAndLogin.AppTutorialAndLoginActivity
import asia.smallworld.UI.Sections.Profile.Chat.ChatFragment
import asia.smallworld.UI.Sections.Profile.Chat.ChatRecipientFragment

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChatAndPushTest {

    /**
     * Getters, not stored values, so each use reads the signed-in account and the operator uid as
     * they are at that moment; the signed-in account changes within a test.
     */
    private val auth get() = FirebaseAuth.getInstance()
    private val operatorUid get() = FirebaseManager.firebaseConstant.uid

    /**
     * Only sets the text; nothing is sent until a button is clicked.
     */
    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
    }

    /** A server user who has signed up in the app, so that a Firebase account exists for it. */
    private fun signedUpUser() = AppHarness.register().also { user ->
        FirebaseManager.createUser(user)
        // The account appears in userList some time after createUser, so the helper waits for the
        // email before returning the user.
        AppHarness.waitFor { FirebaseManager.userList.values.any { it.email == user.email } }
    }

    @Test
    fun signUpCreatesAndLoginSignsInTheFirebaseAccount() {
        val login = AppHarness.launch()
        AppHarness.click(login.findViewById(R.id.userViewTxtSignup))
        val signup = AppHarness.follow<Activity>(login)
        val email = "chat" + System.nanoTime() + "@example.com"
        type(signup, R.id.signupEdtFirstName, "Sana")
        type(signup, R.id.signupEdtLastName, "Mori")
        type(signup, R.id.signupEdtEmail, email)
        type(signup, R.id.signupEdtPassword, "secret1")
        type(signup, R.id.signupEdtConfirmPassword, "secret1")
        AppHarness.click(signup.findViewById(R.id.signuBtnCreate))
        // Sign-up is done only once Firebase has an account for the address; its name must be the
        // first and last name joined by a space.
        AppHarness.waitFor { FirebaseManager.userList.values.any { it.email == email } }
        val account = FirebaseManager.userList.values.first { it.email == email }
        assertEquals("Sana Mori", account.name)
        // The account just created is also the one signed in.
        assertEquals(account.uid, auth.currentUser!!.uid)

        // Another person signs up on this device, then the first one logs in again.
        signedUpUser()
        // Creating the second account signs it in, replacing the first as currentUser.
        assertTrue(auth.currentUser!!.uid != account.uid)
        // The login screen is built directly, skipping the splash.
        val again = Robolectric.buildActivity(AppTutorialAndLoginActivity::class.java).setup().get()
        val userView = again.findViewById<View>(R.id.atlUserView)
        // Both steps use the setInputField and setImgSubmit ids, so each lookup starts from its
        // own step view.
        userView.findViewById<View>(R.id.userViewSetEmail).findViewById<EditText>(R.id.setInputField).setText(email)
        AppHarness.click(userView.findViewById<View>(R.id.userViewSetEmail).findViewById(R.id.setImgSubmit))
        val password = userView.findViewById<View>(R.id.userViewSetPassword)
        AppHarness.waitFor { password.isShown }
        password.findViewById<EditText>(R.id.setInputField).setText("secret1")
        AppHarness.click(password.findViewById(R.id.setImgSubmit))
        // Logging in to the app signs the first Firebase account back in; the wait holds until
        // currentUser switches back to it.
        AppHarness.waitFor { auth.currentUser!!.uid == account.uid }
        assertTrue(AppHarness.follow<Activity>(again) is MainActivity)
    }

    @Test
    fun applyingToAJobOpensAConversationWithTheOperator() {
        val user = signedUpUser()
        val token = "Bearer " + user.accessToken
        // The resume is created and titled through the API before launch, so the apply flow has a
        // resume named My resume to offer.
        val resumeId = AppHarness.api().createResume(token, ResumeRequest(user.id!!)).blockingFirst().data.id
        AppHarness.api().updateResume(token, resumeId, UpdateResumeRequest(userID = user.id!!, resumeTitle = "My resume")).blockingFirst()
        val main = AppHarness.launchSignedIn(user)
        // The first job from the home data the main screen loaded; its title is then clicked on
        // screen to open the job's detail.
        val job = HomeDataManager.homeResponse.data.jobs[0]
        AppHarness.clickText(main, job.title)
        val detail = AppHarness.follow<Activity>(main)
        AppHarness.click(detail.findViewById(R.id.jobApplyButton))
        // Each poll moves the app's clock on by 50 ms, so delayed work posted by the apply button
        // runs before the resume list is checked.
        AppHarness.waitFor { AppHarness.advance(50); AppHarness.visibleTexts(detail).contains("My resume") }
        AppHarness.clickText(detail, "My resume")
        var dialog: AlertDialog? = null
        // The confirmation dialog can appear only after more looper work, so the latest dialog is
        // polled until it is a showing AlertDialog.
        AppHarness.waitFor { dialog = ShadowDialog.getLatestDialog() as? AlertDialog; dialog?.isShowing == true }
        AppHarness.click(dialog!!.getButton(DialogInterface.BUTTON_POSITIVE))

        val me = auth.currentUser!!.uid
        // Conversations are found by the signed-in Firebase uid in userIDs; the query runs again
        // on each poll, since each get starts a new read.
        val conversations = FirebaseFirestore.getInstance().collection("conversations").whereArrayContainsAny("userIDs", listOf(me))
        AppHarness.waitFor { conversations.get().result.documents.isNotEmpty() }
        // single requires exactly one conversation for this user, created by the one application.
        val conversation = conversations.get().result.documents.single().toObject(FirebaseConversation::class.java)!!
        // The order is fixed: the applicant's uid comes before the operator's, and the operator is
        // the target.
        assertEquals(listOf(me, operatorUid), conversation.userIDs)
        assertEquals(operatorUid, conversation.targetId)
        assertEquals(job.title, conversation.lastMessage)
        val messages = FirebaseFirestore.getInstance().collection("conversations").document(conversation.id)
                .collection("messages").get().result.toObjects(FirebaseMessage::class.java)
        // The conversation holds exactly one message, a header carrying the job's id and title.
        val header = messages.single()
        assertEquals(FirebaseManager.MSG_CONTENT_TYPE_HEADER, header.contentType)
        assertEquals(job.id, header.jobId)
        assertEquals(job.title, header.message)
    }

    @Test
    fun chatWithTheOperatorFromTheMainScreen() {
        val main = AppHarness.launchSignedIn(signedUpUser())
        val job = HomeDataManager.homeResponse.data.jobs[0]
        // Starts the conversation for the job directly, without going through the apply screens.
        FirebaseManager.sendInitialMessage(job)

        AppHarness.click(main.findViewById(R.id.mainViewFab))
        val list = AppHarness.follow<Activity>(main)
        // The recipient list loads from Firestore, so the wait covers both the fragment and the
        // job title appearing.
        AppHarness.waitFor { AppHarness.fragment(list, ChatRecipientFragment::class.java) != null && AppHarness.visibleTexts(list).contains(job.title) }
        // Besides the job title, the list must also show the text Support.
        assertTrue(AppHarness.visibleTexts(list).contains("Support"))

        AppHarness.clickText(list, job.title)
        val chat = AppHarness.follow<Activity>(list)
        // The chat header is the formatted chat_header_job_title string, so the expected text is
        // built from the same resource and argument.
        val header = chat.getString(R.string.chat_header_job_title, job.title)
        AppHarness.waitFor { AppHarness.fragment(chat, ChatFragment::class.java) != null && AppHarness.visibleTexts(chat).contains(header) }
        assertTrue(AppHarness.visibleTexts(chat).contains("Support"))

        type(chat, R.id.chat_edt_msg, "When can I start?")
        AppHarness.click(chat.findViewById(R.id.chat_btn_send))
        AppHarness.waitFor { AppHarness.visibleTexts(chat).contains("When can I start?") }
        // Sending empties the input field.
        assertEquals("", chat.findViewById<EditText>(R.id.chat_edt_msg).text.toString())
        // The list screen, still alive behind the chat, must show the new message as well.
        AppHarness.waitFor { AppHarness.visibleTexts(list).contains("When can I start?") }

        // The operator answers from its own client.
        val me = auth.currentUser!!.uid
        val conversationId = FirebaseFirestore.getInstance().collection("conversations")
                .whereArrayContainsAny("userIDs", listOf(me)).get().result.documents.single().id
        // Writes a message as the operator's client would, straight into the conversation's
        // messages subcollection with the operator as sender; the chat must pick it up from
        // Firestore.
        FirebaseFirestore.getInstance().collection("conversations").document(conversationId).collection("messages")
                .add(FirebaseMessage(FirebaseManager.MSG_CONTENT_TYPE_NORMAL, "", "", "Next Monday.", operatorUid, System.currentTimeMillis()))
        AppHarness.waitFor { AppHarness.visibleTexts(chat).contains("Next Monday.") }
        val texts = AppHarness.visibleTexts(chat)
        // The user's message must be listed above the operator's reply; the whole list is the
        // failure message.
        assertTrue(texts.toString(), texts.indexOf("When can I start?") < texts.indexOf("Next Monday."))
    }

    @Test
    fun pushMessagePostsANotificationThatOpensTheMainScreen() {
        val context = RuntimeEnvironment.getApplication()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The shadow ActivityManager reports MainActivity as the top task, the case where the app
        // is open.
        shadowOf(activityManager).setTasks(listOf(ActivityManager.RunningTaskInfo().apply {
            topActivity = ComponentName(context, MainActivity::class.java)
        }))
        // The service is only created; messages reach it through direct calls to
        // onMessageReceived.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("x@fcm")
                .addData("title", "New job")
                .addData("body", "A studio is hiring")
                .addData("action_code", "1")
                .addData("userID", "7")
                .build())

        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        val notification = notifications.single()
        assertEquals("New job", notification.extras.getString("android.title"))
        assertEquals("A studio is hiring", notification.extras.getString("android.text"))
        // savedIntent is the intent inside the PendingIntent, so the test can check where a tap
        // leads and that the action code is passed on under ACTION_CODE.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("1", intent.getStringExtra(MyFirebaseMessagingService.ACTION_CODE))

        // With no screen of the app open, the message is still posted.
        shadowOf(activityManager).setTasks(emptyList())
        // This message carries only a title and an action code, with no body and no userID.
        service.onMessageReceived(RemoteMessage.Builder("x@fcm").addData("title", "Event today").addData("action_code", "2").build())
        val posted = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // The first notification can still be present, so the new one is picked out by its title.
        val later = posted.single { it.extras.getString("android.title") == "Event today" }
        assertEquals(MainActivity::class.java.name, shadowOf(later.contentIntent).savedIntent.component!!.className)
    }
}
