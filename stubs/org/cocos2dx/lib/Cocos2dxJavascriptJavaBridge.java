// Stand-in for the cocos2d-x engine's JS bridge: there is no JS engine here, so evalString prints
// the script that the Java side hands to the game.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        System.out.println("JS> " + value);
        return 0;
    }
}
