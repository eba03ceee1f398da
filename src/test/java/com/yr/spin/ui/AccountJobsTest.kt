package com.yr.spin.ui

import android.app.Activity
import android.content.Intent
import android.widget.Switch
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.yr.spin.R
import com.yr.spin.StartFlow
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.MainActivity
import com.yr.spin.ui.activity.login.LoginActivity
import com.yr.spin.ui.activity.login.RegisterFActivity
import com.yr.spin.ui.activity.login.RegisterPOActivity
import com.yr.spin.ui.activity.login.RegisterPTActivity
import com.yr.spin.ui.activity.login.RegisterSActivity
import com.yr.spin.ui.activity.my.PwdActivity
import com.yr.spin.ui.activity.my.SettingActivity
import com.yr.spin.ui.data.CleanDataUtils
import com.yr.spin.utils.USpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import java.io.File

/** Signing in, registering, and the settings of an account. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    @Before
    fun setUp() = StartFlow.freshInstall()

    /** From the start, as a guest: a tap on 我的 leads to the login screen. */
    private fun toLogin(): Activity {
        StartFlow.tapTab(StartFlow.toMain(), "我的")
        return StartFlow.next() as LoginActivity
    }

    /** From the start, signed in as [mobile]: 我的 -> the settings icon, shown for every role. */
    private fun toSettings(mobile: String): Activity {
        val main = StartFlow.toMainAs(mobile)
        StartFlow.dialogWith("稍后再说")?.let { StartFlow.tap(it.window!!.decorView, "稍后再说") }
        StartFlow.tapTab(main, "我的")
        val icon = main.findViewById<android.view.View>(R.id.mMySetting)
        assertTrue(icon.isShown)
        icon.performClick()
        return StartFlow.next() as SettingActivity
    }

    private fun settingTips(setting: Activity, title: String): String {
        val texts = StartFlow.texts(setting)
        return texts[texts.indexOf(title) + 1]
    }

    /** Phone + password; empty phone, a wrong length and a wrong password are refused. */
    @Test
    fun loginWithPhoneAndPassword() {
        val login = toLogin()
        StartFlow.tap(login, "登录")
        assertEquals("请填写手机号", StartFlow.toast())
        StartFlow.type(login, R.id.mLoginTel, "1380000000")
        StartFlow.tap(login, "登录")
        assertEquals("手机号长度不对", StartFlow.toast())
        StartFlow.type(login, R.id.mLoginTel, TestSupport.MLC)
        StartFlow.type(login, R.id.mLoginPwd, "wrong-password")
        StartFlow.tap(login, "登录")
        StartFlow.waitToast("手机号或密码错误")
        assertFalse(USpUtils.getInstance().loginStatu())

        StartFlow.type(login, R.id.mLoginPwd, TestSupport.PASSWORD)
        StartFlow.tap(login, "登录")
        assertEquals(MainActivity::class.java.name, StartFlow.nextIntent().component!!.className)
        assertTrue(USpUtils.getInstance().loginStatu())
        assertEquals("MLC", USpUtils.getInstance().userType)
        assertEquals("锦程面料有限公司", USpUtils.getInstance().userInfo.factoryName)
    }

    /**
     * No WeChat here gives the toast; WeChat's answer to the callback screen signs in, as a
     * guest while the WeChat account is bound to none, and the 绑定账号 login screen then opened
     * does nothing with that old answer. A bound account gets its role's tabs.
     */
    @Test
    fun loginWithWechat() {
        val login = toLogin()
        StartFlow.tap(login, "微信登录")
        assertEquals("您的设备未安装微信客户端", StartFlow.toast())

        StartFlow.wechatAnswers("wx-union-job6")
        val guest = StartFlow.next() as MainActivity
        assertTrue(USpUtils.getInstance().loginWxStatu())
        assertEquals("wx-union-job6", USpUtils.getInstance().wxOpenId)
        StartFlow.tapTab(guest, "圈子")
        StartFlow.tapInDialog("绑定账号")
        val bind = StartFlow.next() as LoginActivity
        repeat(40) { Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle() } // a sign-in's reply would be back
        assertFalse(bind.isFinishing)
        assertNull(shadowOf(bind.application).nextStartedActivity)

        val roles = mapOf(TestSupport.MLC to listOf("首页", "跟单服务", "圈子", "消息", "我的"),
            TestSupport.CHAUFFEUR to listOf("首页", "我的"))
        for ((mobile, tabs) in roles) {
            StartFlow.freshInstall()
            TestSupport.login(mobile)
            OpenPlatApi.getJkxTokenClientService().boundWx("wx-$mobile", 1).blockingFirst()
            StartFlow.freshInstall()
            toLogin()
            StartFlow.wechatAnswers("wx-$mobile")
            assertEquals(mobile, tabs, StartFlow.tabs(StartFlow.next() as MainActivity))
            OpenPlatApi.getJkxTokenClientService().boundWx("", 2).blockingFirst() // unbound again for other tests
        }
    }

    /** 注册 -> a factory type -> the factory form with the SMS code the server sent. */
    @Test
    fun registerFactory() {
        StartFlow.tap(toLogin(), "注册")
        val choose = StartFlow.next() as RegisterSActivity
        StartFlow.tap(choose, "印染加工厂")
        val form = StartFlow.next() as RegisterFActivity
        val mobile = "13811110009"
        StartFlow.type(form, R.id.mFactoryName, "新丰印染厂")
        StartFlow.type(form, R.id.mFactoryPeople, "孙立")
        StartFlow.type(form, R.id.mFactoryTel, mobile)
        StartFlow.type(form, R.id.mFactoryCode, "1")
        StartFlow.type(form, R.id.mFactoryPwd, "12345")
        StartFlow.tap(form, "注册")
        assertEquals("密码长度（6-16）", StartFlow.toast())

        StartFlow.tap(form, "获取验证码")
        TestSupport.waitUntil { ApiServer.smsCode(mobile) != null }
        StartFlow.type(form, R.id.mFactoryCode, ApiServer.smsCode(mobile))
        StartFlow.type(form, R.id.mFactoryPwd, "abc12345")
        StartFlow.tap(form, "注册")
        StartFlow.tapInDialog("确定")
        assertTrue(form.isFinishing)
        val login = OpenPlatApi.getJkxClientService().login(mobile, "abc12345").blockingFirst()
        assertEquals(200, login.code)
        assertEquals("YRJGC", login.data.data.type)
    }

    /** 求职者/司机注册 -> 物流司机 -> phone check -> name, ID, plate and both licence photos. */
    @Test
    fun registerDriver() {
        StartFlow.tap(toLogin(), "注册")
        val choose = StartFlow.next() as RegisterSActivity
        StartFlow.tap(choose, "求职者/司机注册")
        StartFlow.tap(choose, "物流司机")
        val po = StartFlow.next() as RegisterPOActivity
        val mobile = "13711110010"
        StartFlow.type(po, R.id.mPeopleTel, mobile)
        StartFlow.tap(po, "获取验证码")
        TestSupport.waitUntil { ApiServer.smsCode(mobile) != null }
        StartFlow.type(po, R.id.mPeopleCode, ApiServer.smsCode(mobile))
        StartFlow.type(po, R.id.mPeoplePwd, "abc12345")
        StartFlow.tap(po, "下一步")
        val pt = StartFlow.next() as RegisterPTActivity

        StartFlow.type(pt, R.id.mRealName, "黄师傅")
        StartFlow.type(pt, R.id.mRealCode, "33060219800101123")
        StartFlow.tap(pt, "注册")
        assertEquals("身份证号长度不对", StartFlow.toast())
        StartFlow.type(pt, R.id.mRealCode, "330602198001011234")
        StartFlow.type(pt, R.id.mCarCode, "浙D12345")
        StartFlow.tap(pt, "注册")
        assertEquals("请拍摄驾驶证", StartFlow.toast())
        for (slot in listOf("拍摄驾驶证", "拍摄行驶证")) {
            // The picker ignores a second start within 800 ms of the first.
            Thread.sleep(1000)
            StartFlow.tap(pt, slot)
            photoTaken(pt, slot)
        }
        StartFlow.tap(pt, "注册")
        StartFlow.tapInDialog("确定")
        val login = OpenPlatApi.getJkxClientService().login(mobile, "abc12345").blockingFirst()
        assertEquals("CHAUFFEUR", login.data.data.type)
    }

    /** The camera (PictureSelector) hands back a photo to [activity]. */
    private fun photoTaken(activity: Activity, name: String) {
        val request = shadowOf(activity).nextStartedActivityForResult
        val file = File(activity.cacheDir, "$name.png")
        file.writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47))
        val media = LocalMedia().apply {
            path = file.path
            compressPath = file.path
            isCompressed = true
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
    }

    /** Setting -> 登录密码; a mismatch is refused; the change logs out to Login. */
    @Test
    fun changePassword() {
        val mobile = "13800000003"
        val setting = toSettings(mobile)
        StartFlow.tap(setting, "登录密码")
        val pwd = StartFlow.next() as PwdActivity
        StartFlow.type(pwd, R.id.mPwdOld, TestSupport.PASSWORD)
        StartFlow.type(pwd, R.id.mPwdNew, "654321")
        StartFlow.type(pwd, R.id.mPwdNewAgain, "654320")
        StartFlow.tap(pwd, "确认修改")
        assertEquals("两次输入新密码不一致", StartFlow.toast())
        StartFlow.type(pwd, R.id.mPwdNewAgain, "654321")
        StartFlow.tap(pwd, "确认修改")
        StartFlow.tapInDialog("确定")
        assertEquals(LoginActivity::class.java.name, StartFlow.nextIntent().component!!.className)
        assertFalse(USpUtils.getInstance().loginStatu())
        assertEquals(200, OpenPlatApi.getJkxClientService().login(mobile, "654321").blockingFirst().code)
        // Put the seeded password back for the other tests of this run.
        TestSupport.login(mobile, "654321")
        OpenPlatApi.getJkxTokenClientService().changgPwd(TestSupport.PASSWORD, "654321").blockingFirst()
    }

    /** Bind WeChat (WeChat's answer comes to the callback screen), then unbind it. */
    @Test
    fun bindAndUnbindWechat() {
        val setting = toSettings(TestSupport.CHAUFFEUR)
        assertEquals("立即绑定", settingTips(setting, "微信绑定"))
        StartFlow.tap(setting, "微信绑定")
        StartFlow.tapInDialog("立即绑定")
        assertEquals("您的设备未安装微信客户端", StartFlow.toast())

        StartFlow.wechatAnswers("wx-union-job13")
        StartFlow.waitToast("绑定微信成功")
        TestSupport.waitUntil { settingTips(setting, "微信绑定") == "解除绑定" }

        StartFlow.tap(setting, "微信绑定")
        StartFlow.tapInDialog("解除绑定")
        StartFlow.waitToast("解除绑定成功")
        TestSupport.waitUntil { settingTips(setting, "微信绑定") == "立即绑定" }

        // Setting opened again does nothing with WeChat's old answer.
        setting.finish()
        val again = StartFlow.start(Intent(setting, SettingActivity::class.java))
        repeat(40) { Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle() }
        assertEquals("立即绑定", settingTips(again, "微信绑定"))
    }

    /** The do-not-disturb switch is kept by the server, and shown again when Setting is opened again. */
    @Test
    fun doNotDisturb() {
        fun switchOf(setting: Activity) = StartFlow.find(setting.window.decorView, "免打扰设置")!!.let {
            (it.parent as android.view.ViewGroup).let { row -> (0 until row.childCount).map(row::getChildAt) }
        }.filterIsInstance<Switch>().single()
        val setting = toSettings(TestSupport.MLC)
        assertFalse(switchOf(setting).isChecked)
        switchOf(setting).performClick()
        StartFlow.waitToast("设置成功")
        assertEquals(1, OpenPlatApi.getJkxTokenClientService().userInfo().blockingFirst().data.isNODisturbing)
        TestSupport.waitUntil { USpUtils.getInstance().userInfo.isNODisturbing == 1 }
        setting.finish()
        val switch = switchOf(StartFlow.start(setting.intent))
        assertTrue(switch.isChecked)
        switch.performClick()
        TestSupport.waitUntil { OpenPlatApi.getJkxTokenClientService().userInfo().blockingFirst().data.isNODisturbing == 0 }
    }

    /** 清楚缓存 empties the cache and shows the new size. */
    @Test
    fun clearCache() {
        val setting = toSettings(TestSupport.WORKER)
        val cached = File(setting.cacheDir, "page.cache").apply { writeBytes(ByteArray(4096)) }
        StartFlow.tap(setting, "清楚缓存")
        StartFlow.tapInDialog("确定")
        assertFalse(cached.exists())
        assertEquals(CleanDataUtils.getTotalCacheSize(setting), settingTips(setting, "清楚缓存"))
    }

    /** A worker (我的 without its title row) reaches Setting; 退出登录 clears the session and opens Login. */
    @Test
    fun logOut() {
        val setting = toSettings(TestSupport.WORKER)
        StartFlow.tap(setting, "退出登录")
        StartFlow.tapInDialog("确定")
        assertEquals(LoginActivity::class.java.name, StartFlow.nextIntent().component!!.className)
        assertFalse(USpUtils.getInstance().loginStatu())
        assertNull(USpUtils.getInstance().userInfo)
        assertFalse(USpUtils.getInstance().firstApp)
    }
}
