package org.cocos2dx.javascript;

import org.cocos2dx.lib.JsbConsole;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The program's start: Robolectric is the Android host. It creates the application from the
 * manifest, launches AppActivity, then reads the game's JS-to-Java calls from standard input.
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
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("AppActivity started; one call a line: ClassName methodName arg...");
        JsbConsole.run(activity, new BufferedReader(new InputStreamReader(System.in)), System.out,
                ShadowLooper::idleMainLooper);
    }
}
