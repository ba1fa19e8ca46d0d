// Stand-in for com.apkfuns.jsbridge:jsbridge (not served): a minimal JS -> Java bridge. The page
// gets one JS object per registered module whose functions call prompt("jsbridge://module/method?args");
// callJsPrompt parses that message and calls the module's public method of that name.
package com.apkfuns.jsbridge;

import android.net.Uri;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsBridge {

    private static final String TAG = "JsBridge";
    private static final String SCHEME = "jsbridge";
    private static final Map<String, Object> MODULES = new LinkedHashMap<>();

    private final Map<String, Object> mModules;

    private JsBridge(Map<String, Object> modules) {
        mModules = modules;
    }

    /**
     * Registers a module for every bridge loaded later; its public methods taking only Strings are
     * callable from JS as window.&lt;name&gt;.&lt;method&gt;(...).
     */
    public static synchronized void registerModule(String name, Object module) {
        MODULES.put(name, module);
    }

    public static synchronized JsBridge loadModule() {
        return new JsBridge(new LinkedHashMap<>(MODULES));
    }

    public void injectJs(WebView webView) {
        StringBuilder js = new StringBuilder("(function(){function call(m,f,a){return prompt('" + SCHEME
                + "://'+m+'/'+f+'?'+encodeURIComponent(JSON.stringify([].slice.call(a))),'');}");
        for (Map.Entry<String, Object> module : mModules.entrySet()) {
            js.append("window.").append(module.getKey()).append("={");
            for (Method method : module.getValue().getClass().getDeclaredMethods()) {
                if (callable(method)) {
                    js.append(method.getName()).append(":function(){return call('").append(module.getKey())
                            .append("','").append(method.getName()).append("',arguments);},");
                }
            }
            js.append("};");
        }
        webView.evaluateJavascript(js.append("})();").toString(), null);
    }

    /**
     * Answers a prompt of this bridge with the method's result; any other prompt is left to the
     * WebView (false).
     */
    public boolean callJsPrompt(String message, JsPromptResult result) {
        Uri uri = message == null ? null : Uri.parse(message);
        if (uri == null || !SCHEME.equals(uri.getScheme())) return false;
        Object module = mModules.get(uri.getHost());
        String name = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        try {
            JSONArray args = new JSONArray(uri.getQuery() == null ? "[]" : uri.getQuery());
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) values[i] = args.isNull(i) ? null : args.get(i).toString();
            for (Method method : module == null ? new Method[0] : module.getClass().getDeclaredMethods()) {
                if (callable(method) && method.getName().equals(name) && method.getParameterTypes().length == values.length) {
                    Object ret = method.invoke(module, values);
                    result.confirm(ret == null ? "" : ret.toString());
                    return true;
                }
            }
            Log.w(TAG, "no such method: " + message);
        } catch (Exception e) {
            Log.e(TAG, "call failed: " + message, e);
        }
        result.cancel();
        return true;
    }

    public void release() {
        mModules.clear();
    }

    private static boolean callable(Method method) {
        if (!Modifier.isPublic(method.getModifiers()) || Modifier.isStatic(method.getModifiers()) || method.isSynthetic()) {
            return false;
        }
        for (Class<?> type : method.getParameterTypes()) {
            if (type != String.class) return false;
        }
        return true;
    }
}
