// Stand-in for Google Mobile Ads (play-services-ads): see com.google.android.gms.ads.MobileAds.
// Query info (the signals a bidder sends with its ad request) is answered on the main thread: its
// query is "<request agent>/<format>", or generation fails when a test set fails.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class QueryInfo {
    public static boolean fails;
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public static void generate(Context context, AdFormat adFormat, AdRequest adRequest, QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                callback.onFailure("Internal error.");
            } else {
                // Readable here; the SDK's query is an encoded string of signals.
                callback.onSuccess(new QueryInfo(adRequest.getRequestAgent() + "/" + adFormat));
            }
        });
    }

    public String getQuery() {
        return query;
    }
}
