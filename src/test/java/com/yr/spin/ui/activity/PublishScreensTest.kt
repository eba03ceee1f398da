/*
 * Publishes content from each posting screen, then reads the row the server stored through
 * ServerState. For products, circle posts, job openings and resumes, the test opens the same
 * screen again in edit mode and checks that the form shows the saved values and sends changes
 * back. Intent extras pick the mode: id 0 with isadd or isAdd true adds, while a real id, or a
 * passed opening, with the flag false edits. Resumes use isc instead. Recycler-based forms are
 * driven by row title through ScreenKit.fill, rowOf and shown, and dialogs are answered by button
 * text with tapDialog.
 */
package com.yr.spin.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.ScreenKit.dialogTexts
import com.yr.spin.ui.activity.ScreenKit.fill
import com.yr.spin.ui.activity.ScreenKit.tapDialog
import com.yr.spin.ui.activity.home.PublishQzActivity
import com.yr.spin.ui.activity.home.PublishWlActivity
import com.yr.spin.ui.activity.home.ReportActivity
import com.yr.spin.ui.activity.my.ProAddActivity
import com.yr.spin.ui.activity.zp.PublishJlActivity
import com.yr.spin.ui.activity.zp.PublishZpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ServerState

/** Add / edit a product, report a factory, circle post, logistics request, job opening, resume. */
@RunWith(RobolectricTestRunner::class)
class PublishScreensTest {

    /**
     * Application context used to build each screen's Intent.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.server()

    @Test
    fun addAndEditAProduct() {
        val id = ScreenKit.newUser()
        // as MyProActivity adds one
        val add = Robolectric.buildActivity(ProAddActivity::class.java,
            Intent(context, ProAddActivity::class.java).putExtra("id", 0).putExtra("isadd", true)).setup().get()
        add.findViewById<EditText>(R.id.mProEtName).setText("弹力牛仔")
        add.findViewById<EditText>(R.id.mProEttips).setText("四面弹")
        // A minimum of 18 and a maximum of 22.5 are entered. The stored productMaxPrice is checked
        // as 22.5.
        add.findViewById<EditText>(R.id.mProEtMin).setText("18")
        add.findViewById<EditText>(R.id.mProEtMax).setText("22.5")
        add.findViewById<EditText>(R.id.mProEtDes).setText("幅宽 145cm")
        // Tapping the first image cell opens the picker for the banner picture.
        ScreenKit.tapRow(add.findViewById(R.id.mProImgRecycle), 0)
        ScreenKit.pick(add, ScreenKit.picture("banner"))
        add.findViewById<View>(R.id.mProSubmit).performClick()
        TestSupport.waitUntil { "提交产品成功" in dialogTexts() }
        tapDialog("确定")
        // The new user's id is the factoryId, so exactly one product must belong to it.
        val product = ServerState.rows("products").single { it.get("factoryId").asInt == id }
        assertEquals(22.5, product.get("productMaxPrice").asDouble, 0.0)
        assertTrue(product.getAsJsonArray("bannerImages")[0].asString.startsWith("upload/"))
        // as ProMSonFragment edits it
        val pid = product.get("id").asInt
        val edit = Robolectric.buildActivity(ProAddActivity::class.java,
            Intent(context, ProAddActivity::class.java).putExtra("id", pid).putExtra("isadd", false)).setup().get()
        val name = edit.findViewById<EditText>(R.id.mProEtName)
        // Waits for the saved name to load, so the new name is typed over the loaded data instead
        // of before it arrives.
        TestSupport.waitUntil { name.text.toString() == "弹力牛仔" }
        name.setText("弹力牛仔 二代")
        edit.findViewById<View>(R.id.mProSubmit).performClick()
        TestSupport.waitUntil { "修改产品成功" in dialogTexts() }
        assertEquals("弹力牛仔 二代", ServerState.row("products", pid)!!.get("productName").asString)
        // The edit changes only the name, so the banner images must come back unchanged.
        assertEquals(product.get("bannerImages"), ServerState.row("products", pid)!!.get("bannerImages"))
    }

    @Test
    fun reportAFactory() {
        val me = ScreenKit.newUser()
        // as FirmDetailActivity reports factory 3
        val a = Robolectric.buildActivity(ReportActivity::class.java,
            Intent(context, ReportActivity::class.java).putExtra("id", 3).putExtra("name", "丰源坯布商行")).setup().get()
        // The factory name from the Intent is shown in the report form.
        assertEquals("丰源坯布商行", a.findViewById<TextView>(R.id.mReportEt).text.toString())
        a.findViewById<EditText>(R.id.mReportReason).setText("以次充好")
        ScreenKit.tapRow(a.findViewById(R.id.mReportRecycle), 0)
        ScreenKit.pick(a, ScreenKit.picture())
        a.findViewById<View>(R.id.mReportSubmit).performClick()
        ScreenKit.awaitToast("举报成功")
        // Exactly one report by this user, carrying factory 3, the typed reason and the one picked
        // picture.
        val report = ServerState.rows("reports").single { it.get("userId").asInt == me }
        assertEquals(3, report.get("factoryId").asInt)
        assertEquals("以次充好", report.get("cause").asString)
        assertEquals(1, report.getAsJsonArray("images").size())
        assertTrue(a.isFinishing)
    }

    @Test
    fun publishAndEditACirclePost() {
        val me = ScreenKit.newUser()
        val a = Robolectric.buildActivity(PublishQzActivity::class.java,
            Intent(context, PublishQzActivity::class.java).putExtra("id", 0).putExtra("isadd", true)).setup().get()
        val form = a.findViewById<RecyclerView>(R.id.mQzRecycle)
        // The type row opens a dialog. The choice "供需交流" is stored as type 2, as checked below.
        ScreenKit.tapRow(form, ScreenKit.rowOf(form, "发布类型"))
        tapDialog("供需交流")
        fill(form, "标题", "求购真丝")
        fill(form, "详细内容", "每月两千米")
        // Lays out every row, so the last row's view holder exists.
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        ScreenKit.layoutAll(form)
        // The last row of the form holds the picture grid.
        val images = form.findViewHolderForAdapterPosition(form.adapter!!.itemCount - 1)!!.itemView
        ScreenKit.tapRow(images.findViewById(R.id.mImgRecycleView), 0)
        ScreenKit.pick(a, ScreenKit.picture(), ScreenKit.picture())
        a.findViewById<View>(R.id.mPublicQzSubmit).performClick()
        ScreenKit.awaitToast("发布成功")
        val post = ServerState.rows("circles").single { it.get("factoryId").asInt == me }
        assertEquals(2, post.get("type").asInt)
        assertEquals("求购真丝", post.get("title").asString)
        assertEquals(2, post.getAsJsonArray("images").size())
        // as QzMSonFragment edits it: the form shows the post, the changed title goes back
        val edit = Robolectric.buildActivity(PublishQzActivity::class.java, Intent(context, PublishQzActivity::class.java)
            .putExtra("id", post.get("id").asInt).putExtra("isadd", false)).setup().get()
        val form2 = edit.findViewById<RecyclerView>(R.id.mQzRecycle)
        // The edit form fills in after loading, so the title is awaited before the type row is
        // read.
        TestSupport.waitUntil { ScreenKit.shown(form2, "标题") == "求购真丝" }
        assertEquals("供需交流", ScreenKit.shown(form2, "发布类型"))
        fill(form2, "标题", "求购真丝双绉")
        edit.findViewById<View>(R.id.mPublicQzSubmit).performClick()
        TestSupport.waitUntil { edit.isFinishing }
        assertEquals("求购真丝双绉", ServerState.row("circles", post.get("id").asInt)!!.get("title").asString)
        // the pictures go back in the order they were shown
        assertEquals(post.getAsJsonArray("images"), ServerState.row("circles", post.get("id").asInt)!!.getAsJsonArray("images"))
    }

    @Test
    fun publishALogisticsRequest() {
        val me = ScreenKit.newUser()
        val a = Robolectric.buildActivity(PublishWlActivity::class.java).setup().get()
        val form = a.findViewById<RecyclerView>(R.id.mWlRecycle)
        // Fills each text row by its title. "1000.5" is checked below as the stored weight.
        for ((title, value) in listOf("物流单标题" to "坯布 1 吨", "装货地点" to "柯桥", "数量" to "20", "重量" to "1000.5",
                "联系电话" to "13512345678", "收货人" to "李四", "收货地址" to "盛泽", "收货人电话" to "13587654321",
                "价格(¥)" to "600", "备注" to "加急"))
            fill(form, title, value)
        // The valid-time dialog is accepted as it opens. The stored validTime is expected to end
        // at " 23:59:59".
        ScreenKit.tapRow(form, ScreenKit.rowOf(form, "有效时间"))
        tapDialog("确定")
        // The choice texts "匹装" and "支付宝" are stored as written in type and payType.
        ScreenKit.tapRow(form, ScreenKit.rowOf(form, "发货类型"))
        tapDialog("匹装")
        ScreenKit.tapRow(form, ScreenKit.rowOf(form, "付款方式"))
        tapDialog("支付宝")
        a.findViewById<View>(R.id.mPublicWlSubmit).performClick()
        TestSupport.waitUntil { "物流发布成功，立即返回" in dialogTexts() }
        val wl = ServerState.rows("logistics").single { it.get("factoryId").asInt == me }
        assertEquals("坯布 1 吨", wl.get("logisticsTitle").asString)
        assertEquals("匹装", wl.get("type").asString)
        assertEquals("支付宝", wl.get("payType").asString)
        assertEquals(1000.5, wl.get("weight").asDouble, 0.0)
        assertTrue(wl.get("validTime").asString.endsWith(" 23:59:59"))
        tapDialog("确定")
        assertTrue(a.isFinishing)
    }

    @Test
    fun postAndEditAJobOpening() {
        // Posted as a user with factoryType "YRJGC".
        val me = ScreenKit.newUser(factoryType = "YRJGC")
        // as MyZpActivity posts one
        val a = Robolectric.buildActivity(PublishZpActivity::class.java,
            Intent(context, PublishZpActivity::class.java).putExtra("id", 0).putExtra("isAdd", true)).setup().get()
        val form = a.findViewById<RecyclerView>(R.id.mZpRecycle)
        fill(form, "职位名称", "定型机挡车工")
        fill(form, "联系电话", "13512345678")
        fill(form, "职位要求", "两年经验")
        // The salary dialog is accepted as it opens, which stores maxMoney 1.0.
        ScreenKit.tapRow(form, ScreenKit.rowOf(form, "薪资范围"))
        tapDialog("确定")
        ScreenKit.tapRow(form, ScreenKit.rowOf(form, "有效时间"))
        tapDialog("确定")
        a.findViewById<View>(R.id.mPublicZpSubmit).performClick()
        TestSupport.waitUntil { "新增成功，立即返回" in dialogTexts() }
        val job = ServerState.rows("recruitments").single { it.get("factoryId").asInt == me }
        assertEquals("定型机挡车工", job.get("positionName").asString)
        assertEquals(1.0, job.get("maxMoney").asDouble, 0.0)
        // as ZpMSonFragment edits it: 有效时间 shows the opening's validTime and goes back as it
        val opening = OpenPlatApi.getJkxTokenClientService().getZpList(1, 20, 1, 1).blockingFirst().data.rows
            .single { it.id == job.get("id").asInt }
        val edit = Robolectric.buildActivity(PublishZpActivity::class.java, Intent(context, PublishZpActivity::class.java)
            .putExtra("id", 0).putExtra("zp", opening).putExtra("isAdd", false)).setup().get()
        val form2 = edit.findViewById<RecyclerView>(R.id.mZpRecycle)
        // The edit form must show the stored validTime unchanged.
        assertEquals(job.get("validTime").asString, ScreenKit.shown(form2, "有效时间"))
        fill(form2, "职位名称", "定型机主操")
        edit.findViewById<View>(R.id.mPublicZpSubmit).performClick()
        TestSupport.waitUntil { "更新成功，立即返回" in dialogTexts() }
        val edited = ServerState.row("recruitments", job.get("id").asInt)!!
        assertEquals("定型机主操", edited.get("positionName").asString)
        // Changing only the position name must leave validTime as it was stored.
        assertEquals(job.get("validTime").asString, edited.get("validTime").asString)
    }

    @Test
    fun workerResume() {
        // A WORKER user owns the resume.
        val me = ScreenKit.newUser(type = "WORKER")
        // as MyQzzActivity starts a new one
        val a = Robolectric.buildActivity(PublishJlActivity::class.java,
            Intent(context, PublishJlActivity::class.java).putExtra("isc", true)).setup().get()
        a.findViewById<EditText>(R.id.mJlName).setText("赵六")
        // The date dialogs and the salary dialog are each accepted as they open.
        a.findViewById<View>(R.id.mJlDay).performClick()
        tapDialog("确定")
        a.findViewById<EditText>(R.id.mJlTel).setText("13512345678")
        a.findViewById<View>(R.id.mJlWorkYear).performClick()
        // "3年" is stored as workAge 3.
        tapDialog("3年")
        a.findViewById<View>(R.id.mJlVTime).performClick()
        tapDialog("确定")
        a.findViewById<EditText>(R.id.mJlQwZw).setText("验布工")
        a.findViewById<View>(R.id.mJlQeMoney).performClick()
        tapDialog("确定")
        a.findViewById<EditText>(R.id.mJlZwjs).setText("细心")
        a.findViewById<View>(R.id.mPublicJlSubmit).performClick()
        TestSupport.waitUntil { "更新成功，立即返回" in dialogTexts() }
        val vitae = ServerState.rows("vitaes").single { it.get("userId").asInt == me }
        assertEquals("赵六", vitae.get("name").asString)
        assertEquals(3, vitae.get("workAge").asInt)
        assertEquals(1.0, vitae.get("maxSalary").asDouble, 0.0)
        // The stored validTime must equal the text the valid-time row shows.
        assertEquals(a.findViewById<TextView>(R.id.mJlVTime).text.toString(), vitae.get("validTime").asString)
        // as MyQzzActivity edits it: the form shows the saved resume
        val edit = Robolectric.buildActivity(PublishJlActivity::class.java,
            Intent(context, PublishJlActivity::class.java).putExtra("isc", false).putExtra("id", vitae.get("id").asInt)).setup().get()
        TestSupport.waitUntil { edit.findViewById<TextView>(R.id.mJlName).text.toString() == "赵六" }
        // The stored workAge comes back displayed as "3年".
        assertEquals("3年", edit.findViewById<TextView>(R.id.mJlWorkYear).text.toString())
    }
}
