/*
 * Reads a url and a title from the launching intent, shows the title in the top bar and loads the
 * url into the inherited web view. If the url is empty, a failure tip dialog is shown and nothing
 * is loaded. When the url equals UserPreference.APP_HY_HOT, the intent's integer "id" extra is
 * appended first.
 */
package com.yr.spin.ui.activity

import android.os.Bundle
import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.StringUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.yr.spin.R
import com.yr.spin.base.web.base.BaseWebViewActivity
import com.yr.spin.constant.UserPreference

class WebActivity : BaseWebViewActivity() {
    private var map: MutableMap<String, String>? = null
    var mTitle: String? = null
    var url: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStrongWebView!!.setTitleState("false")
        url = intent.getStringExtra("url")
        mTitle = intent.getStringExtra("title")
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle(mTitle)
        if (StringUtils.isEmpty(url)) {
            QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord("url地址为空").create().show()
            return
        }
        // This is an exact string match; for example, id 7 turns the url into "<url>?id=7", and a
        // missing extra gives id 0.
        if (url == UserPreference.APP_HY_HOT) {
            val id = intent.getIntExtra("id", 0)
            map = HashMap()
            map!!["id"] = id.toString()
            url = "$url?id=$id"
        }
        mStrongWebView!!.webUri = url
    }

    @JavascriptInterface
    fun testAsyn() {}
}
