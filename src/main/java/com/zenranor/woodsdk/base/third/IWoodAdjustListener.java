/*
 * Listener handed a list of AdjustAttributionInner records; the wildcard type admits lists of any
 * subclass.
 */
package com.zenranor.woodsdk.base.third;

import androidx.annotation.Keep;

import com.zenranor.woodsdk.bean.AdjustAttributionInner;

import java.util.List;

@Keep
public interface IWoodAdjustListener {
    void onAttributionChanged(List<? extends AdjustAttributionInner> adjustAttribution);
}
