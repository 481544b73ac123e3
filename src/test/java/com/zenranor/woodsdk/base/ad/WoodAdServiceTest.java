/*
 * Drives WoodAdService against the CONFIG mediation served by a GameServer and the AppLovinSdk and
 * MobileAds classes, whose static tables setUp fills with per-unit revenue, no-fill units and a
 * load delay. Each test waits for the six placements before loading; loader reaches a placement's
 * loader by format and index, and reported looks for an ad event among the uploads the server
 * received. The first test covers the interstitial waterfall, the pick of the best-paying ad and
 * the preload after close; the second covers a rewarded show, a banner in its container, reloading
 * a stale cache, load errors and the load timeout.
 */
package com.zenranor.woodsdk.base.ad;

import static app.activation.ActivationTest.uploaded;
import static delegateimpl.DelegateImplTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.AdService;
import app.config.AppConfig;
import app.bridge.SdkBridge;
import config2.AdConfigHolder;
import delegateimpl.DelegateImpl;
import errors.AdError2;
import gameserver.GameServer;
import loader.AdLoader;
import service.ServiceLocator;

/** In a sandbox of its own (instrumentedPackages), so the SDK's config singletons start empty. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ads2")
public class WoodAdServiceTest {
    /**
     * Six placements in this order: inters_1 with a no-fill unit ahead of INTERS_1, inters_2,
     * inters_3 and reward_1 on AdMob, reward_2 on AppLovin, and banner_1 with a medium banner_size
     * in ext; the test reads interstitial loader index 0 as inters_1.
     */
    private static final String CONFIG = "{\"sections\":{},\"mediation\":{\"md5\":\"m1\",\"versioncode\":7,\"placements\":["
            + "{\"id\":\"inters_1\",\"format\":\"interstitial\",\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"INTERS_NOFILL\"},{\"platform\":\"applovin\",\"unitid\":\"INTERS_1\"}]},"
            + "{\"id\":\"inters_2\",\"format\":\"interstitial\",\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"INTERS_2\"}]},"
            + "{\"id\":\"inters_3\",\"format\":\"interstitial\",\"ad_requests\":[{\"platform\":\"admob\",\"unitid\":\"INTERS_3\"}]},"
            + "{\"id\":\"reward_1\",\"format\":\"reward\",\"ad_requests\":[{\"platform\":\"admob\",\"unitid\":\"REWARD_1\"}]},"
            + "{\"id\":\"reward_2\",\"format\":\"reward\",\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"REWARD_2\"}]},"
            + "{\"id\":\"banner_1\",\"format\":\"banner\",\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"BANNER_1\",\"ext\":\"{\\\"banner_size\\\":\\\"medium\\\"}\"}]}]}}";
    /**
     * Built in the same loadError:code:message form that Calls writes, so it follows whatever code
     * and message AdError2.ADAPTER_NULL holds.
     */
    private static final String NO_ADAPTER = "loadError:" + AdError2.ADAPTER_NULL.code + ":" + AdError2.ADAPTER_NULL.message;
    private final WoodAdService ads = new WoodAdService();
    private GameServer server;

    /** What an IAdLoadCallback / IAdShowCallback was told, in order. */
    static class Calls implements IAdLoadCallback, IAdShowCallback {
        final List<String> calls = new ArrayList<>();

        public void onAdLoaded() {
            calls.add("loaded");
        }

        public void onAdLoadError(int code, String message) {
            calls.add("loadError:" + code + ":" + message);
        }

        public void onAdClick(WoodAd ad) {
            calls.add("click");
        }

        public void onAdClose(WoodAd ad) {
            // Records revenue as the ad reports it, e.g. close:0.0015 for a REWARD_1 ad set to
            // 1500 micros.
            calls.add("close:" + ad.getRevenue());
        }

        public void onAdEnd(WoodAd ad) {
            calls.add("end");
        }

        public void onAdShow(WoodAd ad) {
            calls.add("show:" + ad.getUnitId() + ":" + ad.getPlaceId());
        }

        public void onRewarded(WoodAd ad) {
            calls.add("reward");
        }

        public void onShowError(int code, String message) {
            calls.add("showError:" + code);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Static tables, so each test clears and refills them rather than inherit another test's
        // entries; AppLovin revenue is in plain units, MobileAds revenue in micros, which turns
        // REWARD_1's 1500 into 0.0015.
        AppLovinSdk.revenues.clear();
        AppLovinSdk.revenues.put("INTERS_1", 0.002);
        AppLovinSdk.revenues.put("INTERS_2", 0.005);
        AppLovinSdk.noFill.clear();
        AppLovinSdk.noFill.add("INTERS_NOFILL");
        MobileAds.revenueMicros.clear();
        MobileAds.revenueMicros.put("REWARD_1", 1500L);
        MobileAds.noFill.clear();
        // A 100 ms load delay; the timeout case raises it to 70 s.
        MobileAds.loadDelayMillis = 100;
        // The server answers with CONFIG, and init runs after the base URIs point at it, so the
        // SDK fetches this mediation.
        server = new GameServer(0, CONFIG);
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
        new DelegateImpl().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Casts the AdLoader the locator holds to AdService and returns the index-th loader listed for
     * that format.
     */
    private static SdkBridge loader(String format, int index) {
        return ((AdService) ServiceLocator.get(AdLoader.class)).getLoaders(format).get(index);
    }

    private boolean reported(String type, String unitId) {
        // If log_data is absent getOrDefault gives an empty string and && stops there, so the
        // later get on that key runs only when it exists.
        return server.received.stream().anyMatch(form -> form.getOrDefault("log_data", "").contains("\"type\":\"" + type + "\"")
                && form.get("log_data").contains("\"unit_id\":\"" + unitId + "\""));
    }

    @Test
    public void interstitialsLoadThroughTheWaterfallAndTheBestPaidIsShownThenPreloadedAgain() throws Exception {
        Calls noCache = new Calls();
        // Before any config or load there is no cached interstitial, so showAd fails at once, even
        // with a null activity, with no wait.
        ads.showAd(null, AdFormat.AD_FORMAT_INTERSTITIAL, noCache, false);
        assertEquals(List.of("showError:" + AdErrorType.SHOW_ERROR_NO_AD), noCache.calls);

        await(() -> AdConfigHolder.INSTANCE.getPlacements().size() == 6);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls load = new Calls();
        ads.loadAd(activity, AdFormat.AD_FORMAT_INTERSTITIAL, load);
        // Loading the format fills all three interstitial placements, yet load is told loaded just
        // once.
        await(() -> loader("interstitial", 0).hasReadyAd() && loader("interstitial", 1).hasReadyAd() && loader("interstitial", 2).hasReadyAd());
        assertEquals(List.of("loaded"), load.calls);
        // inters_1's first request gets no fill, its second one loads.
        assertEquals("INTERS_1", loader("interstitial", 0).getCachedAd().unitId);

        Calls show = new Calls();
        ads.showAd(activity, AdFormat.AD_FORMAT_INTERSTITIAL, show, false);
        // Show and close arrive as two calls; INTERS_2 at 0.005 beats INTERS_1 at 0.002.
        await(() -> show.calls.size() == 2);
        // The AppLovin ad that pays most, shown, then closed.
        assertEquals(List.of("show:INTERS_2:inters_2", "close:0.005"), show.calls);
        assertTrue(ShadowLog.getLogsForTag("AdjustStaticUtils").stream().anyMatch(log -> log.msg.contains("action:ad_show_revenue")
                && log.msg.contains("revenue=0.005")));
        // The close preloads the format again.
        await(() -> loader("interstitial", 1).hasReadyAd());
        // The server's ad reports cover the whole waterfall: the error for the no-fill unit, the
        // fill for INTERS_1, and show, revenue and close for INTERS_2.
        await(() -> reported("ad_error", "INTERS_NOFILL") && reported("ad_fill", "INTERS_1")
                && reported("ad_show", "INTERS_2") && reported("ad_revenue", "INTERS_2") && reported("ad_close", "INTERS_2"));
    }

    @Test
    public void rewardedLoadsThenShowsAndBannerGoesIntoItsContainerAndLoadsFailOrTimeOut() throws Exception {
        await(() -> AdConfigHolder.INSTANCE.getPlacements().size() == 6);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls reward = new Calls();
        // With no loadAd before it, the rewarded show still yields REWARD_1's ad: show, reward,
        // then close with 1500 micros as 0.0015.
        ads.showAd(activity, AdFormat.AD_FORMAT_REWARD, reward, true);
        await(() -> reward.calls.size() == 3);
        assertEquals(List.of("show:REWARD_1:reward_1", "reward", "close:0.0015"), reward.calls);

        ConstraintLayout container = new ConstraintLayout(activity);
        Calls banner = new Calls();
        await(() -> loader("banner", 0).hasReadyAd());
        ads.showBanner(container, AdFormat.AD_FORMAT_BANNER, new WoodShowAdInfo("home", ""), banner);
        // The banner view is added as the container's first child.
        assertTrue(container.getChildAt(0) instanceof MaxAdView);
        assertTrue(banner.calls.get(0).startsWith("show:"));

        // reward_2's AppLovin has no rewarded adapter. The preload after the close has loaded
        // reward_1 again; with no fill the next load fails.
        await(() -> loader("reward", 0).hasReadyAd());
        // A cached ad over two hours old is dropped and loaded anew, not reported loaded.
        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        Calls stale = new Calls();
        loader("reward", 0).start(activity, null, stale);
        // Nothing is reported during start itself; the reload answers later, on the looper.
        assertEquals(List.of(), stale.calls);
        await(() -> stale.calls.equals(List.of("loaded")));
        ServiceLocator.get(AdLoader.class).getCachedAd(AdFormat.AD_FORMAT_REWARD);
        MobileAds.noFill.add("REWARD_1");
        Calls noFill = new Calls();
        ads.loadAd(activity, AdFormat.AD_FORMAT_REWARD, noFill);
        await(() -> noFill.calls.size() == 2);
        // With REWARD_1 not filling, both reward placements fail: reward_2 first with NO_ADAPTER,
        // then reward_1 with code 3.
        assertEquals(List.of(NO_ADAPTER, "loadError:3:No fill."), noFill.calls);

        MobileAds.noFill.clear();
        MobileAds.loadDelayMillis = 70_000;
        Calls timeout = new Calls();
        ads.loadAd(activity, AdFormat.AD_FORMAT_REWARD, timeout);
        // Loads now take 70 s while the looper runs only 60 s, so the timeout fires first and
        // reward_1 reports AdError2.TIME_OUT after reward_2's NO_ADAPTER.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(List.of(NO_ADAPTER, "loadError:" + AdError2.TIME_OUT.code + ":" + AdError2.TIME_OUT.message), timeout.calls);
    }
}
