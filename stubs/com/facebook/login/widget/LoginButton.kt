// Stand-in for the Facebook SDK: a login button that signs in locally instead of through Facebook.
package com.facebook.login.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.Button

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginResult

import java.util.UUID

/**
 * A click completes the login at once: a local access token for the requested read permissions
 * goes to the callback manager as the result of the login request, which hands it to the
 * registered callback.
 */
class LoginButton : Button {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var readPermissions: List<String> = emptyList()
    private var callbackManager: CallbackManager? = null

    init {
        FacebookSdk.sdkInitialize(context)
    }

    fun setReadPermissions(permissions: List<String>) {
        readPermissions = permissions
    }

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        this.callbackManager = callbackManager
        (callbackManager as CallbackManagerImpl).registerCallback(LOGIN_REQUEST_CODE) { resultCode, data ->
            val token = data?.getStringExtra(EXTRA_TOKEN)
            if (resultCode == Activity.RESULT_OK && token != null) {
                callback.onSuccess(LoginResult(AccessToken(token)))
            } else {
                callback.onCancel()
            }
        }
    }

    override fun performClick(): Boolean {
        val token = "local:" + UUID.randomUUID() + ":" + readPermissions.joinToString(",")
        callbackManager?.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, Intent().putExtra(EXTRA_TOKEN, token))
        return super.performClick()
    }

    private companion object {
        const val LOGIN_REQUEST_CODE = 0xface
        const val EXTRA_TOKEN = "access_token"
    }
}
