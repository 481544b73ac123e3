/*
 * Notified with a list of attribution records whenever the attribution changes.
 */
package com.velmerex.sortsdk.base.third;

import androidx.annotation.Keep;

import com.zenranor.woodsdk.bean.AdjustAttributionInner;

import java.util.List;

@Keep
public interface IWaterSortAdjustListener {

    void onAttributionChanged(List<? extends AdjustAttributionInner> innerList);
}
