// Stand-in for the game's JS side: each line of input is one jsb.reflection.callStaticMethod call,
// `ClassName methodName arg...`, with "quoted" strings, ints (longs), floats and true/false. A Context or
// Activity parameter gets the running activity. Prints the result, or an error line, and goes on.
package org.cocos2dx.lib;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsbConsole {
    private static final Pattern TOKEN = Pattern.compile("\"((?:\\\\.|[^\"\\\\])*)\"|(\\S+)");

    /**
     * Runs the calls of {@code in} on the GL thread until the end of input, and a second more for
     * what they set going. Meanwhile this thread keeps running the main looper through {@code idle}.
     */
    public static void run(Activity activity, BufferedReader in, PrintStream out, Runnable idle) throws Exception {
        Thread input = new Thread(() -> {
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        String js = line;
                        ((Cocos2dxActivity) activity).runOnGLThread(() -> out.println(call(activity, js)));
                        Cocos2dxActivity.waitForGLThread();
                    }
                }
            } catch (Exception e) {
                out.println("error: " + e);
            }
        }, "JsInput");
        input.start();
        long end = Long.MAX_VALUE;
        while (System.currentTimeMillis() < end) {
            idle.run();
            Thread.sleep(10);
            if (end == Long.MAX_VALUE && !input.isAlive()) {
                end = System.currentTimeMillis() + 1000;
            }
        }
        Cocos2dxActivity.waitForGLThread();
    }

    /**
     * Unlike jsb.reflection.callStaticMethod, which takes a slash-separated class name and an
     * explicit JNI signature, this takes a dotted class name and no signature. It tries each
     * public static method of that name in getMethods() order and calls the first one whose
     * parameters all the tokens convert to.
     */
    static String call(Activity activity, String line) {
        List<String> tokens = new ArrayList<>();
        List<Boolean> quoted = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            quoted.add(m.group(1) != null);
            tokens.add(m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2));
        }
        if (tokens.size() < 2) {
            return "error: expected: ClassName methodName arg...";
        }
        Class<?> cls;
        try {
            cls = Class.forName(tokens.get(0));
        } catch (ClassNotFoundException e) {
            return "error: class not found: " + tokens.get(0);
        }
        boolean named = false;
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(tokens.get(1)) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            named = true;
            Object[] args = convert(activity, method.getParameterTypes(), tokens.subList(2, tokens.size()),
                    quoted.subList(2, quoted.size()));
            if (args == null) {
                continue;
            }
            try {
                Object result = method.invoke(null, args);
                return method.getReturnType() == void.class ? "=> undefined" : "=> " + result;
            } catch (InvocationTargetException e) {
                return "error: " + e.getCause();
            } catch (Exception e) {
                return "error: " + e;
            }
        }
        return named ? "error: no overload of " + tokens.get(1) + " takes these arguments"
                : "error: no static method " + tokens.get(1) + " in " + cls.getName();
    }

    private static Object[] convert(Activity activity, Class<?>[] types, List<String> tokens, List<Boolean> quoted) {
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            // A Context or Activity parameter gets the running activity without using a token,
            // which a call from the JS side cannot pass in cocos2d-x.
            if (type.isInstance(activity)) {
                args[i] = activity;
                continue;
            }
            if (next >= tokens.size()) {
                return null;
            }
            String token = tokens.get(next);
            boolean isString = quoted.get(next++);
            try {
                if (type == String.class) {
                    args[i] = isString || !token.equals("null") ? token : null;
                } else if (isString) {
                    return null;
                } else if (type == int.class || type == Integer.class) {
                    args[i] = Integer.parseInt(token);
                } else if (type == long.class || type == Long.class) {
                    args[i] = Long.parseLong(token);
                } else if (type == float.class || type == Float.class) {
                    args[i] = Float.parseFloat(token);
                } else if ((type == boolean.class || type == Boolean.class)
                        && (token.equals("true") || token.equals("false"))) {
                    args[i] = Boolean.parseBoolean(token);
                } else {
                    return null;
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return next == tokens.size() ? args : null;
    }
}
