/*
 * Lets the user pick companies from a paged, sortable, searchable list narrowed by a two-level
 * region picker, then sends the text passed in as "content" to each checked company over the
 * Hyphenate chat SDK. onCreate builds the views, reads the intent extras and saved location, asks
 * the presenter for regions and the first page, then attaches listeners. Every list query goes
 * through loadData, which sends the shared filter fields to the presenter; results return through
 * onfindFactory and onResponseAddressTwo. Any filter change resets page to 1, so the next response
 * replaces the list instead of appending to it.
 */
package com.yr.spin.ui.activity.home

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
 * 选择询价公司
 */
class SelectFirmActivity : BaseMvpJkxClientActivity<ISelectFirmContract.View, ISelectFirmPresenter>(),
    ISelectFirmContract.View {

    /**
     * Text sent as the chat message body to every checked company.
     */
    private var content: String? = null
    /**
     * Read from the intent and passed unchanged into every company query.
     */
    private var factoryType = ""
    private var mAdapter: SelectFirmAdapter? = null
    /**
     * Left picker column: top-level regions, with a synthetic "全国" entry put in front once regions
     * load.
     */
    private var mLfList: ArrayList<AddressEntity>? = null
    /**
     * Right picker column: the child regions of whichever left entry was last clicked.
     */
    private var mReList: ArrayList<AddressEntity>? = null
    private var mLfAdapter: AddressCheckAdapter? = null
    private var mReAdapter: AddressCheckAdapter? = null
    /**
     * Search keyword; null until a search is submitted, then "" for empty input.
     */
    private var name: String? = null
    /**
     * Page number starting at 1; onfindFactory clears the list only when this is 1.
     */
    private var page = 1
    /**
     * Also used as the full-page threshold that decides whether load-more stays enabled.
     */
    private var size = 20
    /**
     * Sent as is; the two sort tabs switch it between "id desc" and "score desc".
     */
    private var sort = "id desc"
    private var type = "1"
    private var address: String? = null
    /**
     * Starts from the saved location code and is replaced by the id of the chosen region.
     */
    private var areaCode: String? = null
    /**
     * Backing list of the company adapter; each row's isCheck is the selection state, so reloading
     * page 1 drops all selections.
     */
    var mSList: ArrayList<ProEnEntity.RowsBean>? = null
    /**
     * The call order matters: initView creates mSList before any response can fill it, initData
     * sets areaCode and factoryType before loadData reads them, and initListener needs the region
     * adapters created in initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_firm)
        initView()
        initData()
        mPresenter!!.requestAddressTwo()
        loadData()
        initListener()
    }

    private fun initView() {
        // The status bar spacer is shown only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<TextView>(R.id.tvStatusBar).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.mSelectFirmClose).setOnClickListener { finish() }
        mSList = ArrayList()
        mAdapter = SelectFirmAdapter(mSList)
        findViewById<RecyclerView>(R.id.mSelectRecycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mSelectRecycle).adapter = mAdapter
        // A tap toggles the row's check flag in place, then the selected-count label is
        // recomputed.
        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            mSList!![i].isCheck = !mSList!![i].isCheck
            mAdapter!!.notifyDataSetChanged()
            selectNum()
        }
    }

    private fun initData() {
        if (intent != null) {
            content = intent.getStringExtra("content")
            factoryType = intent.getStringExtra("factoryType")!!
        }
        // The saved location name and code become the initial region filter and header text.
        address = USpUtils.getInstance().loctionName
        areaCode = USpUtils.getInstance().loctionCode
        findViewById<TextView>(R.id.mFNameAddress).text = address
        mPresenter!!.requestAddressTwo()
        mLfList = ArrayList()
        mReList = ArrayList()
        // Both region adapters start on empty lists; later responses swap in new lists through
        // setNewData.
        mLfAdapter = AddressCheckAdapter(mLfList)
        mReAdapter = AddressCheckAdapter(mReList)
        findViewById<RecyclerView>(R.id.mLfRecycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mLfRecycle).adapter = mLfAdapter
        findViewById<RecyclerView>(R.id.mRlRecycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRlRecycle).adapter = mReAdapter
    }

    private fun initListener() {
        // Each sort tab resets to page 1, highlights itself, dims the other tab and reloads.
        findViewById<TextView>(R.id.mFAllSort).setOnClickListener(View.OnClickListener {
            sort = "id desc"
            page = 1
            findViewById<TextView>(R.id.mFAllSort).setTextColor(resources.getColor(R.color.main_color1))
            findViewById<TextView>(R.id.mFPF).setTextColor(resources.getColor(R.color.font_333333))
            loadData()
        })
        findViewById<TextView>(R.id.mFPF).setOnClickListener(View.OnClickListener {
            sort = "score desc"
            page = 1
            findViewById<TextView>(R.id.mFPF).setTextColor(resources.getColor(R.color.main_color1))
            findViewById<TextView>(R.id.mFAllSort).setTextColor(resources.getColor(R.color.font_333333))
            loadData()
        })

        //输入搜索
        findViewById<EditText>(R.id.mSearchFEt).setOnEditorActionListener(OnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Only the search action is handled and consumed; returning false for other
                // actions leaves them to default handling.
                KeyboardUtils.hideSoftInput(this@SelectFirmActivity)
                val s = findViewById<EditText>(R.id.mSearchFEt).text.toString()
                name = if (StringUtils.isEmpty(s)) "" else s
                page = 1
                loadData()
                return@OnEditorActionListener true
            }
            false
        })

        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.mSelectSmart).setOnRefreshListener {
            page = 1
            loadData()
        }

        //加载更多
        findViewById<SmartRefreshLayout>(R.id.mSelectSmart).setOnLoadMoreListener {
            // Because page is no longer 1, onfindFactory appends the next page instead of
            // replacing the list.
            page++
            loadData()
        }

        //提交信息
        findViewById<TextView>(R.id.mSelectMassPrice).setOnClickListener(View.OnClickListener {
            // Proceeds only when HomeDataUtils.getSelctFirmNum reports more than zero for the
            // current list.
            if (HomeDataUtils.getSelctFirmNum(mSList) > 0) {
                // One try wraps the whole loop, so an exception stops the remaining contact
                // requests, but the message loop below still runs.
                try {
                    for (rowsBean in mSList!!) {
                        if (rowsBean.isCheck) {
                            EMClient.getInstance().contactManager()
                                .addContact(rowsBean.mobile, "reason")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                for (rowsBean in mSList!!) {
                    if (rowsBean.isCheck) {
                        // One text message per checked row, addressed to that row's mobile value.
                        val message = EMMessage.createTxtSendMessage(content, rowsBean.mobile)
                        EMClient.getInstance().chatManager().sendMessage(message)
                    }
                }
                // The dialog opens as soon as the send loop returns; no per-message result is
                // checked here.
                IosPopupPhoneDialog(this@SelectFirmActivity).setTitle("提示")
                    .setMessage("消息发送成功，是否返回")
                    .setNegativeButton("取消", object : View.OnClickListener {
                        override fun onClick(v: View?) {}
                    })
                    .setPositiveButton("确定", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Confirming closes MassFirPriceActivity as well as this screen.
                            ActivityUtils.finishActivity(MassFirPriceActivity::class.java)
                            finish()
                        }
                    })
                    .show()
            } else {
                ToastUtils.showShort("请选择需要询价的公司")
            }
        })

        //省
        mLfAdapter!!.setOnItemClickListener { adapter, view, i ->
            val lfItem = mLfList!![i]
            // Clearing every flag first keeps the left column single-select.
            for (addressEntity in mLfList!!) {
                addressEntity.isCheck = false
            }
            lfItem.isCheck = true
            mLfAdapter!!.setNewData(mLfList)
            mLfAdapter!!.notifyDataSetChanged()
            // An entry with children only fills the right column; an entry without children is
            // used directly as the filter, closes the picker and reloads page 1.
            if (lfItem.regionDtos != null && lfItem.regionDtos.size > 0) {
                mReList = lfItem.regionDtos
            } else {
                mReList = ArrayList()
                // The id becomes the area code string, for example id 0 gives "0".
                areaCode = lfItem.id.toString() + ""
                address = lfItem.name
                findViewById<TextView>(R.id.mFNameAddress).text = address
                findViewById<LinearLayout>(R.id.mItemTopLl).visibility = View.GONE
                page = 1
                loadData()
            }
            mReAdapter!!.setNewData(mReList)
            mReAdapter!!.notifyDataSetChanged()
        }

        //市
        mReAdapter!!.setOnItemClickListener { adapter, view, i ->
            val lfItem = mReList!![i]
            // Same single-select rule as the left column, but a right-column click always applies
            // the region and reloads.
            for (addressEntity in mReList!!) {
                addressEntity.isCheck = false
            }
            lfItem.isCheck = true
            mReAdapter!!.setNewData(mReList)
            mReAdapter!!.notifyDataSetChanged()
            areaCode = lfItem.id.toString() + ""
            address = lfItem.name
            findViewById<TextView>(R.id.mFNameAddress).text = address
            findViewById<LinearLayout>(R.id.mItemTopLl).visibility = View.GONE
            page = 1
            loadData()
        }
        // The address bar opens the region picker overlay, and tapping the overlay closes it.
        findViewById<LinearLayout>(R.id.mFAddressLl).setOnClickListener {
            findViewById<LinearLayout>(R.id.mItemTopLl).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.mItemTopLl).setOnClickListener {
            findViewById<LinearLayout>(R.id.mItemTopLl).visibility = View.GONE
        }
    }

    private fun selectNum() {
        // For example, two checked rows show "已选择2家".
        val selctFirmNum = HomeDataUtils.getSelctFirmNum(mSList)
        findViewById<TextView>(R.id.mSelectNumber).text = "已选择" + selctFirmNum + "家"
    }

    //获取数据
    private fun loadData() {
        // Every list query goes through here with the current filter fields, so callers only
        // change fields and reset page.
        mPresenter!!.requestFindFac(areaCode, factoryType, name, page, size, sort, type)
    }

    override fun createPresenter(): ISelectFirmPresenter {
        return ISelectFirmPresenter()
    }

    /**
     * On page 1 the list is cleared and the counter reset before rows are added. On failure
     * load-more is turned off. Both finish calls always run, so the refresh and load-more
     * indicators stop either way.
     */
    override fun onfindFactory(isSuccess: Boolean, data: ApiResponse<ProEnEntity>?) {
        if (isSuccess && data != null) {
            if (page == 1) {
                mSList!!.clear()
                selectNum()
            }
            // With a total of 0 nothing is added, so a page-1 response leaves the list empty.
            if (data.data != null && data!!.data!!.total > 0) {
                mSList!!.addAll(data!!.data.rows)
                //只有满一页时才允许加载更多
                findViewById<SmartRefreshLayout>(R.id.mSelectSmart).setEnableLoadMore(false)
                // A full page means exactly size rows. For example, 20 rows returned enables
                // load-more, while 13 rows leaves it off.
                if (data!!.data!!.rows.size == size) {
                    findViewById<SmartRefreshLayout>(R.id.mSelectSmart).setEnableLoadMore(true)
                }
            }
            // The adapter is pointed at the same mSList and redrawn, covering both the replace and
            // append cases.
            mAdapter!!.setNewData(mSList)
            mAdapter!!.notifyDataSetChanged()
        } else {
            findViewById<SmartRefreshLayout>(R.id.mSelectSmart).setEnableLoadMore(false)
        }
        findViewById<SmartRefreshLayout>(R.id.mSelectSmart).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.mSelectSmart).finishRefresh()
    }

    override fun onResponseAddressTwo(
        isSuccess: Boolean,
        data: ApiResponse<ArrayList<AddressEntity>>?
    ) {
        // A synthetic "全国" entry with id 0 is placed in front of the server regions, with a
        // one-item child list holding another "全国" with id 0. Picking it in the right column sets
        // areaCode to "0".
        if (isSuccess && data != null) {
            //声明集合
            val mLList = ArrayList<AddressEntity>()
            val mRList = ArrayList<AddressEntity>()
            //左侧
            val objectLEntity = AddressEntity()
            objectLEntity.id = 0
            objectLEntity.isCheck = false
            objectLEntity.name = "全国"
            //右侧
            val objectREntity = AddressEntity()
            objectREntity.id = 0
            objectREntity.isCheck = false
            objectREntity.name = "全国"
            mLList.add(objectLEntity)
            mRList.add(objectREntity)
            mLList[0].regionDtos = mRList
            // mLfList now refers to the response's list, so the adapter must be given it again
            // through setNewData.
            mLfList = data.data
            mLfList!!.addAll(0, mLList)
            mLfAdapter!!.setNewData(mLfList)
            mLfAdapter!!.notifyDataSetChanged()
            // After the insert the first entry is always the synthetic one, so the right column
            // starts with the single "全国" child, and nothing is checked yet.
            if (mLfList != null && mLfList!!.size > 0) {
                if (mLfList!![0].regionDtos != null) {
                    if (mLfList!![0].regionDtos.size > 0) {
                        mReList = mLfList!![0].regionDtos
                        mReAdapter!!.setNewData(mReList)
                        mReAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onResponseAddress(
        isSuccess: Boolean,
        data: ApiResponse<ArrayList<AddressEntity>>?
    ) {
    }

}
