// Stand-in for the Facebook SDK: the callback manager behind CallbackManager.Factory.create().
package com.facebook.internal

import android.content.Intent

import com.facebook.CallbackManager

/**
 * Answers true for any registered request code, while the Facebook SDK returns the callback's own
 * answer.
 */
internal class CallbackManagerImpl : CallbackManager {

    private val callbacks = HashMap<Int, (Int, Intent?) -> Unit>()

    fun registerCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Unit) {
        callbacks[requestCode] = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = callbacks[requestCode] ?: return false
        callback(resultCode, data)
        return true
    }
}
