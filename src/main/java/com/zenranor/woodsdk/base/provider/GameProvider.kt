/*
 * A content provider that does no data work: its onCreate initializes WoodSdk once, times that
 * with the elapsed-realtime clock, logs the duration and reports it as an sdk_init/provider_create
 * action event. The hasInit flag makes a repeat onCreate return true at once. query, getType and
 * insert return null, and delete and update report zero rows.
 */
package com.zenranor.woodsdk.base.provider

import app.log.Logger

import app.log2.EventSender

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.SystemClock

import androidx.annotation.Keep

import com.zenranor.woodsdk.WoodSdk

@Keep
class GameProvider : ContentProvider() {
    val TAG = "GameProvider"
    var hasInit = false
    override fun onCreate(): Boolean {
        if(hasInit){
            return true
        }
        // elapsedRealtime does not change when the wall clock is set, so the difference is a
        // steady duration in milliseconds.
        val startTime = SystemClock.elapsedRealtime()
        WoodSdk.init(context)
        val initTime = SystemClock.elapsedRealtime() - startTime
        Logger.e(TAG, "initTime:${initTime}")
        val data = HashMap<String, String>()
        data["inittime"] = initTime.toString()
        EventSender.logAction("sdk_init", "provider_create", data);
        hasInit = true
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null;
    }

    override fun getType(uri: Uri): String? {
        return null;
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null;
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0;
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0;
    }
}
