/*
 * Shows a tabbed pager of status pages, with a close button and a button that opens
 * PublishQzActivity. initData reads the tab list, creates one QzMSonFragment per tab with a status
 * code derived from the tab index, and sets the pager adapter. initListener then wires the buttons
 * and keeps tab and pager selection in step both ways. The adapter reads mFragments with non-null
 * assertions, so initData must run before the pager asks for pages.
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
import com.yr.spin.ui.activity.home.PublishQzActivity
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.fragment.QzMSonFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_qz.*

class MyQzActivity : BaseJkxClientActivity() {

    private var mFragments:  ArrayList<BaseJackFragment>? = null
    private var mTabEntities: ArrayList<CustomTabEntity>? = null
    // Status code handed to each page. Its initial 1 is overwritten in initData before any page is
    // created.
    private var statu = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_qz)
        initData()
        initListener()
    }

    private fun initData(){

        mTabEntities = MyDataUtils.getQzTabList()
        mQzTab.setTabData(mTabEntities)
        mQzTab.currentTab = 0

        mFragments = ArrayList()

        // One page per tab entry, so page count equals tab count.
        for (index in mTabEntities!!.indices){

            // Every index gets its own code, one above the index; for example, tab 0 gets 1 and
            // tab 2 gets 3.
            statu = index+1
            mFragments!!.add(QzMSonFragment().getInstance(statu))
        }

        mQzViewPager.adapter = QzPageAdapter(baseActivity!!.supportFragmentManager)
        mQzTab.setTabData(mTabEntities)
        mQzTab.currentTab = 0
        // Keeps up to four pages on either side of the current one alive, so a small tab set is
        // not rebuilt while swiping.
        mQzViewPager.offscreenPageLimit = 4

    }

    private fun initListener(){

        mQzClose.setOnClickListener(View.OnClickListener {

            finish()
        })

        mMyQzAdd.setOnClickListener(View.OnClickListener {

            // Opens PublishQzActivity with id 0 and the isadd flag set to true.
            startActivity(Intent(this@MyQzActivity, PublishQzActivity::class.java)
                    .putExtra("id",0).putExtra("isadd",true))

        })

        mQzTab.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabSelect(position: Int) {

                // Tapping tab n moves the pager to page n.
                mQzViewPager.currentItem = position

            }

            override fun onTabReselect(position: Int) {
            }
        })

        mQzViewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                // Swiping to page n selects tab n, so the strip follows the pager.
                mQzTab.currentTab = position
                mQzViewPager.currentItem = position

            }
        })
    }

    private inner class QzPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Returns the prebuilt page at that index, in the same order as the tabs.
         */
        override fun getItem(position: Int) = mFragments!![position]

        override fun getCount() = mFragments!!.size

    }
}
