/*
 * Acts only as a startup hook: when Android creates this content provider, onCreate initializes
 * WoodSdk with the provider's context.
 */
package com.velmerex.sortsdk.base.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import androidx.annotation.Keep

import com.zenranor.woodsdk.WoodSdk

@Keep
class GameProvider : ContentProvider() {

    /**
     * Stops a second onCreate on this instance from repeating WoodSdk.init; onCreate returns true
     * on both paths.
     */
    var hasInit: Boolean = false

    override fun onCreate(): Boolean {
        if (hasInit) {
            return true
        }
        WoodSdk.init(context)
        hasInit = true
        return true
    }

    /**
     * No data backs this provider, so this method and the ones below return null or zero.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }


    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }



}
