/*
 * Shows a two-page collection screen: a top bar whose back button finishes the activity, and a tab
 * strip kept in step with a ViewPager. onCreate sets the layout and the bar, then calls initData.
 * initData builds the page list, attaches the pager adapter, and wires the tab and page listeners
 * in both directions. The list must be filled before the adapter is set, because CollPageAdapter
 * reads it by index with non-null assertions.
 */
package com.yr.spin.ui.activity.my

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
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.fragment.CollEnsFragment
import com.yr.spin.ui.fragment.CollProFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : BaseJkxClientActivity() {

    // Pages in pager order, filled once in initData and read by CollPageAdapter, so it stays null
    // until then.
    private var mFragments: ArrayList<BaseJackFragment>? = null
    private var mTabEntities: ArrayList<CustomTabEntity>? = null
    // Held as fields so that these same two instances are the ones placed in mFragments.
    private var mCProFragment: CollProFragment?= null
    private var mCEnsFragment: CollEnsFragment?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collection)
        topbar.setTitle("我的收藏")
        topbar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        initData()
    }

    private fun initData(){

        mFragments = ArrayList()
        // Tab titles come from this list, and its order must match mFragments because a tab
        // position is used directly as a pager index.
        mTabEntities = HomeDataUtils.getFirmTabList2()
        mCProFragment = CollProFragment()
        mCEnsFragment = CollEnsFragment()

        // Add order fixes page order: CollEnsFragment becomes page 0 and CollProFragment page 1.
        mFragments!!.add(mCEnsFragment!!)
        mFragments!!.add(mCProFragment!!)

        mCollViewPager.adapter = CollPageAdapter(baseActivity!!.supportFragmentManager)
        mCollTab.setTabData(mTabEntities)
        mCollTab.currentTab = 0
        // With two pages and a limit of 2, the hidden page is kept alive while the other is shown.
        mCollViewPager.offscreenPageLimit = 2

        mCollTab.setOnTabSelectListener(object : OnTabSelectListener {

            // Tapping tab n moves the pager to page n.
            override fun onTabSelect(position: Int) {
                mCollViewPager.currentItem = position

            }

            override fun onTabReselect(position: Int) {
            }
        })

        mCollViewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping to page n highlights tab n, so the strip follows the pager.
            override fun onPageSelected(position: Int) {

                mCollTab.currentTab = position
                mCollViewPager.currentItem = position

            }
        })
    }

    private inner class CollPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Returns the prebuilt instance at that index, so no new fragment is made here.
         */
        override fun getItem(position: Int) = mFragments!![position]

        override fun getCount() = mFragments!!.size

    }
}
