/*
 * Checks ILoginPresenter and the kept session against the test API server. A recording view stores
 * what the presenter reports, and each test waits on the main looper until that record is filled.
 * setUp resets the cached preferences first. The tests cover a good login, a refused login and an
 * unreachable server, token calls before and after signing in, where the session is stored, and a
 * detached view.
 */
package com.yr.spin.network

import com.yr.spin.TestSupport
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.network.service.JkxClientService
import com.yr.spin.ui.mvp.contract.ILoginContract
import com.yr.spin.ui.mvp.model.LoginEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.WxLoginEntity
import com.yr.spin.ui.mvp.presenter.ILoginPresenter
import com.yr.spin.utils.USpUtils
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The rules of the core layer: how a reply is judged, the token, the kept session. */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {

    /** A view that records what the presenter hands it. */
    private class LoginView : ILoginContract.View {
        /**
         * Null means no reply yet; otherwise the pair holds the success flag and the reply, which
         * may be null.
         */
        var login: Pair<Boolean, ApiResponse<LoginEntity>?>? = null
        var userInfo: Pair<Boolean, ApiResponse<UserInfoEntity>?>? = null
        override fun onResponseLogin(isSuccess: Boolean, data: ApiResponse<LoginEntity>?) { login = isSuccess to data }
        override fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?) { userInfo = isSuccess to data }
        override fun onResponseWxLogin(isSuccess: Boolean, data: ApiResponse<WxLoginEntity>?) {}
        override fun showLoading() {}
        override fun hideLoading() {}
        /**
         * Requests run on the io scheduler and replies are delivered on the main looper, so
         * results appear only once waitUntil idles that looper.
         */
        override fun <T> applySchedulers() = ObservableTransformer<T, T> {
            it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    private val loginView = LoginView()
    private val presenter = ILoginPresenter().apply { attachView(loginView) }

    /**
     * Clears the statically cached preferences so a session from an earlier test does not carry
     * over.
     */
    @Before
    fun setUp() = TestSupport.server()

    @Test
    fun successFailAndErrorAreToldApart() {
        presenter.requestLogin(TestSupport.MLC, TestSupport.PASSWORD)
        TestSupport.waitUntil { loginView.login != null }
        assertTrue(loginView.login!!.first)
        assertTrue(loginView.login!!.second!!.msg.isNotEmpty())

        // Reset before each new request so waitUntil waits for the new reply, not the one already
        // recorded.
        loginView.login = null
        presenter.requestLogin(TestSupport.MLC, "wrong-password")
        TestSupport.waitUntil { loginView.login != null }
        assertFalse(loginView.login!!.first)
        assertTrue(loginView.login!!.second!!.msg.isNotEmpty())

        // No server answers at all: onError, with no reply to show.
        val reachable = OpenPlatApi.jkxClientService
        // Nothing listens on port 1, so the call fails with a connection error and the presenter
        // takes its error path.
        OpenPlatApi.jkxClientService = Retrofit.Builder().baseUrl("http://localhost:1/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(JkxClientService::class.java)
        try {
            loginView.login = null
            presenter.requestLogin(TestSupport.MLC, TestSupport.PASSWORD)
            TestSupport.waitUntil { loginView.login != null }
            assertFalse(loginView.login!!.first)
            assertNull(loginView.login!!.second)
        } finally {
            OpenPlatApi.jkxClientService = reachable
        }
    }

    @Test
    fun tokenGoesWithTokenCalls() {
        // No token is kept yet, so the user-info call is expected to fail.
        presenter.requestUserinfo()
        TestSupport.waitUntil { loginView.userInfo != null }
        assertFalse(loginView.userInfo!!.first)

        TestSupport.login(TestSupport.MLC)
        loginView.userInfo = null
        presenter.requestUserinfo()
        TestSupport.waitUntil { loginView.userInfo != null }
        assertTrue(loginView.userInfo!!.first)
        assertEquals(TestSupport.MLC, loginView.userInfo!!.second!!.data.mobile)
    }

    @Test
    fun sessionIsKeptInItsPreferencesFile() {
        val sp = USpUtils.getInstance()
        sp.isLogin = true
        // Being logged in also needs a stored token.
        assertFalse("a login flag without a token is no session", sp.loginStatu())

        TestSupport.login(TestSupport.WORKER)
        // The file name matches the simple name of USpUtils, the name the SPUtils instance is
        // opened under.
        val prefs = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("USpUtils", android.content.Context.MODE_PRIVATE)
        assertEquals(sp.token, prefs.getString("token", null))
        assertTrue(sp.loginStatu())
        assertEquals(TestSupport.WORKER, sp.userInfo.mobile)
    }

    @Test
    fun detachedViewGetsNoReply() {
        presenter.requestLogin(TestSupport.MLC, TestSupport.PASSWORD)
        presenter.detachView()
        // The sleep gives the reply time to arrive. The single idle pass then runs any callback
        // already queued, so a null record shows the detached view got nothing.
        Thread.sleep(500)
        TestSupport.waitUntil { true }
        assertNull(loginView.login)
    }
}
