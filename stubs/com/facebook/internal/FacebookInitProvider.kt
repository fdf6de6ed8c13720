// Stand-in for the Facebook SDK: initialises it when the app starts, before any activity exists.
package com.facebook.internal

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.facebook.FacebookSdk

/**
 * Declared in the manifest only to run onCreate at app start; it serves no data, so every query
 * and change answers with nothing.
 */
class FacebookInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        FacebookSdk.sdkInitialize(context!!)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
