/*
 * Shows a set of status pages in a tabbed pager, with a close button and a button that opens
 * ProAddActivity. initData reads the tab list and builds one ProMSonFragment per tab with a status
 * code chosen by tab index. It then sets the pager adapter, and initListener wires the buttons and
 * keeps tab and pager selection in step. initData runs first because ProPageAdapter reads
 * mFragments with non-null assertions.
 */
package com.yr.spin.ui.activity.my

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.yr.spin.R
import com.yr.spin.base.BaseJackFragment
import com.yr.spin.base.BaseJkxClientActivity
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.fragment.ProMSonFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_pro.*

class MyProActivity : BaseJkxClientActivity() {

    private var mTabEntities: ArrayList<CustomTabEntity>? = null
    // Status code handed to each page; it starts at 2 and is overwritten for each tab in initData.
    private var statu = 2
    private var mPoisition = 0
    private var mFragments:  ArrayList<BaseJackFragment>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_pro)
        initData()
        initListener()
    }

    private fun initData(){

        mTabEntities = MyDataUtils.getProTabList()
        mProTab.setTabData(mTabEntities)
        mProTab.currentTab = 0

        mFragments = ArrayList()

        // One page per tab entry, so the page count always equals the tab count.
        for (index in mTabEntities!!.indices){

            // Indexes 0, 1 and 2 map to status 2, 3 and 5. Any later index matches no branch and
            // reuses the last value, so a fourth tab would also get 5.
            when(index){

                0-> statu = 2
                1-> statu = 3
                2-> statu = 5
            }

            // Pages are added in tab order, so page n belongs to tab n.
            mFragments!!.add(ProMSonFragment().getInstance(statu))
        }

        mProViewPager.adapter = ProPageAdapter(baseActivity!!.supportFragmentManager)
        mProTab.setTabData(mTabEntities)
        mProTab.currentTab = 0
        // Keeps up to four pages on either side of the current one alive, so a small tab set is
        // not rebuilt while swiping.
        mProViewPager.offscreenPageLimit = 4

    }

    private fun initListener(){

        mProClose.setOnClickListener(View.OnClickListener {

            finish()
        })

        mMyProAdd.setOnClickListener(View.OnClickListener {

            // Opens ProAddActivity with id 0 and the isadd flag set to true.
            startActivity(Intent(this@MyProActivity,ProAddActivity::class.java)
                    .putExtra("id",0).putExtra("isadd",true))

        })

        mProTab.setOnTabSelectListener(object : OnTabSelectListener {

            // Tapping tab n moves the pager to page n.
            override fun onTabSelect(position: Int) {

                mProViewPager.currentItem = position

            }

            override fun onTabReselect(position: Int) {
            }
        })

        mProViewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping to page n selects tab n, so the strip follows the pager.
            override fun onPageSelected(position: Int) {
                mProTab.currentTab = position
                mProViewPager.currentItem = position
            }
        })
    }

    private inner class ProPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Returns the prebuilt page at that index, keyed by the same position as the tab.
         */
        override fun getItem(position: Int) = mFragments!![position]

        override fun getCount() = mFragments!!.size

    }
}
