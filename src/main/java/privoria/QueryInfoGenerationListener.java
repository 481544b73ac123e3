package privoria;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.QueryInfoCallback;

/**
 * Adapts the SDK query callback to QueryInfoCallback and adds the ad unit id, which the SDK result
 * does not carry.
 */
public class QueryInfoGenerationListener extends QueryInfoGenerationCallback {

    private String adUnitId;
    private QueryInfoCallback callback;

    public QueryInfoGenerationListener(String adUnitId, QueryInfoCallback callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure (String errorMessage) {
        // When onFailure is called. QueryInfoGenerator was not able to make a query
        callback.onFailure(errorMessage);
    }

    @Override
    public void onSuccess (QueryInfo queryInfo) {
        // When onSuccess is called. QueryInfoGenerator has made a query.
        callback.onSuccess(adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
