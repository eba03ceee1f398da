package com.yr.spin

import android.os.Looper
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.SPUtils
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.utils.USpUtils
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** What the tests share: the stand-in API server, waiting for replies, a signed-in user. */
object TestSupport {

    const val PASSWORD = "123456"
    const val MLC = "13800000001"
    const val WORKER = "13900000001"
    const val CHAUFFEUR = "13700000001"
    const val FOLLOW = "13600000001"

    init {
        ApiServer.start(java.net.URI(UserPreference.HOST).port)
    }

    /**
     * Starts the stand-in API server once per test JVM and forgets the session of an earlier
     * test (the preferences outlive a test: utilcode caches them statically).
     */
    fun server() {
        // utilcode keeps each SPUtils (with the SharedPreferences of the application that made it)
        // in a static map: let it be made again on this test's application
        SPUtils::class.java.getDeclaredField("SP_UTILS_MAP").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        SPUtils.getInstance(USpUtils::class.java.simpleName).clear()
        // FileProvider keeps the storage root it first saw, while each test has its own
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** Runs the main looper until [done] holds: replies come on a worker thread, then the looper. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /** Signs in as LoginActivity does: the token from msg, the user type, the user's info. */
    fun login(mobile: String, password: String = PASSWORD) {
        val login = OpenPlatApi.getJkxClientService().login(mobile, password).blockingFirst()
        check(login.code == 200) { login.msg }
        val sp = USpUtils.getInstance()
        sp.token = login.msg
        sp.userType = login.data.data.type
        sp.userInfo = OpenPlatApi.getJkxTokenClientService().userInfo().blockingFirst().data
        sp.isLogin = true
    }
}
