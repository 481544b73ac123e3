package sdk.callback;

import static delegateimpl.DelegateImplTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adjust.sdk.AdjustAttribution;
import com.zenranor.woodsdk.base.third.WoodThirdService;
import com.zenranor.woodsdk.bean.AdjustAttributionInner;
import com.zenranor.woodsdk.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.config.AppConfig;
import attribution.ThirdService;
import attribution.ThirdServiceImpl;
import delegateimpl.DelegateImpl;
import gameserver.GameServer;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class AccountAndAttributionTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
        new DelegateImpl().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginSaveAndGetGoThroughTheServer() throws Exception {
        AccountService account = ServiceLocator.get(AccountService.class);
        AtomicReference<UserInfo> user = new AtomicReference<>();
        account.login("s1", new LoginCallback() {
            public void onLoginFail(int code, String msg) {
            }

            public void onLoginSuc(UserInfo info) {
                user.set(info);
            }
        });
        // Login replies arrive asynchronously, so the test polls until the callback stores a user.
        await(() -> user.get() != null);
        assertFalse(user.get().getToken().isEmpty());

        AtomicReference<String> result = new AtomicReference<>();
        // A read with the right token must return this saved text below.
        account.saveUserData(user.get().getToken(), user.get().getUid(), "{\"level\":7}", new SaveCallback() {
            public void onSaveFail(int code, String msg) {
                result.set("fail " + code);
            }

            public void onSaveSuc() {
                result.set("saved");
            }
        });
        await(() -> result.get() != null);
        assertEquals("saved", result.get());
        // The same read is made with the login token and with a wrong one; result is cleared each
        // round so the wait sees the new answer.
        for (String token : new String[] {user.get().getToken(), "wrong"}) {
            result.set(null);
            account.requestToken(token, user.get().getUid(), new StringCallback() {
                public void onGetFail(int code, String msg) {
                    result.set("fail " + code);
                }

                public void onGetSuc(String data) {
                    result.set(data);
                }
            });
            await(() -> result.get() != null);
            // The wrong token fails with code 401; the right one returns the saved JSON unchanged.
            assertEquals(token.equals("wrong") ? "fail 401" : "{\"level\":7}", result.get());
        }
    }

    @Test
    public void attributionReachesTheListenersOfWoodThirdService() {
        AtomicReference<List<? extends AdjustAttributionInner>> got = new AtomicReference<>();
        // got::set keeps the list the listener is handed.
        new WoodThirdService().addAdjustListener(got::set);
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic";
        // Two fields are set so that both a string and a number are checked after conversion.
        attribution.costAmount = 1.5;
        // as Adjust reports an attribution change
        ((ThirdServiceImpl) ServiceLocator.get(ThirdService.class)).onAttributionChanged(attribution);
        // Adjust's costAmount arrives as costAmount_d on the first inner attribution.
        assertEquals("Organic", got.get().get(0).network);
        assertEquals(1.5, got.get().get(0).costAmount_d, 0);
    }
}
