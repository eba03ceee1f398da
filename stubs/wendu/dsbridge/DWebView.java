/*
 * Stand-in for DSBridge's DWebView (not served): a WebView whose page can call the methods of
 * the objects added with addJavascriptObject, under the object's namespace.
 */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Exposes the object's @JavascriptInterface methods to the page as window.&lt;namespace&gt; ("api" when none is given). */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptObject(Object object, String namespace) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(object, namespace == null || namespace.isEmpty() ? "api" : namespace);
    }
}
