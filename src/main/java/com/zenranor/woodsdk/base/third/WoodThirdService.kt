/*
 * Passes attribution changes on to SDK users. The ThirdService is fetched through
 * ThirdServiceLocator on first use. Each change is logged and then forwarded to the listener. A
 * null listener is still registered but gets nothing.
 */
package com.zenranor.woodsdk.base.third

import attribution.ThirdService

import app.log.Logger

import androidx.annotation.Keep

class WoodThirdService{

    private val thirdService : ThirdService by lazy(ThirdServiceLocator)

    @Keep
    fun addAdjustListener(woodAdjustListener: IWoodAdjustListener?) {
        Logger.e("ThirdService", "addAdjustListener")
        thirdService.addAttributionListener {
            Logger.e("ThirdService", "addAttributionListener,it:$it")
            woodAdjustListener?.onAttributionChanged(it)
        }
    }

}
