/*
 * Shows the user's order-following services as tabs, one pre-built GdMSonFragment per tab, each
 * created with the status that statusOfTab gives its index. The tab strip and ViewPager follow
 * each other through their selection listeners, and the starting tab comes from the position
 * extra. Pull-to-refresh and load-more adjust page and ask the presenter for the list with the
 * status of the shown page, while cancel and price-confirm results are reported by toast.
 */
package com.yr.spin.ui.activity.gd

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.yr.spin.R
import com.yr.spin.base.BaseJackFragment
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.fragment.GdMSonFragment
import com.yr.spin.ui.mvp.contract.IGdMContract
import com.yr.spin.ui.mvp.model.GdDEntity
import com.yr.spin.ui.mvp.presenter.IGdMPresenter
import kotlinx.android.synthetic.main.activity_my_g_d.*

class MyGDActivity : BaseMvpJkxClientActivity<IGdMContract.View,IGdMPresenter>(), IGdMContract.View{

    // Page number starting at 1: refresh resets it to 1 and load-more raises it by one, with size
    // items per request.
    private var page: Int = 1
    private var size: Int = 20
    private var statu:Int = 2 //订单状态
    private var mobile: String? = null //手机号
    private var factoryId: Int? = null //工厂id

    private var mTabEntities: ArrayList<CustomTabEntity>? = null
    private var mPoisition:Int = 0
    private var mFragments:ArrayList<BaseJackFragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_g_d)

        topbar.setTitle("我的跟单服务")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        initData()
        initListener()

    }

    override fun createPresenter(): IGdMPresenter {
        return IGdMPresenter()
    }

    private fun initData() {
        // Position 0 stays 0 and any positive value is shifted by one, so position 1 opens tab
        // index 2 and index 1 cannot be reached this way.
        mPoisition = intent.getIntExtra("position",0)
        if (mPoisition>0){
            mPoisition += 1
        }
        mTabEntities = MyDataUtils.getGdTabList()
        mMyGdTab!!.setTabData(mTabEntities)
        mMyGdTab!!.currentTab = mPoisition
        mFragments = ArrayList()
        for (index in 0 until mTabEntities!!.size){
            statu = statusOfTab(index)
            // After this loop, statu holds the last tab's status; loadData maps the shown tab again.
            mFragments!!.add(GdMSonFragment().getInstance(statu))
        }
        // Relies on baseActivity being non-null at this point.
        mGdViewPager.adapter = GdPageAdapter(baseActivity!!.supportFragmentManager)
        mMyGdTab.setTabData(mTabEntities)
        mMyGdTab.currentTab = mPoisition
        mGdViewPager!!.currentItem = mPoisition
        mGdViewPager!!.isSelected = false
        // Keeps up to seven pages alive on each side of the shown one, so switching tabs does not
        // rebuild those fragments.
        mGdViewPager.offscreenPageLimit = 7
    }

    private fun initListener() {
        mMyGdTab!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab taps move the pager; onPageSelected does the reverse for swipes.
                mGdViewPager!!.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        //下拉刷新
        mMyGdSmart.setOnRefreshListener {
            page = 1
            loadData() //更新数据
        }
        //加载更多
        mMyGdSmart.setOnLoadMoreListener {
            page += 1
            loadData()
        }

        mGdViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mMyGdTab!!.setCurrentTab(position)
                mGdViewPager!!.currentItem = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun loadData(){
        // Status is recomputed from the shown page, so a refresh on page index 4 requests status
        // 6.
        statu = statusOfTab(mGdViewPager.currentItem)
        mPresenter.requestGdList(page,size,statu)
    }

    // Maps tab index to status. Index 4 jumps to 6, so status 5 has no tab. Tabs beyond index 6
    // share status 8.
    private fun statusOfTab(index: Int): Int {
        return when(index){
            0->1
            1->2
            2->3
            3->4
            4->6
            5->7
            else->8
        }
    }


    override fun onGDList(isSuccess: Boolean, data: ApiResponse<GdDEntity>?) {
    }

    override fun onGDCancel(isSuccess: Boolean, data: ApiResponse<String>?) {
        // Shows the server's msg, or the fallback toast when the response is null; isSuccess is
        // not read.
        data?.let {
            ToastUtils.showShort(data.msg)
        }?: ToastUtils.showShort("取消失败，请重新取消")
    }

    override fun onGDSurePrice(isSuccess: Boolean, data: ApiResponse<String>?) {
        data?.let {
            ToastUtils.showShort(data.msg)
        }?: ToastUtils.showShort("确认失败，请重新确认")
    }


    // Serves the fragments built in initData by position, with one page per tab.
    private inner class GdPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return  mFragments!![position]
        }

        override fun getCount(): Int {
            return mFragments!!.size
        }

    }

}
