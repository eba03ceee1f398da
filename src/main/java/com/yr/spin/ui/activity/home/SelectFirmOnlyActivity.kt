/*
 * Lets the user pick one firm from a paged, filterable list and returns it to the caller as the
 * "factoryData" result. The filters are a location from a two-column address picker, a sort order
 * and a search name. Every filter change sets the shared state (page, sort, name, areaCode,
 * address), resets page to 1 and calls loadData, which hands all of that state to the presenter's
 * requestFindFac. The presenter answers through onfindFactory, which replaces or extends mSList
 * and updates the load-more state, and through onResponseAddressTwo, which fills the picker.
 * onCreate builds the views and adapters before initListener runs, because the address listeners
 * are attached with safe calls and would silently not be attached if the adapters were still null.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.address.AddressCheckAdapter
import com.yr.spin.ui.adapter.home.SelectFirmAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.ISelectFirmContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.ProEnEntity
import com.yr.spin.ui.mvp.presenter.ISelectFirmPresenter
import com.yr.spin.utils.USpUtils

/**
 * The presenter drives both requests, and this activity implements the view callbacks that receive
 * their results.
 */
class SelectFirmOnlyActivity : BaseMvpJkxClientActivity<ISelectFirmContract.View, ISelectFirmPresenter>(),ISelectFirmContract.View {
    /**
     * Page numbers start at 1. Every filter change and pull-to-refresh resets page to 1, and
     * load-more increments it; onfindFactory clears the list only when page is 1.
     */
    private var page = 1
    /**
     * Rows per page. onfindFactory also uses this value to decide whether more pages may exist.
     */
    private var size = 20
    /**
     * Sent as given to requestFindFac; the two sort tabs switch it between "id desc" and "score
     * desc".
     */
    private var sort = "id desc"
    /**
     * Set from the launching intent's "factoryType" extra and sent with every query.
     */
    private var factoryType = ""
    /**
     * Starts as the stored location code and is replaced by the id of the picked region, as a
     * string.
     */
    private var areaCode: String? = null
    private var address: String? = null
    /**
     * Set to "1" in this class and sent with every query.
     */
    private var type = "1"
    /**
     * Null until the first search action, after which it holds the search box text.
     */
    private var name:String?= null
    /**
     * Message body that the mass-price handler sends to each checked firm.
     */
    var content:String?= null
    /**
     * Backing list of the firm results; each row's isCheck flag records whether it is selected.
     */
    var mSList: java.util.ArrayList<ProEnEntity.RowsBean>? = null
    private var mAdapter: SelectFirmAdapter? = null
    /**
     * Right picker column, which holds the sub-regions of the entry picked on the left.
     */
    private var mReList: java.util.ArrayList<AddressEntity>? = null
    /**
     * Left picker column, which holds the top-level regions.
     */
    private var mLfList: java.util.ArrayList<AddressEntity>? = null
    private var mReAdapter: AddressCheckAdapter? = null
    private var mLfAdapter: AddressCheckAdapter? = null
    /**
     * The order matters: views and adapters are built first, then the initial query runs with the
     * areaCode that initData read, and the listeners are attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_firm)
        initView()
        initData()
        mPresenter.requestAddressTwo()
        // Runs the first query with page 1 and the stored location code, before the user has
        // changed any filter.
        loadData()
        initListener()
        val mSelectBtmX : RelativeLayout = findViewById(R.id.mSelectBtmX)
        mSelectBtmX.visibility = View.GONE
    }

    private fun initView() {
        // The status-bar spacer is shown only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val textView:TextView = findViewById(R.id.tvStatusBar)
            textView.visibility = View.VISIBLE
        }
        val mSelectFirmClose : ImageView = findViewById(R.id.mSelectFirmClose)
        mSelectFirmClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        mSList = ArrayList()
        mAdapter = SelectFirmAdapter(mSList as ArrayList<ProEnEntity.RowsBean>)
        val mSelectRecycle : RecyclerView = findViewById(R.id.mSelectRecycle)
        mSelectRecycle.layoutManager = LinearLayoutManager(this)
        val mSelectRecycle1 : RecyclerView = findViewById(R.id.mSelectRecycle)
        mSelectRecycle1?.adapter = mAdapter
        // A single tap ends the screen. The tapped row is returned as a Parcelable under
        // "factoryData" with RESULT_OK, so the row class must implement Parcelable, or the cast
        // throws.
        mAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view1: View, position: Int) {
                val rowsBean = mSList!![position]
                rowsBean.isCheck = !rowsBean.isCheck
                mAdapter?.notifyDataSetChanged()
                val intent = Intent()
                intent.putExtra("factoryData",rowsBean as Parcelable)
                setResult(RESULT_OK,intent)
                finish()
            }
        })
    }

    private fun initData() {
        // Expects the launching intent to carry a "factoryType" string extra, because the field it
        // is assigned to is non-null.
        if (intent != null) {
            factoryType = intent.getStringExtra("factoryType")
        }
        // The starting location label and code come from the stored preferences in USpUtils.
        address = USpUtils.getInstance().loctionName
        areaCode = USpUtils.getInstance().loctionCode
        val mFNameAddress : TextView = findViewById(R.id.mFNameAddress)
        mFNameAddress.text = address
        mPresenter.requestAddressTwo()
        // Both address lists start empty; onResponseAddressTwo later replaces the left list with
        // server data.
        mLfList = ArrayList()
        mReList = ArrayList()
        mLfAdapter = AddressCheckAdapter(mLfList)
        mReAdapter = AddressCheckAdapter(mReList)
        val mLfRecycle : RecyclerView = findViewById(R.id.mLfRecycle)
        mLfRecycle.layoutManager = LinearLayoutManager(this@SelectFirmOnlyActivity)
        val mLfRecycle1 : RecyclerView = findViewById(R.id.mLfRecycle)
        mLfRecycle1?.adapter = mLfAdapter
        val mRlRecycle :RecyclerView = findViewById(R.id.mRlRecycle)
        mRlRecycle.layoutManager = LinearLayoutManager(this@SelectFirmOnlyActivity)
        val mRlRecycle1 :RecyclerView = findViewById(R.id.mRlRecycle)
        mRlRecycle1?.adapter = mReAdapter
    }

    private fun initListener() {
        // Each sort tab highlights itself, greys out the other tab and reloads from page 1.
        val mFAllSort : TextView = findViewById(R.id.mFAllSort)
        mFAllSort?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sort = "id desc"
                val mFAllSort: TextView = findViewById(R.id.mFAllSort)
                mFAllSort.setTextColor(resources.getColor(R.color.main_color1))
                val mFPF: TextView = findViewById(R.id.mFPF)
                mFPF.setTextColor(resources.getColor(R.color.font_333333))
                page = 1
                loadData()
            }
        })
        val mFPF: TextView = findViewById(R.id.mFPF)
        mFPF.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                sort = "score desc"
                val mFPF: TextView = findViewById(R.id.mFPF)
                mFPF.setTextColor(resources.getColor(R.color.main_color1))
                val mFAllSort : TextView = findViewById(R.id.mFAllSort)
                mFAllSort.setTextColor(resources.getColor(R.color.font_333333))
                page = 1
                loadData()
            }
        })
        val mSearchFEt : EditText = findViewById(R.id.mSearchFEt)
        mSearchFEt.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled; returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(this@SelectFirmOnlyActivity)
                    val mSearchFEt : EditText = findViewById(R.id.mSearchFEt)
                    name = mSearchFEt.text.toString()
                    if (StringUtils.isEmpty(name)) {
                        name = ""
                    }

                    page = 1
                    loadData()
                    return true
                }
                return false
            }

        })
        val mSelectSmart : SmartRefreshLayout = findViewById(R.id.mSelectSmart)
        // Pull-to-refresh restarts at page 1, so onfindFactory replaces the list instead of
        // appending to it.
        mSelectSmart.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadData()
            }
        })
        val mSelectSmart1 : SmartRefreshLayout = findViewById(R.id.mSelectSmart)
        mSelectSmart1.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is incremented before the request, so onfindFactory sees a page other than
                // 1 and appends the new rows.
                page++
                loadData()
            }
        })
        val mSelectMassPrice : TextView = findViewById(R.id.mSelectMassPrice)
        mSelectMassPrice?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Runs only when getSelctFirmNum returns a positive count for the current list.
                // For each checked row, it first adds the row's mobile as a contact, then sends
                // content as a text message to that mobile, and finally shows a dialog whose
                // positive button also closes MassFirPriceActivity.
                if (HomeDataUtils.getSelctFirmNum(mSList) > 0) {
                    // A single try wraps the whole contact loop. If one addContact call throws,
                    // the remaining contacts are skipped, but the message loop below still runs.
                    try {
                        var i = 0
                        while (i < mSList!!.size) {
                            val rowsBean = mSList!![i]
                            if (rowsBean.isCheck) {
                                EMClient.getInstance().contactManager().addContact(rowsBean.mobile, "reason")
                            }
                            i++
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    var i2 = 0
                    while (i2 < mSList!!.size) {
                        val rowsBean2 = mSList!![i2]
                        if (rowsBean2.isCheck) {
                            val message = EMMessage.createTxtSendMessage(content, rowsBean2.mobile)
                            EMClient.getInstance().chatManager().sendMessage(message)
                        }
                        i2++
                    }
                    IosPopupPhoneDialog(this@SelectFirmOnlyActivity).setTitle("提示")
                        .setMessage("消息发送成功，是否返回")
                        .setNegativeButton("取消",object :View.OnClickListener{
                            override fun onClick(v: View?) {

                            }
                        })
                        .setPositiveButton("确定",object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                // Closes the mass-price screen as well, so confirming leaves both
                                // screens.
                                ActivityUtils.finishActivity(MassFirPriceActivity::class.java)
                                finish()
                            }
                        })
                        .show()
                } else {
                    ToastUtils.showShort("请选择需要询价的公司")
                }
            }
        })
        // Works like a radio group: it clears every left entry and checks the tapped one. If the
        // entry has sub-regions, the right column shows them and the query waits for a pick there.
        // Otherwise the left entry becomes the filter itself: the overlay closes and the list
        // reloads.
        mLfAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = mLfList!![position]
                for (addressEntity in mLfList!!) {
                    addressEntity.isCheck = false
                }
                entity.isCheck = true
                mLfAdapter!!.setNewData(mLfList)
                mLfAdapter!!.notifyDataSetChanged()
                if (entity.regionDtos != null && entity.regionDtos.size > 0) {
                    // The right column uses the entry's own regionDtos list, so checks made there
                    // stay on those objects when the same left entry is picked again.
                    mReList = entity.regionDtos
                } else {
                    mReList = ArrayList()
                    // The id is turned into a string; for example, id 0 gives areaCode "0".
                    areaCode = entity.id.toString() + ""
                    address = entity.name
                    val mFNameAddress: TextView = findViewById(R.id.mFNameAddress)
                    mFNameAddress.text = address
                    val mItemTopLl: LinearLayout = findViewById(R.id.mItemTopLl)
                    mItemTopLl.visibility = View.GONE
                    page = 1
                    loadData()
                }
                mReAdapter!!.setNewData(mReList)
                mReAdapter!!.notifyDataSetChanged()
            }
        })
        // Works like a radio group in the right column. The picked sub-region becomes areaCode and
        // the address label, the picker overlay hides and the list reloads from page 1.
        mReAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = mReList!![position]
                for (addressEntity in mReList!!) {
                    addressEntity.isCheck = false
                }
                entity.isCheck = true
                mReAdapter!!.setNewData(mReList)
                mReAdapter!!.notifyDataSetChanged()
                areaCode = entity.id.toString() + ""
                address = entity.name
                val mFNameAddress: TextView = findViewById(R.id.mFNameAddress)
                mFNameAddress.text = address
                val mItemTopLl: LinearLayout = findViewById(R.id.mItemTopLl)
                mItemTopLl.visibility = View.GONE
                page = 1
                loadData()
            }
        })
        // Tapping the address bar opens the picker overlay.
        val mFAddressLl : LinearLayout = findViewById(R.id.mFAddressLl)
        mFAddressLl?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mItemTopLl : LinearLayout = findViewById(R.id.mItemTopLl)
                mItemTopLl.visibility = View.VISIBLE
            }
        })
        val mItemTopLl : LinearLayout = findViewById(R.id.mItemTopLl)
        // Tapping the overlay itself closes it and leaves the location filter unchanged.
        mItemTopLl?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mItemTopLl : LinearLayout = findViewById(R.id.mItemTopLl)
                mItemTopLl.visibility = View.GONE
            }
        })
    }

    /**
     * Writes the count returned by getSelctFirmNum for mSList into the selection label.
     */
    private fun selectNum() {
        val selctFirmNum = HomeDataUtils.getSelctFirmNum(mSList)
        val mSelectNumber : TextView = findViewById(R.id.mSelectNumber)
        mSelectNumber.text = "已选择$selctFirmNum" + "家"
    }

    /**
     * The only entry point for firm queries. It reads every filter field at call time, so callers
     * must set page and the filters before calling it.
     */
    private fun loadData() {
        mPresenter.requestFindFac(areaCode, factoryType, name, page, size, sort, type)
    }

    override fun createPresenter(): ISelectFirmPresenter {
        return ISelectFirmPresenter()
    }

    /**
     * On success, page 1 clears the list, and rows are appended only when total is positive.
     * Load-more stays enabled only when the page came back full. For example, with total 45 and
     * size 20, pages 1 and 2 return 20 rows each and keep load-more on, and page 3 returns 5 and
     * turns it off. On failure, the list is kept and load-more is turned off. Both indicators are
     * finished in every case, so the spinner stops whichever gesture started the request.
     */
    override fun onfindFactory(isSuccess: Boolean, data: ApiResponse<ProEnEntity>?) {
        if (isSuccess && data != null) {
            // The list is cleared before the empty check, so a first page with no results empties
            // the list on screen.
            if (page == 1) {
                mSList!!.clear()
            }
            if (data.data != null && data.data.total > 0) {
                mSList!!.addAll(data.data.rows)
                val mSelectSmart : SmartRefreshLayout = findViewById(R.id.mSelectSmart)
                mSelectSmart.setEnableLoadMore(false)
                if (data.data.rows.size == size) {
                    val mSelectSmart : SmartRefreshLayout = findViewById(R.id.mSelectSmart)
                    mSelectSmart.setEnableLoadMore(true)
                }
            } else {
                val mSelectSmart : SmartRefreshLayout = findViewById(R.id.mSelectSmart)
                mSelectSmart.setEnableLoadMore(false)
            }
            mAdapter?.setNewData(mSList)
            mAdapter?.notifyDataSetChanged()
        } else {
            val mSelectSmart : SmartRefreshLayout = findViewById(R.id.mSelectSmart)
            mSelectSmart.setEnableLoadMore(false)
        }
        val mSelectSmart : SmartRefreshLayout = findViewById(R.id.mSelectSmart)
        mSelectSmart.finishLoadMore()
        val mSelectSmart2 : SmartRefreshLayout = findViewById(R.id.mSelectSmart)
        mSelectSmart2.finishRefresh()
    }

    /**
     * The server list itself becomes mLfList, with the id-0 entry inserted at index 0. The right
     * column then starts with that entry's single sub-entry. On failure, both columns are left
     * unchanged.
     */
    override fun onResponseAddressTwo(isSuccess: Boolean, data: ApiResponse<ArrayList<AddressEntity>>?) {
        if (isSuccess && data != null) {
            // Prepend a nationwide entry whose only sub-region is nationwide as well
            val list: ArrayList<AddressEntity> = ArrayList()
            val list1: ArrayList<AddressEntity> = ArrayList()
            val entity = AddressEntity()
            entity.id = 0
            entity.isCheck = false
            entity.name = "全国"
            // A separate object from entity, so checking it in the right column does not check the
            // left entry.
            val entity1 = AddressEntity()
            entity1.id = 0
            entity1.isCheck = false
            entity1.name = "全国"
            list.add(entity)
            list1.add(entity1)
            list.get(0).regionDtos = list1
            this@SelectFirmOnlyActivity.mLfList = data.data
            this@SelectFirmOnlyActivity.mLfList!!.addAll(0, list)
            mLfAdapter!!.setNewData(mLfList)
            mLfAdapter!!.notifyDataSetChanged()
            if (mLfList != null && mLfList!!.size > 0 && mLfList!!.get(0).regionDtos != null && mLfList!!.get(0).regionDtos.size > 0) {
                mReList = mLfList!!.get(0).regionDtos
                mReAdapter!!.setNewData(mReList)
                mReAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Overrides a contract callback; this screen takes no action on it.
     */
    override fun onResponseAddress(isSuccess: Boolean, data: ApiResponse<java.util.ArrayList<AddressEntity>>?) {

    }

}
