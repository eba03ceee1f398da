/*
 * Shows a tab strip over a ViewPager of logistics-service lists, with one child fragment per tab.
 * initData builds the tabs from MyDataUtils and a matching fragment list, which the inner adapter
 * serves by index. initListener then keeps the tab and pager selection in step in both directions.
 * The tab selected first comes from the "position" intent extra.
 */
package com.yr.spin.ui.activity.wl

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.yr.spin.R
import com.yr.spin.base.BaseJackFragment
import com.yr.spin.base.BaseJkxClientActivity
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.fragment.WlMSonFragment
import kotlinx.android.synthetic.main.activity_my_wl.*

class MyWlActivity: BaseJkxClientActivity() {
    // Overwritten inside the fragment loop before it is read, so its initial value never reaches a
    // fragment.
    private var statu=2
    private var mTabEntities: ArrayList<CustomTabEntity>?=null
    private var mNum: Int=0
    private var mPoisition: Int=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wl)
        topbar.setTitle("我的物流服务")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        initData()
        initListener()
    }

    private fun initData() {
        // Index of the tab to select first; it is 0 when the extra is missing.
        mPoisition=intent.getIntExtra("position",0)
        mTabEntities= MyDataUtils.getWlTabList()
        mMyWlTab.setTabData(mTabEntities)
        mMyWlTab.currentTab = mPoisition
        mFragments= ArrayList()
        for (i in 0 until mTabEntities!!.size ){
            // Unary plus does nothing here, so this is i+1 and statuses start at 1; for example,
            // four tabs give fragments with statuses 1, 2, 3 and 4 in tab order.
            statu = +i+1
            //根据statu设置Fragment
            val baseJackFragment = WlMSonFragment().getInstance(statu)
            mFragments!!.add(baseJackFragment)
        }
        // The adapter reads mFragments on demand through !!, so the list must be filled before
        // this assignment.
        mWlViewPager.adapter = WlPageAdapter(baseActivity!!.supportFragmentManager)
        mMyWlTab.setTabData(mTabEntities)
        //设置默认选中的tab
        mMyWlTab.currentTab = mPoisition
        // Keeps up to four pages on each side of the current one alive, so neighbouring tabs'
        // fragments are not torn down while swiping.
        mWlViewPager.offscreenPageLimit = 4
    }

    private var mFragments: ArrayList<BaseJackFragment>? =null

    private fun initListener() {
        mMyWlTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mWlViewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        mWlViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            override fun onPageSelected(position: Int) {
                // Mirrors swipes onto the tab strip so both controls show the same index.
                mMyWlTab.currentTab = position
                mWlViewPager.currentItem = position
            }

            override fun onPageScrollStateChanged(i: Int) {
            }
        })
    }
    private inner class WlPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            // Returns the fragment built in initData instead of creating one, so the indices match
            // the tab order.
            return mFragments!![position]
        }
        override fun getCount(): Int {
            return mFragments!!.size
        }
    }
}
