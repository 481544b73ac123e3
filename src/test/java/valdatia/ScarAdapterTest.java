/*
 * Drives a ScarAdapter under Robolectric and records every callback as a string in one list, so
 * each test can check which events arrived and in what order. Signals are collected for a rewarded
 * unit and then for a banner with QueryInfo made to fail; each time the listener's outcome must
 * come before the completion runnable. Loads of three ad types plus one empty unit id are checked
 * against the loaders the adapter keeps by unit id and against the banner layout.
 */
package valdatia;

import static delegateimpl.DelegateImplTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.query.QueryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adloaders.InterstitialAdLoader;
import adloaders.RewardedAdLoader;
import formats.AdType;
import signals.SignalsListener;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final ScarAdapter adapter = new ScarAdapter((placementId, message) -> events.add("error " + placementId), "_1");

    @Test
    public void signalsGiveTheQueryForAUnitOrTheFailure() throws Exception {
        SignalsListener listener = new SignalsListener() {
            @Override
            public void onResult(String adUnitId, String query) {
                events.add(adUnitId + " " + query);
            }

            @Override
            public void onError(String errorMsg) {
                events.add("failed");
            }
        };
        adapter.signalsCollector.generateQueryForAdUnit(context, "unit-1", AdType.REWARDED, () -> events.add("back"), listener);
        await(() -> events.size() == 2);
        assertEquals(List.of("unit-1 ValdaTia_1/REWARDED", "back"), events);

        events.clear();
        // The flag is static, so the finally block clears it even if the block throws, and later
        // tests do not inherit a failing QueryInfo.
        QueryInfo.fails = true;
        try {
            adapter.signalsCollector.generateQuery(context, AdType.BANNER, () -> events.add("back"), listener);
            await(() -> events.size() == 2);
        } finally {
            QueryInfo.fails = false;
        }
        assertEquals(List.of("failed", "back"), events);
    }

    @Test
    public void loadersLoadThroughGoogleMobileAds() throws Exception {
        adapter.loadInterstitialAd(context, () -> "inter-1", () -> events.add("interstitial"));
        adapter.loadRewardedAd(context, () -> "reward-1", () -> events.add("rewarded"));
        RelativeLayout layout = new RelativeLayout(context);
        adapter.loadBannerAd(context, layout, () -> "banner-1", 320, 50, () -> events.add("banner"));
        // An empty unit id is expected to fail and be reported through the constructor's error
        // handler.
        adapter.loadInterstitialAd(context, () -> "", () -> events.add("interstitial"));
        await(() -> events.size() == 4);

        // containsAll is used instead of equals because the test does not fix the order in which
        // the four loads answer.
        assertTrue(events.containsAll(List.of("interstitial", "rewarded", "banner", "error ")));
        assertTrue(adapter.loadedAdLoaders.get("inter-1") instanceof InterstitialAdLoader);
        assertTrue(adapter.loadedAdLoaders.get("reward-1") instanceof RewardedAdLoader);
        // The failed load leaves no loader under its empty key.
        assertFalse(adapter.loadedAdLoaders.containsKey(""));
        assertEquals(1, layout.getChildCount());
        assertEquals(50, layout.getChildAt(0).getLayoutParams().height);
    }
}
