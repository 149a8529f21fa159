// Stand-in for the WebView's script engine in the start command (Robolectric's WebView runs no
// script): after each step, the local page each WebView on the screen last loaded runs in Rhino, with
// the Java objects the screen added to the WebView as members of its window, and its window.onload;
// a "javascript:" URL loaded later runs in that page.
package host;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

final class WebPages {
    private static final String ASSETS = "file:///android_asset/";
    private static final Map<WebView, Scriptable> pages = new WeakHashMap<>();
    private static final Map<WebView, String> loaded = new WeakHashMap<>();

    private WebPages() {
    }

    static void run(View view) throws IOException {
        if (view instanceof WebView) run((WebView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) run(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void run(WebView webView) throws IOException {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        if (url == null || url.equals(loaded.put(webView, url))) return;
        Context script = Context.enter();
        try {
            script.setOptimizationLevel(-1); // interpreted: no classes made in the test's class loader
            if (url.startsWith("javascript:") && pages.containsKey(webView)) {
                script.evaluateString(pages.get(webView), url.substring("javascript:".length()), url, 1, null);
            } else if (url.startsWith(ASSETS)) {
                Scriptable window = script.initStandardObjects();
                ScriptableObject.putProperty(window, "window", window);
                Map<String, Object> objects = ReflectionHelpers.getField(shadow, "javascriptInterfaces");
                for (Map.Entry<String, Object> object : objects.entrySet()) {
                    ScriptableObject.putProperty(window, object.getKey(), Context.javaToJS(object.getValue(), window));
                }
                Matcher scripts = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(read(webView, url));
                while (scripts.find()) script.evaluateString(window, scripts.group(1), url, 1, null);
                Object onload = window.get("onload", window);
                if (onload instanceof Function) ((Function) onload).call(script, window, window, new Object[0]);
                pages.put(webView, window);
            }
        } finally {
            Context.exit();
        }
    }

    private static String read(WebView webView, String url) throws IOException {
        try (InputStream in = webView.getContext().getAssets().open(url.substring(ASSETS.length()))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
