package platforms;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import sdk.SdkInitState;

/**
 * The AppLovin MAX SDK's initialisation, with the SDK key the account config gives "applovin".
 */
public class PlatformSdkInitializer extends SdkInitState {
    public PlatformSdkInitializer() {
        super("applovin");
    }

    @Override
    protected void start(Context context, String appId) {
        // Here appId is the SDK key, with "max" as mediation provider. Any completion counts as
        // success, whatever the configuration reports.
        AppLovinSdk.getInstance(context).initialize(
                AppLovinSdkInitializationConfiguration.builder(appId, context).setMediationProvider("max").build(),
                configuration -> finish(true));
    }
}
