package org.cocos2dx.javascript;

import app.config.AppConfig;
import gameserver.GameServer;

import org.cocos2dx.lib.JsbConsole;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * The program's start: Robolectric is the Android host. Its application starts the game-server
 * stand-in and points the SDK at it; the manifest's GameProvider starts the SDK (WoodSdk.init); then
 * AppActivity is launched and the game's JS-to-Java calls are read from standard input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameLauncher.Host.class)
public class GameLauncher {
    /**
     * Runs this class through JUnitCore rather than a test runner, so start() reads the terminal's
     * standard input. The exit code is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(GameLauncher.class);
        for (Failure failure : result.getFailures()) {
            // JUnitCore collects failures without printing them, so their stack traces are printed
            // here.
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host application: the server stand-in is up, then the manifest's providers start as
     * Android starts them (Robolectric does not), so GameProvider starts the SDK.
     */
    public static class Host extends Application {
        public static GameServer server;

        @Override
        public void onCreate() {
            super.onCreate();
            try {
                server = new GameServer();
                // Both base URIs point at the one local server. They are set before the providers
                // below start the SDK.
                AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
                for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(),
                        PackageManager.GET_PROVIDERS).providers) {
                    Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
                }
            } catch (Exception e) {
                // Any failure while starting the server or the providers stops the application
                // from starting, instead of running without the SDK.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("AppActivity started; one call a line: ClassName methodName arg...");
        // The main looper's clock follows the real one.
        long[] last = {System.currentTimeMillis()};
        JsbConsole.run(activity, new BufferedReader(new InputStreamReader(System.in)), System.out, () -> {
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last[0], TimeUnit.MILLISECONDS);
            last[0] = now;
        });
        Host.server.stop();
    }
}
