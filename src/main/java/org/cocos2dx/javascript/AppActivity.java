package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
    }

    /** Hands a script to the game; the engine runs it on its GL thread. */
    public static void runEvalString(final String js) {
        app.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
    }
}
