/*
 * Shows a factory list on two pager pages, FProFragment and FEnsFragment, and lets the user filter
 * both by region, sort order and search text. Regions come from the presenter as a two-level
 * picker: tapping a left entry either loads its sub-regions into the right list or, if it has
 * none, becomes the chosen area itself. Each filter change (area code, sort key, search key) goes
 * to whichever of the two fragments is non-null, so both pages stay in step. initData builds the
 * adapters that initListener dereferences, so onCreate must call them in that order.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.yr.spin.R
import com.yr.spin.base.BaseJackFragment
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.address.AddressCheckAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.fragment.FEnsFragment
import com.yr.spin.ui.fragment.FProFragment
import com.yr.spin.ui.mvp.contract.IFirmContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.presenter.IFirmPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_firm_list.*

/**
 * 工厂列表
 */
class FirmListActivity : BaseMvpJkxClientActivity<IFirmContract.View,IFirmPresenter>(),IFirmContract.View {

    // Tab titles from HomeDataUtils, given to mFirmTab in initListener.
    private var mTabEntities: ArrayList<CustomTabEntity>? = null
    private var mLfAdapter: AddressCheckAdapter? = null
    private var mReAdapter: AddressCheckAdapter? = null
    // Right-hand sub-region list. A left click replaces this reference rather than changing its
    // contents, and the right adapter is then pointed at the new list.
    private var mReList: ArrayList<AddressEntity>? = null
    private var mLfList: ArrayList<AddressEntity>? = null
    // Name and id text of the chosen area. Both start from the location saved in USpUtils, and
    // addressCode is what loadAreaCode receives.
    private var address: String? = null
    private var addressCode: String? = null
    private var mFragments: ArrayList<BaseJackFragment>? = null
    private var mFProFragment: FProFragment? = null
    private var mFEnsFragment: FEnsFragment? = null
    // Read from the launching intent. It is passed to both fragments' getInstance and forwarded to
    // MassFirPriceActivity.
    private var factoryType: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firm_list)

        initData()
        initListener()
    }

    // Starts the region request, then sets up both pickers with empty lists. onResponseAddressTwo
    // later swaps the real data into the left adapter.
    private fun initData() {
        address = USpUtils.getInstance().loctionName
        addressCode = USpUtils.getInstance().loctionCode
        mFNameAddress.text = address
        mPresenter.requestAddressTwo()
        mLfList = ArrayList()
        mReList = ArrayList()
        mLfAdapter = AddressCheckAdapter(mLfList!!)
        mReAdapter = AddressCheckAdapter(mReList!!)
        mLfRecycle.layoutManager = LinearLayoutManager(this)
        mLfRecycle.adapter = mLfAdapter
        mRlRecycle.layoutManager = LinearLayoutManager(this)
        mRlRecycle.adapter = mReAdapter



        // The entry to MassFirPriceActivity is removed when HomeDataUtils.isNeedHide() is true.
        if(HomeDataUtils.isNeedHide()){
            massHir.visibility = View.GONE
        }



    }



    private fun initListener() {
        // Clears every flag, then sets the tapped one, so exactly one left entry is checked.
        mLfAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = mLfList!![position]
            for (addressEntity in mLfList!!) {
                addressEntity.isCheck = false
            }
            item.isCheck = true
            mLfAdapter!!.setNewData(mLfList)
            mLfAdapter!!.notifyDataSetChanged()
            val regionDtos = item.regionDtos
            // A region with no sub-regions is final, so it is applied at once and the picker panel
            // closes.
            if (regionDtos == null || regionDtos!!.size <= 0) {
                mReList = ArrayList()
                // The numeric id becomes the code as text, for example id 12 gives "12".
                addressCode = "" + item.id
                address = item.name
                mFNameAddress.text = address
                mItemTopLl.visibility = View.GONE
                if (mFEnsFragment != null) {
                    mFEnsFragment!!.loadAreaCode(addressCode!!)
                }
                if (mFProFragment != null) {
                    mFProFragment!!.loadAreaCode(addressCode!!)
                }
            } else {
                // A region with sub-regions only fills the right list. The area code stays as it
                // was until a right entry is picked.
                mReList = regionDtos
            }

            mReAdapter!!.setNewData(mReList)
            mReAdapter!!.notifyDataSetChanged()
        }

        // Picking a right entry always applies the area. It marks the entry, updates the label,
        // hides the panel and reloads both fragments.
        mReAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = mReList!!.get(position)
            for (addressEntity in mReList!!) {
                addressEntity.isCheck = false
            }
            item.isCheck = true
            mReAdapter!!.setNewData(mReList)
            mReAdapter!!.notifyDataSetChanged()
            addressCode = "" + item.id
            address = item.name
            mFNameAddress.text = address
            mItemTopLl.visibility = View.GONE
            if (mFEnsFragment != null) {
                mFEnsFragment!!.loadAreaCode(addressCode!!)
            }
            if (mFProFragment != null) {
                mFProFragment!!.loadAreaCode(addressCode!!)
            }
        }

        mFirmClose.setOnClickListener { finish() }

        massHir.setOnClickListener({

            startActivity(Intent(this,MassFirPriceActivity::class.java).putExtra("factoryType",factoryType))
        })


        mFragments = ArrayList<BaseJackFragment>()
        mTabEntities = HomeDataUtils.getFirmTabList()


        if (intent != null) {
            // The intent must carry factoryType, otherwise the !! throws here.
            factoryType = intent.getStringExtra("factoryType")!!
            // The words searched on SearchActivity, which the fragments' first load searches
            mSearchFEt.setText(intent.getStringExtra("name"))
        }

        // Reuses the pages the pager restored after recreation, so the held references are the
        // attached ones.
        mFProFragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.mFirmViewPager}:0") as? FProFragment
            ?: FProFragment().getInstance(factoryType)
        mFEnsFragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.mFirmViewPager}:1") as? FEnsFragment
            ?: FEnsFragment().getInstance(factoryType)

        // The list order fixes the page positions: 0 is FProFragment and 1 is FEnsFragment,
        // matching the tags looked up above.
        mFragments!!.add(mFProFragment!!)
        mFragments!!.add(mFEnsFragment!!)
        mFirmViewPager.adapter = QzPageAdapter(baseActivity!!.supportFragmentManager)
        mFirmTab.setTabData(mTabEntities)
        // The screen opens on page 1, FEnsFragment, with the tab and the pager set to match.
        mFirmTab.currentTab = 1
        mFirmViewPager.currentItem = 1
        // A limit of 2 keeps both pages alive next to each other, so filter calls reach both
        // fragments whichever page is shown.
        mFirmViewPager.offscreenPageLimit = 2
        // Tab taps drive the pager here, and swipes drive the tab in onPageSelected, so the two
        // stay in sync either way.
        mFirmTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mFirmViewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        mFirmViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(i: Int) {
                mFirmTab.currentTab = i
                mFirmViewPager.currentItem = i
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })


        // Opens the region picker overlay. Tapping the overlay itself (below) closes it again.
        mFAddressLl.setOnClickListener {
            mItemTopLl.visibility = View.VISIBLE

        }


        mItemTopLl.setOnClickListener { mItemTopLl.visibility = View.GONE }

        // The sort key is sent to both pages. The chosen label is highlighted and the other one is
        // reset to the plain colour.
        mFAllSort.setOnClickListener {
            if (mFEnsFragment != null) {
                mFEnsFragment!!.loadSort("id desc")
            }
            if (mFProFragment != null) {
                mFProFragment!!.loadSort("id desc")
            }
            mFAllSort.setTextColor(resources.getColor(R.color.main_color1))
            mFPF.setTextColor(resources.getColor(R.color.font_333333))
        }


        mFPF.setOnClickListener {
            if (mFEnsFragment != null) {
                mFEnsFragment!!.loadSort("score desc")
            }
            if (mFProFragment != null) {
                mFProFragment!!.loadSort("score desc")
            }
            mFPF.setTextColor(resources.getColor(R.color.main_color1))
            mFAllSort.setTextColor(resources.getColor(R.color.font_333333))
        }

        mSearchFEt.setOnEditorActionListener(object:TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(this@FirmListActivity)
                    var key = mSearchFEt.text.toString()

                    // Blank input is turned into "", so an empty field still runs an unfiltered
                    // search on both pages.
                    if (StringUtils.isEmpty(key)) {
                        key = ""
                    }

                    if (mFEnsFragment != null) {
                        mFEnsFragment!!.loadSearch(key)
                    }

                    if (mFProFragment != null) {
                        mFProFragment!!.loadSearch(key)
                    }

                    return true
                }
                return false
            }

        })


    }

    override fun createPresenter(): IFirmPresenter {
        return IFirmPresenter()
    }

    // Failed or null responses change nothing. Otherwise the response list becomes the left list,
    // with a "全国" entry added in front.
    override fun onResponseAddressTwo(isSuccess: Boolean, data: ApiResponse<ArrayList<AddressEntity>>?) {
        if(isSuccess && data != null){
            // Prepend a nationwide entry whose only sub-region is also nationwide
            val mLList_all = ArrayList<AddressEntity>()
            val mReList_all = ArrayList<AddressEntity>()
            val l_all = AddressEntity()
            l_all.id = 0
            l_all.isCheck = false
            l_all.name = "全国"
            val r_all = AddressEntity()
            r_all.id = 0
            r_all.isCheck = false
            r_all.name = "全国"
            mLList_all.add(l_all)
            mReList_all.add(r_all)
            mLList_all[0].regionDtos = mReList_all
            // The response list itself becomes mLfList, so the insertion below changes that list.
            // For example, a response of [A, B] ends up as [全国, A, B].
            mLfList = data.data

            mLfList!!.addAll(0, mLList_all)
            mLfAdapter!!.setNewData(mLfList)
            mLfAdapter!!.notifyDataSetChanged()

            if (mLfList != null) {
                if (mLfList!!.size > 0) {
                    // After the insertion, index 0 is the nationwide entry, so this preloads its
                    // single "全国" sub-region into the right list.
                    val mReList_water = mLfList!![0].regionDtos
                    if (mReList_water != null && mReList_water!!.size > 0) {
                        mReList = mReList_water
                        mReAdapter!!.setNewData(mReList)
                        mReAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    // Reads mFragments at call time, so the list must be filled before this adapter is attached.
    private inner class QzPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments!!.get(position)
        }

        override fun getCount(): Int {
            return mFragments!!.size
        }

    }


}
