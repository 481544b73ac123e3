/*
 * Contract for building signal queries for a whole ad format, or for one ad unit, and handing each
 * to a SignalsListener.
 */
package signals;

import android.content.Context;

import formats.AdType;

public interface SignalsCollector {
    void generateQuery(Context context, AdType format, com.unity3d.scar.adapter.common.DispatchGroup dataHolder, SignalsListener queryLoadListener);

    void generateQueryForAdUnit(Context context, String adUnitId, AdType format, com.unity3d.scar.adapter.common.DispatchGroup dataHolder, SignalsListener queryLoadListener);
}
