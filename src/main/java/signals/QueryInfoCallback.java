package signals;

import ads.adapter.AdCallback;

/** onSuccess(adUnitId, query, QueryInfo) or onFailure(message) of a query generation. */
public interface QueryInfoCallback extends AdCallback {
}
