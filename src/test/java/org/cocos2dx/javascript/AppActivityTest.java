/*
 * Starts AppActivity under the Robolectric host application and feeds one console line through
 * JsbConsole. It checks that a runEvalString call reaches the JS side and is echoed with a JS>
 * prefix.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.JsbConsole;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameLauncher.Host.class)
public class AppActivityTest {
    @Test
    public void runEvalStringReachesTheBridge() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The JS evaluation is reported on standard output, so output goes to a buffer until the
        // finally block restores it.
        System.setOut(new PrintStream(printed, true));
        try {
            // The line names a class, a static method and its quoted argument; idling the main
            // looper after it runs anything the call posted.
            JsbConsole.run(activity, new BufferedReader(new StringReader(
                    "org.cocos2dx.javascript.AppActivity runEvalString \"window.x=1\"\n")),
                    System.out, ShadowLooper::idleMainLooper);
        } finally {
            System.setOut(out);
            GameLauncher.Host.server.stop();
        }
        assertTrue(printed.toString(), printed.toString().contains("JS> window.x=1"));
    }
}
