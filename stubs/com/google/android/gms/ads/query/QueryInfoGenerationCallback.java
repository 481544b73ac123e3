// Stand-in for Google Mobile Ads (play-services-ads): see com.google.android.gms.ads.query.QueryInfo.
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
    public void onSuccess(QueryInfo queryInfo) {
    }

    public void onFailure(String errorMessage) {
    }
}
