/*
 * Checks the 我的 tab of MainActivity for several seeded accounts. It covers the header shown for
 * each audit state and where a tap on it leads, the update check ending in an install intent, the
 * hotline dialog ending in a dial intent, and an avatar change that must reach the server. Every
 * test goes through toMy, which signs in, dismisses the start-up dialogs and switches to the tab.
 * myHubByAuditStatus calls StartFlow.freshInstall before each further account, so sessions do not
 * carry over between them.
 */
package com.yr.spin.ui

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.yr.spin.R
import com.yr.spin.StartFlow
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.MainActivity
import com.yr.spin.ui.activity.ScreenKit
import com.yr.spin.ui.activity.my.PersonalActivity
import com.yr.spin.ui.activity.my.SettlementActivity
import com.yr.spin.ui.fragment.m.MyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ServerState
import java.io.File

/** The 我的 tab and the profile screen. */
@RunWith(RobolectricTestRunner::class)
class MyJobsTest {

    @Before
    fun setUp() = StartFlow.freshInstall()

    /** From the start, signed in as [mobile], on the 我的 tab; the start-up dialogs put away. */
    private fun toMy(mobile: String): MainActivity {
        val main = StartFlow.toMainAs(mobile)
        // Up to three start-up dialogs may appear. dialogWith returns null for one that is not
        // showing, so that dismissal is skipped instead of failing when an account gets fewer
        // dialogs.
        for (later in listOf("稍后再说", "稍后再说", "以后再说")) StartFlow.dialogWith(later)?.let { StartFlow.tap(it.window!!.decorView, later) }
        StartFlow.tapTab(main, "我的")
        return main
    }

    /**
     * Valid only after toMy has switched to the tab; single() fails if the fragment is missing or
     * present twice.
     */
    private fun my(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single().requireView()

    /** The header follows the audit status; under review or refused, a tap explains instead of opening. */
    @Test
    fun myHubByAuditStatus() {
        val passed = toMy(TestSupport.MLC)
        assertTrue(StartFlow.texts(my(passed)).containsAll(listOf("锦程面料有限公司", "编辑企业资料")))
        StartFlow.tap(my(passed), "锦程面料有限公司")
        assertEquals(PersonalActivity::class.java.name, StartFlow.nextIntent().component!!.className)

        StartFlow.freshInstall()
        val review = toMy("13800000004")
        assertTrue(StartFlow.texts(my(review)).containsAll(listOf("彩虹助剂有限公司", "审核中")))
        StartFlow.tap(my(review), "彩虹助剂有限公司")
        // Under review, the tap shows an explanatory dialog instead of starting an activity, so
        // waiting for that dialog is the check.
        TestSupport.waitUntil { StartFlow.dialogWith("资料审核中") != null }

        StartFlow.freshInstall()
        // A fresh user row with a refusal status and opinion is created on the test server. Its
        // mobile is then read back from the users table to sign in, and the opinion text must
        // appear in the dialog the tap opens.
        val rejected = ScreenKit.newUser(fields = arrayOf("status" to "AUDIT_REJECT", "auditOpinion" to "营业执照照片不清晰"))
        val refused = toMy(ServerState.row("users", rejected)!!.get("mobile").asString)
        assertTrue(StartFlow.texts(my(refused)).contains("审核失败"))
        StartFlow.tap(my(refused), "审核失败")
        TestSupport.waitUntil { StartFlow.dialogWith("营业执照照片不清晰") != null }

        StartFlow.freshInstall()
        // This account's header offers 去入驻; tapping its name offers settlement, and 我要入驻 starts
        // SettlementActivity.
        val notIn = toMy("13800000005")
        assertTrue(StartFlow.texts(my(notIn)).contains("去入驻"))
        StartFlow.tap(my(notIn), "新织面料工作室")
        StartFlow.tapInDialog("我要入驻")
        assertEquals(SettlementActivity::class.java.name, StartFlow.nextIntent().component!!.className)

        StartFlow.freshInstall()
        val worker = toMy(TestSupport.WORKER)
        assertTrue(StartFlow.texts(my(worker)).containsAll(listOf("张伟", TestSupport.WORKER)))
    }

    /** 检查更新 asks the server, offers the newer version; 立即更新 fetches it for the installer. */
    @Test
    fun checkForUpdate() {
        val main = toMy(TestSupport.MLC)
        StartFlow.tap(my(main), "检查更新")
        StartFlow.tapInDialog("立即更新")
        val install = StartFlow.nextIntent()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // handed over through the app's FileProvider, as the installer requires from Android 7 on
        assertEquals("content", install.data!!.scheme)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading the content URI through the resolver shows the downloaded file is actually
        // served, not only that the intent is shaped right.
        assertTrue(main.contentResolver.openInputStream(install.data!!)!!.readBytes().isNotEmpty())
    }

    /** 客服电话 lists the server's hotlines; a tap dials the number. */
    @Test
    fun serviceHotline() {
        val main = toMy(TestSupport.MLC)
        StartFlow.tap(my(main), "客服电话")
        StartFlow.tapInDialog("客服电话1")
        val dial = StartFlow.nextIntent()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The number reaches the dialler as a tel: URI, exactly as the server lists it.
        assertEquals("tel:400-800-0001", dial.data.toString())
    }

    /** A worker's avatar: 头像 -> album -> upload; the server keeps the new image. */
    @Test
    fun avatar() {
        val main = toMy(TestSupport.WORKER)
        StartFlow.tap(my(main), "张伟")
        val personal = StartFlow.next() as PersonalActivity
        // The current image is read from the server first, so the wait below can tell an upload
        // apart from the old value.
        val before = OpenPlatApi.getJkxTokenClientService().userInfo().blockingFirst().data.headImage
        StartFlow.tap(personal, "头像")
        StartFlow.tapInDialog("从相册中选择")
        // Choosing the album starts the picker for a result; the test answers that request itself
        // instead of running the picker.
        val request = shadowOf(personal).nextStartedActivityForResult
        assertNotNull(request)
        // A few bytes are written to the activity's cache so the upload has a real, non-empty file
        // to send.
        val file = File(personal.cacheDir, "head.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47)) }
        // path and compressPath both point at the file and isCompressed is set, so either path the
        // screen reads leads to it.
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        // PictureSelector.putIntentResult packs the media list as the picker would return it, and
        // receiveResult delivers it to the pending request.
        shadowOf(personal).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // The upload is asynchronous. Polling userInfo until headImage is non-null and differs
        // from before shows that the server kept a new image.
        TestSupport.waitUntil {
            OpenPlatApi.getJkxTokenClientService().userInfo().blockingFirst().data.headImage.let { it != null && it != before }
        }
    }
}
