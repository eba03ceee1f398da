package com.yr.spin.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.yr.spin.ui.activity.home.HotDesActivity;

/**
 * The app's side of the JS bridge of the web pages JsWebActivity shows (DWebView
 * addJavascriptObject, default namespace).
 */
public class JsApi {

    /** The news page asks for the item's detail and comments: HotDesActivity with its "id". */
    @JavascriptInterface
    public void toHotDes(Object id) {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, HotDesActivity.class);
        intent.putExtra("id", Integer.parseInt(String.valueOf(id)));
        activity.startActivity(intent);
    }
}
