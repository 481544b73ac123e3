/*
 * Reports that a save succeeded, or why it failed, through a code and message.
 */
package com.velmerex.sortsdk.base.user;

import androidx.annotation.Keep;

@Keep
public interface IWaterSortSaveDataCallback {
    /**
     * 1.保存成功
     * */
    void onSaveSuc();


    /**
     * 2.保存失败
     * */
    void onSaveFail(int code, String msg);
}
