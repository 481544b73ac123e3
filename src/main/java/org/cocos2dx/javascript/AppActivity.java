package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zenranor.woodsdk.base.pay.bean.WoodClientParamBean;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the managers start. createOrder and runEvalString read it, so they need
        // onCreate to have run.
        app = this;
        LogManager.getInstance().init(this);
        BillingManager.getInstance().initPaying();
    }

    /** The game's event log: JS reaches LogManager here. */
    public static void addLog(int platform, String action, String json) {
        LogManager.getInstance().addLog(platform, action, json);
    }

    /** The game's purchase: JS reaches BillingManager here; 1 when the order is handed on. */
    public static int createOrder(String productId, String busOrderId, String uid, String attach) {
        // The bean takes busOrderId, uid and attach in that order, and productId is passed on its
        // own.
        return BillingManager.getInstance().createOrder(app, new WoodClientParamBean(busOrderId, uid, attach), productId);
    }

    /** Hands a script to the game; the engine runs it on its GL thread. */
    public static void runEvalString(final String js) {
        // evalString runs later on the engine's GL thread, not on the caller's thread.
        app.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
    }
}
