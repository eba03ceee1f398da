/*
 * Shows a web page in a DWebView, with a back button in the top bar and a title that follows the
 * page's own title. The address comes from the "url" extra. An empty address shows a tip dialog
 * and returns before the web view is configured. Before loading, the chrome client and a JsApi
 * object are attached, so page titles and JavaScript calls reach native code.
 */
package com.yr.spin.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.blankj.utilcode.util.StringUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.yr.spin.R
import com.yr.spin.base.BaseJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.utils.JsApi
import kotlinx.android.synthetic.main.activity_agent_web.*
import wendu.dsbridge.DWebView

class JsWebActivity : BaseJkxClientActivity() {

    var url:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_web)
        url=intent!!.getStringExtra("url")
        topbar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }
        })
        topbar.setTitle("详情")
        // The web view stays unconfigured on this path, and the activity remains open behind the
        // tip dialog.
        if (StringUtils.isEmpty(url)){
            QMUITipDialog.Builder(this)
                    .setIconType(3)
                    .setTipWord("url地址为空")
                    .create().show()
            return
        }

        // For example, an "id" extra of 5 turns APP_HY_HOT into APP_HY_HOT + "?id=5"; a missing id
        // gives "?id=0".
        if (url!!.equals(UserPreference.APP_HY_HOT)){
            val id = intent.getIntExtra("id",0)
            url = url+"?id="+id
        }

        (mDWebView as DWebView).setWebChromeClient(mWebChromeClient)
        (mDWebView as DWebView).addJavascriptObject(JsApi(), null)
        (mDWebView as DWebView).loadUrl(url)
    }

    /**
     * Replaces the fixed "详情" title with the title reported by the loaded page.
     */
    protected var mWebChromeClient: WebChromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(webView: WebView, title: String) {
            super.onReceivedTitle(webView, title)
            var setTitle= title
            if (findViewById<QMUITopBarLayout>(R.id.topbar)!=null&&!TextUtils.isEmpty(setTitle)){
                // A 14-character title becomes its first 10 characters plus "...", which is 13
                // characters in all.
                if (setTitle.length>10){
                    setTitle = setTitle.substring(0,10)
                    setTitle +="..."
                }
            }
            // Runs even for an empty title, which then clears the top bar title.
            findViewById<QMUITopBarLayout>(R.id.topbar).setTitle(setTitle)

        }

        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
        }
    }

}
