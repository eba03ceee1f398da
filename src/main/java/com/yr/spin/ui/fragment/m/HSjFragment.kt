/*
 * Shows a row of tabs over a swipeable pager, with one child page per tab. The tab entries come
 * from GDServiceDataUtils.getHomeSjTabList(). initData builds one SjSonFragment for each entry and
 * then attaches the adapter, so mFragments is filled before the pager first asks for pages.
 * initListener links the two views both ways: tapping a tab moves the pager, and swiping the pager
 * moves the tab highlight. That keeps both views on the same index.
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

class HSjFragment : BaseJackFragment() {

    /**
     * Stays null until initData fills it with one page per tab entry. GdPageAdapter reads it for
     * both the count and the pages, so it must be filled before the adapter is attached.
     */
    private var mFragments: ArrayList<BaseJackFragment>? = null
    private var mTabEntities:ArrayList<CustomTabEntity>? = null


    override fun initView(rootView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<TextView>(R.id.tvStatusBar).visibility=View.VISIBLE
        }
    }

    override fun initData() {
        super.initData()
        mFragments= ArrayList()
        mTabEntities = GDServiceDataUtils.getHomeSjTabList()

        // The loop index starts at zero but getInstance receives i+1. With three tab entries, the
        // pages are built with 1, 2 and 3, so pager position p holds the page created with p+1.
        for (i in 0 until mTabEntities!!.size){
            mFragments!!.add(SjSonFragment().getInstance((i+1)))
        }
        // Uses childFragmentManager because the pages are nested inside this fragment.
        requireView().findViewById<ViewPager>(R.id.mHSjViewPager).adapter=GdPageAdapter(childFragmentManager)
        requireView().findViewById<CommonTabLayout>(R.id.mHSjTab).setTabData(mTabEntities)
        // Starts on the first tab, which matches the pager's default item 0.
        requireView().findViewById<CommonTabLayout>(R.id.mHSjTab).currentTab=0
        // Keeps up to five pages alive on each side of the current one. With six or fewer tabs, no
        // page is destroyed while switching between them.
        requireView().findViewById<ViewPager>(R.id.mHSjViewPager).offscreenPageLimit=5
    }

    /**
     * getItem returns the instances already built in mFragments instead of creating new fragments,
     * so the order of pages matches the order of tab entries.
     */
    private inner class GdPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragments!!.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragments!![position] as Fragment
        }
    }

    override fun initListener() {
        super.initListener()

        // Forwards a tab tap to the pager. A reselected tab is ignored.
        requireView().findViewById<CommonTabLayout>(R.id.mHSjTab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                requireView().findViewById<ViewPager>(R.id.mHSjViewPager).currentItem=position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        requireView().findViewById<ViewPager>(R.id.mHSjViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Moves the tab highlight to match a swipe so the tab row follows the visible page.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<CommonTabLayout>(R.id.mHSjTab).currentTab=position
                requireView().findViewById<ViewPager>(R.id.mHSjViewPager).currentItem=position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

    }

    override fun getContentView(): Int = R.layout.fragment_sj_home


}
