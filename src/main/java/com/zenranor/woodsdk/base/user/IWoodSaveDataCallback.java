/*
 * Callback for a save: no payload on success, a code and message on failure.
 */
package com.zenranor.woodsdk.base.user;

import androidx.annotation.Keep;

@Keep
public interface IWoodSaveDataCallback {

    void onSaveSuc();

    void onSaveFail(int code, String msg);
}
