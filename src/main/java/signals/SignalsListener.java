package signals;

import ads.adapter.ResultCallback;

/** Told each unit's query (onResult(adUnitId, query)) or the error of its generation. */
public interface SignalsListener extends ResultCallback {
}
