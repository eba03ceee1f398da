/*
 * Hosts a tab bar and a ViewPager with one GDYSonFragment per tab from
 * GDServiceDataUtils.getHomeGdTabList(), and keeps the two in step in both directions. initData
 * must build mFragments before the pager adapter is set, because GdPageAdapter reads that list for
 * every count and item.
 */
package com.yr.spin.ui.fragment.m

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.yr.spin.R
import com.yr.spin.base.BaseJackFragment
import com.yr.spin.ui.data.GDServiceDataUtils

class HGdFragment : BaseJackFragment() {

    private var mFragments: ArrayList<BaseJackFragment>? = null
    private var mTabEntities: ArrayList<CustomTabEntity>? = null

    override fun getContentView(): Int {
        return R.layout.fragment_gd_home
    }

    override fun initView(rootView: View?) {
        // The status bar view is shown only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            requireView().findViewById<TextView>(R.id.tvStatusBar).visibility = View.VISIBLE
        }
    }

    override fun initData() {
        super.initData()
        mFragments = ArrayList()
        mTabEntities = GDServiceDataUtils.getHomeGdTabList()
        // Tab statuses start at 5
        for (index in mTabEntities!!.indices) {
            // For example, three tab entries create fragments for statuses 5, 6 and 7, in tab
            // order.
            mFragments!!.add(GDYSonFragment().getInstance(index + 5))
        }

        requireView().findViewById<ViewPager>(R.id.mHGdViewPager).adapter =
            GdPageAdapter(childFragmentManager)
        requireView().findViewById<CommonTabLayout>(R.id.mHGdTab).setTabData(mTabEntities)
        requireView().findViewById<CommonTabLayout>(R.id.mHGdTab).currentTab = 0
        // Keeps up to five pages on each side of the current one attached, so switching between
        // tabs in that range does not rebuild them.
        requireView().findViewById<ViewPager>(R.id.mHGdViewPager).offscreenPageLimit = 5
    }

    override fun initListener() {
        super.initListener()

        requireView().findViewById<CommonTabLayout>(R.id.mHGdTab).setOnTabSelectListener(object : OnTabSelectListener{
            // A tab tap moves the pager, and the pager's onPageSelected then sets the same tab
            // again.
            override fun onTabSelect(position: Int) {
                requireView().findViewById<ViewPager>(R.id.mHGdViewPager).currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }

        })

        requireView().findViewById<ViewPager>(R.id.mHGdViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab bar in step when the user swipes between pages.
                requireView().findViewById<CommonTabLayout>(R.id.mHGdTab).currentTab = position
                requireView().findViewById<ViewPager>(R.id.mHGdViewPager).currentItem = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    private inner class GdPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Returns the instances built in initData. FragmentPagerAdapter calls getItem only for
         * positions that have no fragment attached yet.
         */
        override fun getItem(position: Int): Fragment {
            return mFragments!![position]
        }
        override fun getCount(): Int {
            return mFragments!!.size
        }
    }
}
