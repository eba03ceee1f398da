package com.yr.spin

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qmuiteam.qmui.widget.tab.QMUITabView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.yr.spin.constant.UserPreference
import com.yr.spin.ui.activity.MainActivity
import com.yr.spin.utils.USpUtils
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The app as a user meets it: the manifest's launcher, the consent dialog, the screens that follow
 * each tap. Activities are created from the intents the app itself starts.
 */
object StartFlow {

    /** A fresh install: no kept session, no pending events, no screens left from an earlier test. */
    fun freshInstall() {
        TestSupport.server()
        ActivityUtils.finishAllActivities()
        SPUtils.getInstance(USpUtils::class.java.simpleName).clear()
        SPUtils.getInstance().clear()
        // Screens of an earlier test are never destroyed under Robolectric: drop their subscriptions.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    }

    /** Launches the activity the manifest names as launcher, as the home screen does. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    /** Creates, starts and resumes the activity an intent names. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Waits for the next activity the app starts, and opens it. */
    fun next(): Activity = start(nextIntent())

    /** Waits for the next activity the app starts and gives its intent. */
    fun nextIntent(): Intent {
        var intent: Intent? = null
        TestSupport.waitUntil {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    /** From the launcher to MainActivity, agreeing to the first-run terms if they are asked. */
    fun toMain(): MainActivity {
        launch()
        TestSupport.waitUntil {
            shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null ||
                dialogWith("同意并继续") != null
        }
        dialogWith("同意并继续")?.let { tap(it.window!!.decorView, "同意并继续") }
        return next() as MainActivity
    }

    /** Signs in as [mobile] (the way LoginActivity keeps a session) and starts from the launcher. */
    fun toMainAs(mobile: String): MainActivity {
        USpUtils.getInstance().setFirstApp(false)
        TestSupport.login(mobile)
        return toMain()
    }

    /**
     * WeChat hands the app its answer to a sign-in request: the intent WeChat sends to
     * <package>.wxapi.WXEntryActivity, signed as the WeChat SDK checks it.
     */
    fun wechatAnswers(code: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        val resp = SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            this.code = code
            state = "wechat_sdk_demo_test"
        }
        val extras = Bundle().also { resp.toBundle(it) }
        val content = "weixin://sendresp?appid=" + UserPreference.WEIXIN_APPID
        val sdkVersion: Int = com.tencent.mm.opensdk.constants.Build.SDK_INT
        val intent = Intent().setClassName(app.packageName, app.packageName + ".wxapi.WXEntryActivity")
            .putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
        return start(intent)
    }

    /** The tab titles MainActivity shows. */
    fun tabs(main: MainActivity): List<String> {
        val seg = main.findViewById<QMUITabSegment>(R.id.mTabSegment)
        return (0 until seg.tabCount).map { seg.getTab(it).text.toString() }
    }

    /** Taps the main tab titled [title], as a finger does (QMUITabView reacts to a single tap). */
    fun tapTab(main: MainActivity, title: String) {
        val looper = shadowOf(android.os.Looper.getMainLooper())
        looper.idleFor(java.time.Duration.ofMillis(500))
        val index = tabs(main).indexOf(title)
        check(index >= 0) { "no tab $title in ${tabs(main)}" }
        val views = ArrayList<QMUITabView>()
        fun walk(v: View) {
            if (v is QMUITabView) views.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(main.findViewById(R.id.mTabSegment))
        val tab = views[index]
        val t = SystemClock.uptimeMillis()
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5f, 5f, 0))
        looper.idleFor(java.time.Duration.ofMillis(500))
    }

    /** The showing dialog that holds [text], if any. */
    fun dialogWith(text: String): Dialog? {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && find(it.window!!.decorView, text) != null }
    }

    /** Waits for a dialog holding [text] and taps that text in it. */
    fun tapInDialog(text: String) {
        TestSupport.waitUntil { dialogWith(text) != null }
        tap(dialogWith(text)!!.window!!.decorView, text)
    }

    /** Taps the view showing [text] (or the row that holds it). */
    fun tap(root: View, text: String) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        var v: View? = find(root, text) ?: throw AssertionError("no \"$text\" on screen: ${texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: throw AssertionError("\"$text\" cannot be tapped")).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** The shown view whose text is [text]. */
    fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Every text shown under [root], in screen order. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** Types into the EditText with [id]. */
    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<TextView>(id).text = text
    }

    /** The text of the latest toast. */
    fun toast(): String? {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        ShadowToast.getTextOfLatestToast()?.let { return it }
        return ShadowToast.getLatestToast()?.view?.let { texts(it).firstOrNull() }
    }

    /** Waits until the latest toast reads [text]. */
    fun waitToast(text: String) = TestSupport.waitUntil { toast() == text }
}
