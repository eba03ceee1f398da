/*
 * Shows a tabbed screen where a tab strip and a ViewPager stay in step, with one ZpMSonFragment
 * per tab. onCreate inflates the layout, then initData builds the tabs and fragments before
 * initListener wires the close, add and sync handlers. The adapter reads the shared mFragments
 * list, so that list must be filled before the adapter is set.
 */
package com.yr.spin.ui.activity.zp

import android.content.Intent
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
import com.yr.spin.ui.fragment.ZpMSonFragment
import kotlinx.android.synthetic.main.activity_my_zp.*
import java.util.ArrayList

class MyZpActivity : BaseJkxClientActivity() {

    /**
     * After initData this equals the tab count, the last status handed to a fragment.
     */
    private var statu: Int =1
    private var mTabEntities : ArrayList<CustomTabEntity>?=null
    private var mFragments: ArrayList<BaseJackFragment>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_zp)
        initData()
        initListener()
    }

    private fun initData() {
        mTabEntities = MyDataUtils.getZpTabList()
        mZpTab.setTabData(mTabEntities)
        mZpTab.currentTab = 0
        mFragments = ArrayList()
        // If the tab list is null, size is null and the !! below throws.
        var size=     mTabEntities?.size
            // one fragment per tab, status numbered from 1
            for (i in 1..size!!) {
                // With three tabs, pages 0, 1 and 2 get statuses 1, 2 and 3.
                statu=i
                mFragments!!.add(ZpMSonFragment().getInstance(statu))
            }
        mZpViewPager.adapter = ZpPageAdapter(baseActivity!!.supportFragmentManager)
        mZpTab.setTabData(mTabEntities)
        mZpTab.currentTab = 0
        // Keeps up to three pages on each side alive, so with four tabs no fragment is rebuilt on
        // swipe.
        mZpViewPager.offscreenPageLimit = 3

    }

    private fun initListener() {
        mZpClose.setOnClickListener {
            finish()
        }
        mMyZpAdd.setOnClickListener {
            // Opens the publish screen in add mode with id 0.
            startActivity(Intent(this@MyZpActivity,PublishZpActivity::class.java)
                .putExtra("id",0)
                .putExtra("isAdd",true))
        }
        mZpTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
              mZpViewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        mZpViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Mirrors a swipe into the tab strip, the reverse of onTabSelect above.
                mZpTab.currentTab = position
               mZpViewPager.currentItem = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Page position indexes mFragments directly, so the page count matches the tab count.
     */
    private inner class ZpPageAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments!![position]
        }

        override fun getCount(): Int {
            return mFragments!!.size
        }


    }

}
