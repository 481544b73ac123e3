/*
 * Builds ad query signals through the Google Mobile Ads QueryInfo API for one ad type. A request
 * comes from the injected factory. A listener bound to the ad unit ID forwards the asynchronous
 * result into a holder callback that wraps the dispatch group and signals listener.
 */
package privoria;

import formats.AdType;

import signals.HolderQueryInfoCallback;
import signals.SignalsCollector;
import signals.SignalsCollectorBase;
import signals.SignalsListener;

import requests.AdRequestFactory;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

public class QueryInfoGenerator extends SignalsCollectorBase implements SignalsCollector {

    private AdRequestFactory requestFactory;

    public QueryInfoGenerator(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void generateQuery (Context context, AdType format, com.unity3d.scar.adapter.common.DispatchGroup dataHolder, SignalsListener queryLoadListener) {
        // getAdUnitId is inherited from SignalsCollectorBase; the resolved ID is then handled
        // exactly as an explicit one would be.
        String adUnitId = getAdUnitId(format);
        this.generateQueryForAdUnit(context, adUnitId, format, dataHolder, queryLoadListener);
    }

    @Override
    public void generateQueryForAdUnit (Context context, String adUnitId, AdType format, com.unity3d.scar.adapter.common.DispatchGroup dataHolder, SignalsListener queryLoadListener) {
        AdRequest request = requestFactory.buildAdRequest();
        QueryInfoGenerationListener callback = new QueryInfoGenerationListener(
                adUnitId, new HolderQueryInfoCallback(dataHolder, queryLoadListener));
        // generate returns at once; the result arrives later through the callback chain.
        QueryInfo.generate(context, toAdFormat(format), request, callback);
    }

    public AdFormat toAdFormat (AdType adFormat) {
        // Only BANNER and REWARDED have their own mapping; every other AdType becomes
        // INTERSTITIAL, and a null value throws NullPointerException.
        switch (adFormat) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.INTERSTITIAL;
        }
    }
}
