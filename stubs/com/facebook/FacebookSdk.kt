// Stand-in for the Facebook SDK: holds the application context the SDK is initialised with.
package com.facebook

import android.content.Context

object FacebookSdk {

    private var applicationContext: Context? = null

    /** Set by FacebookInitProvider when the app starts, and by every LoginButton. */
    internal fun sdkInitialize(context: Context) {
        applicationContext = context.applicationContext
    }

    @JvmStatic
    fun getApplicationContext(): Context =
        applicationContext ?: throw FacebookException("The SDK has not been initialized")
}
