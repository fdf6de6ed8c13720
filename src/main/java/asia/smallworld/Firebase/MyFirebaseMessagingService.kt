/*
 * Turns incoming push messages into system notifications that open MainActivity. onMessageReceived
 * reads title, body, action code and user id from the message's data map into fields, then passes
 * them to createNotification. createNotification puts the action code and user id as extras on the
 * MainActivity intent, then posts on a channel from Android O up, or through NotificationCompat
 * below it. The notification service is looked up once and cached in mManager.
 */
package asia.smallworld.Firebase

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import asia.smallworld.R
import asia.smallworld.UI.Main.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

@SuppressLint("Registered")
class MyFirebaseMessagingService : FirebaseMessagingService() {
    private var title: String? = null
    private var msg: String? = null
    private var actionCode: String? = null
    private var userID: Int? = null
    /**
     * Backing field for manager; null until the getter first reads it.
     */
    private var mManager: NotificationManager? = null
    /**
     * Looks up the notification service on first use and returns the cached instance after that.
     */
    private val manager: NotificationManager?
        get() {
            if (mManager == null) {
                mManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            return mManager
        }


    /**
     * ACTION_CODE and USER_ID are the extra keys createNotification uses on the intent for
     * MainActivity.
     */
    companion object {
        var ACTION_CODE = "action_code"
        var USER_ID = "user_id"
        private val TAG = "MyFMService"
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val jsonObj: JSONObject

        if (remoteMessage.data != null) {
            // The data map becomes a JSONObject so optString and optInt can supply defaults for
            // missing keys: "" for text and 0 for "userID".
            jsonObj = JSONObject(remoteMessage.data)
            this.title = jsonObj.optString("title", "")
            this.actionCode = jsonObj.optString("action_code", "")
            this.msg = jsonObj.optString("body", "")
            this.userID = jsonObj.optInt("userID", 0)

            // Only show a notification when the message carries some content
            if (this.title == "" && this.msg == "" && this.actionCode == "") {
            } else {
                // The top activity of the running task is only logged and does not change what is
                // posted.
                val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val taskInfo = activityManager.getRunningTasks(1)
                Log.d("topActivity", "CURRENT Activity ::" + taskInfo.firstOrNull()?.topActivity?.className)
                // optString with a fallback returns a String, so the fields just set are non-null
                // here.
                createNotification(actionCode!!, msg!!, title!!, userID)
            }
        }
    }

    fun createNotification(action_code: String, msg: String, title: String, userID: Int?) {
        var mBuilder: NotificationCompat.Builder? = null
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(ACTION_CODE, action_code)
        intent.putExtra(USER_ID, userID)
        // Each notification gets its own request code, so an older one keeps its own action_code and
        // user_id.
        val resultPendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id comes from a resource and the message title becomes the channel name.
            val notificationChannel = NotificationChannel(
                    getString(R.string.default_notification_channel_id),
                    title,
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(true)
            notificationChannel.lightColor = Color.GREEN
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
            manager!!.createNotificationChannel(notificationChannel)
            val builder = Notification.Builder(
                    applicationContext, getString(
                    R.string.default_notification_channel_id
            )
            )
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setTicker(title)
                    .setShowWhen(true)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)

            // The fixed id 101 means a newer notification on Android O and up replaces one still
            // showing.
            manager!!.notify(101, builder.build())
        } else {
            try {
                mBuilder = NotificationCompat.Builder(this)
                        .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
                        .setContentTitle(title)
                        .setTicker(title)
                        .setContentText(msg)
                        .setShowWhen(true)
                        .setContentIntent(resultPendingIntent)
                        .setLights(-9043565, 300, 1000)
                        .setAutoCancel(true)
                        .setVibrate(longArrayOf(200, 400))

                val mNotifyMgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Ids come from the clock here, so notifications below Android O stack instead of
                // replacing each other.
                mNotifyMgr.notify(System.currentTimeMillis().toInt(), mBuilder.build())
            } catch (e: SecurityException) {
                // On a SecurityException the trace is printed and nothing is posted.
                e.printStackTrace()
            }

        }
    }

}
