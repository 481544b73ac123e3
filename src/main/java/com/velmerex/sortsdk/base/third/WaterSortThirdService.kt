package com.velmerex.sortsdk.base.third

import app.log.Logger

import androidx.annotation.Keep

class WaterSortThirdService{

    /**
     * The service is looked up on first use, so building this class never touches ServiceLocator.
     */
    private val adjustServiceLazy = lazy(AdjustServiceLocator)

    @Keep
    fun addAdjustListener(listener: IWaterSortAdjustListener?){
        Logger.e("ThirdService","addAdjustListener")
        adjustServiceLazy.value.addAttributionListener(
            { attribution ->
                Logger.e("ThirdService","addAttributionListener,it:$attribution")
                // A null listener still registers the attribution callback, and the changes are
                // only logged.
                listener?.onAttributionChanged(attribution)
            }
        )
    }
}
