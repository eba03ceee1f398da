/*
 * Shows three QzSonFragment list pages, built with types 1, 2 and 3, in a ViewPager, with a
 * CommonTabLayout above it. Tab taps move the pager and pager swipes move the tab, so the two stay
 * in step. The search box drives all three pages at once: each edit only stores the text in every
 * page, and the keyboard's search action makes every page reload from page 1 with that text. The
 * listeners set in initListener dereference the page fields filled by initData, so initData must
 * run first.
 */
package com.yr.spin.ui.fragment.m

import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.yr.spin.R
import com.yr.spin.base.BaseJackFragment
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.ui.activity.home.PublishQzActivity
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.data.QzDataUtils
import com.yr.spin.ui.mvp.contract.IQzContract
import com.yr.spin.ui.mvp.presenter.IQzPresenter

class QzFragment : BaseMvpJkxClientFragment<IQzContract.View, IQzPresenter>(),IQzContract.View {

    /**
     * Pages in pager order. The inner adapter reads this list each time the pager asks, so it has
     * to be filled before the adapter is attached.
     */
    private var mFragments:ArrayList<BaseJackFragment>?=null

    private var mTabEntities:ArrayList<CustomTabEntity>?=null

    /**
     * Direct handles to the three pages, kept so the search listeners can reach each one without
     * going through the adapter.
     */
    private var mQzSonFragment1:QzSonFragment?=null
    private var mQzSonFragment2:QzSonFragment?=null
    private var mQzSonFragment3:QzSonFragment?=null

    override fun createPresenter(): IQzPresenter {
        return IQzPresenter()
    }

    // Reuses the page the pager restored after recreation, so the held reference is the attached one.
    private fun findOrCreateSon(position: Int, type: Int): QzSonFragment {
        // FragmentPagerAdapter tags each page it adds as "android:switcher:<pager id>:<position>".
        // If that tag is found, the page already in childFragmentManager is reused. Otherwise a
        // new page is built: for example, position 1 yields a page of type 2.
        return childFragmentManager.findFragmentByTag("android:switcher:${R.id.qzViewpager}:$position") as? QzSonFragment
            ?: QzSonFragment().getInstance(type)
    }

    override fun getContentView(): Int {
        return R.layout.fragment_qz
    }

    override fun initView(rootView: View?) {
        // On API 23 and above, the tvStatusBar view is made visible; on older versions it keeps
        // its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<TextView>(R.id.tvStatusBar).visibility = View.VISIBLE
        }
    }

    override fun initData() {
        super.initData()

        mFragments = ArrayList()
        mTabEntities = QzDataUtils.getQzTabList()

        mQzSonFragment1 = findOrCreateSon(0, 1)
        mQzSonFragment2 = findOrCreateSon(1, 2)
        mQzSonFragment3 = findOrCreateSon(2, 3)

        // The add order fixes the pager position of each page, which must match the positions
        // passed to findOrCreateSon above.
        mFragments!!.add(mQzSonFragment1!!)
        mFragments!!.add(mQzSonFragment2!!)
        mFragments!!.add(mQzSonFragment3!!)

        // The adapter is attached only after mFragments holds all three pages, since getCount and
        // getItem read it directly.
        requireView().findViewById<ViewPager>(R.id.qzViewpager).adapter = QzPageAdapter(childFragmentManager)

        requireView().findViewById<CommonTabLayout>(R.id.mQzTab).setTabData(mTabEntities)
        // Selects the first tab to match the pager's starting item 0.
        requireView().findViewById<CommonTabLayout>(R.id.mQzTab).currentTab = 0
        // With only three pages, a limit of 5 keeps every page alive. That way every page can take
        // a search reload even when it is off screen.
        requireView().findViewById<ViewPager>(R.id.qzViewpager).offscreenPageLimit = 5
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<CommonTabLayout>(R.id.mQzTab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                // Jumps without a scroll animation when a tab is tapped.
                requireView().findViewById<ViewPager>(R.id.qzViewpager).setCurrentItem(position, false)
            }
        })

        requireView().findViewById<ViewPager>(R.id.qzViewpager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Mirrors a swipe onto the tab strip so the highlighted tab follows the visible
                // page.
                requireView().findViewById<CommonTabLayout>(R.id.mQzTab).currentTab = position
                requireView().findViewById<ViewPager>(R.id.qzViewpager).setCurrentItem(position, false)
            }
        })

        requireView().findViewById<ImageView>(R.id.mHLAdd).setOnClickListener {
            val intent = Intent(mContext, PublishQzActivity::class.java)
            // Extras for PublishQzActivity: id 0 together with isadd set to true.
            intent.putExtra("id", 0)
            intent.putExtra("isadd", true)
            startActivity(intent)
        }
        // When HomeDataUtils.isNeedHide() returns true, the add button is hidden; its click
        // listener is still attached.
        if (HomeDataUtils.isNeedHide()) {
            requireView().findViewById<ImageView>(R.id.mHLAdd).visibility = View.GONE
        }
        requireView().findViewById<EditText>(R.id.mServiceSearchEt).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is handled and consumed. Any other action returns
                // false, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(activity)
                    var title = requireView().findViewById<EditText>(R.id.mServiceSearchEt).text.toString()
                    if (StringUtils.isEmpty(title)) {
                        title = ""
                    }

                    // Each page resets to page 1 and sends a new list request with this title. An
                    // empty box sends an empty title.
                    mQzSonFragment1!!.qzSearchTitle(title)
                    mQzSonFragment2!!.qzSearchTitle(title)
                    mQzSonFragment3!!.qzSearchTitle(title)

                    return true
                }
                return false
            }

        })

        requireView().findViewById<EditText>(R.id.mServiceSearchEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The title is read from the EditText rather than from s.
                var title = requireView().findViewById<EditText>(R.id.mServiceSearchEt).text.toString()
                if (StringUtils.isEmpty(title)) {
                    title = ""
                }

                // only remember the title; the search itself runs on the IME search action
                mQzSonFragment1!!.qzSearchTitleX(title)
                mQzSonFragment2!!.qzSearchTitleX(title)
                mQzSonFragment3!!.qzSearchTitleX(title)
            }
        })
    }

    /**
     * Serves pages straight from mFragments. FragmentPagerAdapter calls getItem only when no
     * fragment with the page's tag exists yet, which is why findOrCreateSon looks up the tags
     * first.
     */
    private inner class QzPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return mFragments!![position]
        }

        override fun getCount(): Int {
            return mFragments!!.size
        }
    }

}
