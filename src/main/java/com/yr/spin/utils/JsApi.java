package com.yr.spin.utils;

/**
 * The app's side of the JS bridge of the web pages JsWebActivity shows (DWebView
 * addJavascriptObject, default namespace).
 */
public class JsApi {
}
