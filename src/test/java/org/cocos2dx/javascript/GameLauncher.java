package org.cocos2dx.javascript;

import app.config.AppConfig;
import delegateimpl.DelegateImpl;
import gameserver.GameServer;

import org.cocos2dx.lib.JsbConsole;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * The program's start: Robolectric is the Android host. It starts the game-server stand-in and
 * points the SDK at it, creates the application from the manifest and the SDK's modules, launches
 * AppActivity, then reads the game's JS-to-Java calls from standard input.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(GameLauncher.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
        DelegateImpl sdk = new DelegateImpl();
        sdk.init(RuntimeEnvironment.getApplication());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("AppActivity started; one call a line: ClassName methodName arg...");
        // The main looper's clock follows the real one.
        long[] last = {System.currentTimeMillis()};
        JsbConsole.run(activity, new BufferedReader(new InputStreamReader(System.in)), System.out, () -> {
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last[0], TimeUnit.MILLISECONDS);
            last[0] = now;
        });
        server.stop();
    }
}
