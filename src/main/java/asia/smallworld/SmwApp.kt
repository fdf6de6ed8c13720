/*
 * At app start, turns on disk persistence for Firebase Realtime Database, then initialises the
 * session and Firebase managers with this Application.
 */
package asia.smallworld

import android.app.Application

import asia.smallworld.Managers.FirebaseManager
import asia.smallworld.Managers.UserSessionManager

import com.google.firebase.database.FirebaseDatabase

class SmwApp : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        UserSessionManager.init(this)
        FirebaseManager.init(this)
    }
}
