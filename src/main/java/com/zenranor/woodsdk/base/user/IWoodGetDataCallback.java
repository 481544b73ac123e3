/*
 * Callback for a data fetch: the fetched string on success, or a code and message.
 */
package com.zenranor.woodsdk.base.user;

import androidx.annotation.Keep;

@Keep
public interface IWoodGetDataCallback {

    void onGetSuc(String data);

    void onGetFail(int code, String msg);
}
