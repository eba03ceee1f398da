/*
 * Drives each form screen with empty or malformed input and checks the toast it shows, covering
 * both the screen's own checks and the server's refusals. The open helper builds each activity
 * with Robolectric, using either the Intent a test passes or a plain one for that class. The type
 * helper fills an EditText, and says taps a button, waits for the expected toast and asserts the
 * screen is still open. Each test first calls ScreenKit.newUser with the user type or fields it
 * needs. The steps on one screen run in order: each step fills the field that was just refused, so
 * the next tap stops at the following empty field.
 */
package com.yr.spin.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.ui.activity.ScreenKit.awaitToast
import com.yr.spin.ui.activity.ScreenKit.fill
import com.yr.spin.ui.activity.gd.CommentActivity
import com.yr.spin.ui.activity.gd.GdServiceFinishActivity
import com.yr.spin.ui.activity.gd.GdUpdateActivity
import com.yr.spin.ui.activity.home.HotDesActivity
import com.yr.spin.ui.activity.home.MassFirPriceActivity
import com.yr.spin.ui.activity.home.PublishQzActivity
import com.yr.spin.ui.activity.home.PublishWlActivity
import com.yr.spin.ui.activity.home.ReportActivity
import com.yr.spin.ui.activity.home.SelectFirmActivity
import com.yr.spin.ui.activity.my.CTelKfActivity
import com.yr.spin.ui.activity.my.FAddressActivity
import com.yr.spin.ui.activity.my.FeedBackActivity
import com.yr.spin.ui.activity.my.MainBusinessActivity
import com.yr.spin.ui.activity.my.ProAddActivity
import com.yr.spin.ui.activity.my.RecommendActivity
import com.yr.spin.ui.activity.my.SettlementActivity
import com.yr.spin.ui.activity.my.TelActivity
import com.yr.spin.ui.activity.my.VipActivity
import com.yr.spin.ui.activity.zp.PublishJlActivity
import com.yr.spin.ui.activity.zp.PublishZpActivity
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The input checks the wave-2 forms make before sending, and the server's refusals they show. */
@RunWith(RobolectricTestRunner::class)
class FormRulesTest {

    /**
     * Application context used for the default Intent in open and for the explicit Intents the
     * tests build.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs TestSupport.server() before every test in this class, ahead of any user being created.
     */
    @Before
    fun setUp() = TestSupport.server()

    /**
     * setup() takes the activity through create, start, resume and visible before it is returned.
     * When intent is null, a bare explicit Intent for A is made, so screens that read extras must
     * be handed a full Intent.
     */
    private inline fun <reified A : Activity> open(intent: Intent? = null): A =
        Robolectric.buildActivity(A::class.java, intent ?: Intent(context, A::class.java)).setup().get()

    /**
     * An id that is not in the current layout yields null, and setText then fails the test.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Tapping [button] shows [toast], and the screen stays. */
    private fun Activity.says(button: Int, toast: String) {
        // performClick runs the click listener at once on the test thread.
        findViewById<View>(button).performClick()
        // The toast may come from the screen's own check or later from a server answer, so the
        // helper waits for it instead of reading it once.
        awaitToast(toast)
        // If the screen were finishing, the form would have been sent or closed instead of
        // refused.
        assertFalse(isFinishing)
    }

    @Test
    fun profileForms() {
        // Every screen in this test runs as a user whose status field is set to NOT_AUTH.
        ScreenKit.newUser(fields = arrayOf("status" to "NOT_AUTH"))
        open<TelActivity>().run {
            // The code checks run in three steps. With no code typed, the empty check fires first.
            // Seven digits hit the length rule. Six digits pass both local checks, so the refusal
            // comes from the server.
            says(R.id.mTelNext, "请输入验证码")
            type(R.id.mTelCode, "1234567"); says(R.id.mTelNext, "验证码长度必须小于6")
            type(R.id.mTelCode, "123456"); says(R.id.mTelNext, "验证码错误") // the server's answer
        }
        open<CTelKfActivity>().run {
            type(R.id.mkfTel, ""); says(R.id.mKfSubmit, "请输入厂商客服电话")
            // "0575-8100" has 9 characters. It passes the empty check but fails the length check.
            type(R.id.mkfTel, "0575-8100"); says(R.id.mKfSubmit, "厂商客服电话长度不对")
        }
        open<MainBusinessActivity>().run { type(R.id.mMainBusinessEt, ""); says(R.id.mMainBusinessSubmit, "请输入主营业务") }
        open<RecommendActivity>().run { type(R.id.mRecommendEt, ""); says(R.id.mRecommendSubmit, "请输入厂商介绍") }
        // No area is picked on the wheel, so the area check is the first to fire.
        open<FAddressActivity>().run { says(R.id.mCsAdSubmit, "请选择省市区县") }
        open<FeedBackActivity>().run {
            // Title, content and picture are checked in that order. Filling one field moves the
            // refusal on to the next. No picture is ever picked, so the last tap stops at the
            // picture.
            says(R.id.mFeedSubmit, "请输入标题")
            type(R.id.mFeedTitle, "标题"); says(R.id.mFeedSubmit, "请输入您反馈的意见或者建议")
            type(R.id.mFeedCancal, "内容"); says(R.id.mFeedSubmit, "请选择需要上传图片")
        }
        open<SettlementActivity>().run {
            says(R.id.mNowSettlement, "请输入企业名称")
            // All four company text fields are filled, so the remaining refusal is the missing
            // front ID photo.
            type(R.id.mQyName, "企业"); type(R.id.mQyFr, "法人"); type(R.id.mQyTel, "13500000000"); type(R.id.mQyIdCode, "3301")
            says(R.id.mNowSettlement, "请添加身份证正面")
            // the personal form asks with its own hints
            findViewById<View>(R.id.mGrSettle).performClick()
            // Each later line blanks the next field explicitly and fills the one just refused, so
            // every tap hits exactly one missing field.
            type(R.id.mGrName, ""); says(R.id.mNowSettlement, "请输入姓名")
            type(R.id.mGrName, "个人"); type(R.id.mGrFr, ""); says(R.id.mNowSettlement, "请输入负责人姓名")
            type(R.id.mGrFr, "我"); type(R.id.mGrTel, ""); says(R.id.mNowSettlement, "请输入手机号码")
            type(R.id.mGrTel, "13500000000"); type(R.id.mGrIdCode, ""); says(R.id.mNowSettlement, "请输入身份证号")
        }
        // Tapped before any plan is chosen.
        open<VipActivity>().run { says(R.id.mVipSub, "请选择购买类型") }
    }

    @Test
    fun publishForms() {
        ScreenKit.newUser()
        // id 0 with isadd true opens the screen as an empty add form.
        open<ProAddActivity>(Intent(context, ProAddActivity::class.java).putExtra("id", 0).putExtra("isadd", true)).run {
            says(R.id.mProSubmit, "请输入产品名称")
            // Name, tips and a price range of 1 to 2 are filled, leaving the description as the
            // first gap.
            type(R.id.mProEtName, "名"); type(R.id.mProEttips, "简"); type(R.id.mProEtMin, "1"); type(R.id.mProEtMax, "2")
            says(R.id.mProSubmit, "请输入详细介绍信息")
            type(R.id.mProEtDes, "详"); says(R.id.mProSubmit, "请选择产品图")
        }
        // Opened for factory id 3 with its name, as the report screen expects.
        open<ReportActivity>(Intent(context, ReportActivity::class.java).putExtra("id", 3).putExtra("name", "丰源坯布商行")).run {
            says(R.id.mReportSubmit, "请输入您举报的原因")
            type(R.id.mReportReason, "原因"); says(R.id.mReportSubmit, "请选择需要上传图片")
        }
        open<PublishQzActivity>(Intent(context, PublishQzActivity::class.java).putExtra("id", 0).putExtra("isadd", true)).run {
            says(R.id.mPublicQzSubmit, "请选择发布类型")
        }
        // Opened with the default Intent and no extras.
        open<PublishWlActivity>().run {
            // The form's rows live in this RecyclerView. fill is given the row's title and the
            // value to enter.
            val form = findViewById<RecyclerView>(R.id.mWlRecycle)
            says(R.id.mPublicWlSubmit, "请输入物流单标题")
            fill(form, "物流单标题", "t"); fill(form, "装货地点", "a"); says(R.id.mPublicWlSubmit, "请选择发货类型")
        }
        // This screen is flagged with isAdd, capital A, unlike the isadd key the product and
        // circle screens read.
        open<PublishZpActivity>(Intent(context, PublishZpActivity::class.java).putExtra("id", 0).putExtra("isAdd", true)).run {
            val form = findViewById<RecyclerView>(R.id.mZpRecycle)
            says(R.id.mPublicZpSubmit, "请填写职位名称")
            fill(form, "职位名称", "工"); says(R.id.mPublicZpSubmit, "请选择薪资范围")
        }
        // factoryType "MLC" is passed; no description is entered before the tap.
        open<MassFirPriceActivity>(Intent(context, MassFirPriceActivity::class.java).putExtra("factoryType", "MLC")).run {
            says(R.id.mSelctCs, "请详细描述一下您的询价内容")
        }
        open<SelectFirmActivity>(Intent(context, SelectFirmActivity::class.java).putExtra("content", "询价").putExtra("factoryType", "MLC")).run {
            says(R.id.mSelectMassPrice, "请选择需要询价的公司")
        }
        open<HotDesActivity>(Intent(context, HotDesActivity::class.java).putExtra("id", 1)).run {
            // The comment box is submitted through the keyboard's search action rather than a
            // button, so says does not fit here. The action fires with the box still empty.
            findViewById<EditText>(R.id.mHotAppise).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            awaitToast("请输入评论内容")
        }
    }

    @Test
    fun workerAndServiceForms() {
        // A WORKER user is needed for the resume screen.
        ScreenKit.newUser(type = "WORKER")
        open<PublishJlActivity>(Intent(context, PublishJlActivity::class.java).putExtra("isc", true)).run {
            says(R.id.mPublicJlSubmit, "请输入姓名")
            // The birthday is set as text directly, skipping its date dialog.
            type(R.id.mJlName, "名"); findViewById<android.widget.TextView>(R.id.mJlDay).text = "1990-01-01"
            // "1351234" has 7 characters. It passes the empty check and fails the length check.
            type(R.id.mJlTel, "1351234"); says(R.id.mPublicJlSubmit, "联系电话长度不对")
            // The remaining fields are set before the next tap, so the phone format is the only
            // refusal left.
            listOf(R.id.mJlWorkYear to "3年", R.id.mJlQwZw to "挡车工", R.id.mJlQeMoney to "5000", R.id.mJlZwjs to "熟练")
                .forEach { (id, text) -> findViewById<android.widget.TextView>(id).text = text }
            // "135-1234-56" has 11 characters, the same length as 13512345678, so the length rule
            // passes and the dashes fail the format rule.
            type(R.id.mJlTel, "135-1234-56"); says(R.id.mPublicJlSubmit, "联系电话格式不对")
        }
        // The two order screens below run as a FOLLOW user and both use order 6.
        ScreenKit.newUser(type = "FOLLOW")
        open<GdUpdateActivity>(Intent(context, GdUpdateActivity::class.java).putExtra("orderId", 6)).run {
            says(R.id.mEnSubmit, "请简单描述一下您更新状态的主要内容")
            type(R.id.mGdTitle, "t"); says(R.id.mEnSubmit, "请输入印染厂的最新状态")
            type(R.id.mGdContent, "c"); says(R.id.mEnSubmit, "请选择需要上传图片")
        }
        open<GdServiceFinishActivity>(Intent(context, GdServiceFinishActivity::class.java).putExtra("orderId", 6)).run {
            // The quantity is checked first, then the total fee. Values of "1" for both pass the
            // local checks.
            says(R.id.mCommSub, "请输入成品的数量")
            type(R.id.mGdNum, "1"); says(R.id.mCommSub, "请输入总的染费费用")
            type(R.id.mGdPrice, "1"); says(R.id.mCommSub, "无权查看该订单") // the server: not this follower's order
        }
        // Replaces the FOLLOW user with the TestSupport.MLC login before the rating screen opens.
        TestSupport.login(TestSupport.MLC)
        // follow order 7 was rated already: the server refuses, the screen says why
        open<CommentActivity>(Intent(context, CommentActivity::class.java).putExtra("orderId", 7)).run {
            says(R.id.mCommSub, "您已评价过该订单")
        }
    }
}
