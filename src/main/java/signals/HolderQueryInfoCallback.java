package signals;

import ads.adapter.ScarAdListener;

/** Hands a generated query (or its error) to the listener, then tells the holder it is back. */
public class HolderQueryInfoCallback extends ScarAdListener implements QueryInfoCallback {

    public HolderQueryInfoCallback(com.unity3d.scar.adapter.common.DispatchGroup dataHolder, SignalsListener listener) {
        // All the handling comes from ScarAdListener; this class only adds the QueryInfoCallback
        // type.
        super(dataHolder, listener);
    }
}
