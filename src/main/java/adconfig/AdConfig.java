package adconfig;

import ads.bundle.AdRequestInfo;

import com.google.android.gms.ads.AdRequest;

import requests.AdRequestFactory;

/** The SCAR request settings: every request it builds names the adapter's versioned agent. */
public class AdConfig implements AdRequestFactory {

    private final AdRequestInfo requestInfo;

    public AdConfig(AdRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    @Override
    public AdRequest buildAdRequest() {
        // A new request is built on each call, so every load names the versioned agent.
        return new AdRequest.Builder().setRequestAgent(requestInfo.getVersionedName()).build();
    }
}
