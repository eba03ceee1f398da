/*
 * Checks which URL each web screen loads from its intent extras. It reads the URL through the
 * Robolectric shadow of the screen's web view, so no page is fetched. JsWebActivity adds the
 * article id as a query, and it shows a dialog when the URL is empty. WebActivity loads its URL
 * unchanged in an inner web view and puts the title extra in its top bar.
 */
package com.yr.spin.ui.activity

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.yr.spin.R
import com.yr.spin.base.web.StrongWebView
import com.yr.spin.constant.UserPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wendu.dsbridge.DWebView

/** News article in JsWebActivity and a web page in WebActivity. */
@RunWith(RobolectricTestRunner::class)
class WebScreensTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun newsArticleOpensThePageOfItsId() {
        // as HotListActivity starts it
        val intent = Intent(context, JsWebActivity::class.java)
            .putExtra("url", UserPreference.APP_HY_HOT).putExtra("id", 7)
        val activity = Robolectric.buildActivity(JsWebActivity::class.java, intent).setup().get()
        val web = activity.findViewById<DWebView>(R.id.mDWebView)
        // The id extra 7 is appended to the hot-news URL, which gives APP_HY_HOT + "?id=7".
        assertEquals(UserPreference.APP_HY_HOT + "?id=7", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun newsArticleWithoutUrlSaysSo() {
        // The URL extra is an empty string and there is no id, which takes the screen down its
        // path for a missing address.
        val intent = Intent(context, JsWebActivity::class.java).putExtra("url", "")
        Robolectric.buildActivity(JsWebActivity::class.java, intent).setup()
        val tip = ShadowDialog.getLatestDialog()
        // The dialog's text is gathered recursively from its decor view, because the tip text sits
        // in a child view.
        assertTrue(com.yr.spin.StartFlow.texts(tip.window!!.decorView).contains("url地址为空"))
    }

    @Test
    fun webPageLoadsItsUrlUnderItsTitle() {
        val url = UserPreference.REGISTER_URL
        val intent = Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", "用户协议")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val topbar = activity.findViewById<com.qmuiteam.qmui.widget.QMUITopBarLayout>(R.id.topbar)
        assertEquals("用户协议", topbar.topBar.title.toString())
        // The StrongWebView wraps the real WebView. The inner view is looked up by wv_webView
        // inside it, and its last loaded URL is compared unchanged.
        val strong = activity.findViewById<StrongWebView>(R.id.mStrongWebView)
        val web = strong.findViewById<android.webkit.WebView>(R.id.wv_webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }
}
