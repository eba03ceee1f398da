/*
 * Lets the user choose the current location in one of three ways: from a server-supplied city
 * list, by picking the nationwide option, or by taking a GPS fix that the presenter resolves to a
 * region. onCreate shows the stored location name, asks the presenter for the city list and starts
 * locating; the presenter answers through onResponseLoctionOne, which fills the list, and
 * onResonseLoction, which offers the detected region. Each confirmed choice writes the name and
 * code into USpUtils and posts a HomeEvent on EventBus. List and nationwide choices then close the
 * screen; the GPS prompt does not. sortList is shared by the adapter and by the scroll, side-bar
 * and click handlers, so an adapter position is used directly as an index into it.
 */
package com.yr.spin.ui.activity.home

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.CityAdapter
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.event.HomeEvent
import com.yr.spin.ui.mvp.contract.ILoctionContract
import com.yr.spin.ui.mvp.model.GpsEntity
import com.yr.spin.ui.mvp.model.SortModel
import com.yr.spin.ui.mvp.presenter.ILoctionPresenter
import com.yr.spin.ui.weight.city.SideBar
import com.yr.spin.utils.USpUtils
import com.yr.spin.utils.baidu.BaiduLocationUtil
import org.greenrobot.eventbus.EventBus

class ModifylocationActivity : BaseMvpJkxClientActivity<ILoctionContract.View?, ILoctionPresenter?>(), ILoctionContract.View {
     /**
      * Backing list for the adapter, created in initViews; onResponseLoctionOne dereferences it
      * with !!, so it must exist before the presenter answers.
      */
     var sortList: ArrayList<SortModel>? = null
    private var sortAdapter: CityAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modifylocation)
        // Must run before requestLocOne so that sortList and sortAdapter exist when the city list
        // arrives.
        initViews()
        findViewById<TextView>(R.id.mMLocationAddress).text = USpUtils.getInstance().loctionName
        mPresenter.requestLocOne() //城市列表
        // The button repeats the permission request and the location attempt.
        findViewById<TextView>(R.id.mMLocationStart).setOnClickListener { v -> initLoction() }
        initLoction()
    }

    private fun initLoction() {
        // Location starts only when both permissions are granted.
        PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION")
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String>) {
                        // The loading indicator is hidden here only when the fix lacks an adCode;
                        // otherwise this code leaves it shown.
                        showLoading()
                        BaiduLocationUtil.startService(object : BaiduLocationUtil.ILocationResult {
                            override fun onReceiveLocation(location: BDLocation?) {
                                // Only a non-empty administrative code is sent to the presenter,
                                // which answers in onResonseLoction.
                                if (location != null && !StringUtils.isEmpty(location.adCode)) {
                                    val loc = location.adCode
                                    mPresenter.requestLoction(loc)
                                } else {
                                    hideLoading()
                                }
                            }
                        })
                    }

                    // A denial, whether permanent or not, is ignored, so no region is detected and
                    // nothing is shown.
                    override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {}
                }).request()
    }

    private fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("修改位置")
        // The empty list is created before the adapter, so the adapter and the handlers below hold
        // the same instance.
        sortList = ArrayList()
        findViewById<RecyclerView>(R.id.mSortRecycleView).layoutManager = LinearLayoutManager(this)
        sortAdapter = CityAdapter(sortList)
        findViewById<RecyclerView>(R.id.mSortRecycleView).adapter = sortAdapter
        // Keeps the floating catalog header in step with the sort letter of the first visible
        // city.
        findViewById<RecyclerView>(R.id.mSortRecycleView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    val section = sortAdapter!!.getSectionForPosition(firstVisiblePosition)
                    sortAdapter!!.getPositionForSection(section + 1)
                    val mEngineIndex = findViewById<TextView>(R.id.mModCatalog)
                    mEngineIndex.text = sortList!![firstVisiblePosition].sortLetters
                }
            }
        })
        findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                //该字母首次出现的位置
                val position = sortAdapter!!.getPositionForSection(s[0].toInt())
                if (position != -1) {
                    findViewById<RecyclerView>(R.id.mSortRecycleView).smoothScrollToPosition(position)
                }
            }
        })
        // i is an adapter position, used as an index into sortList because both hold the same
        // data.
        sortAdapter!!.setOnItemClickListener { adapter, view, i ->
            val entity = sortList!![i]
            IosPopupPhoneDialog(this@ModifylocationActivity).setTitle("提示")
                    .setMessage("是否切换到新地址，" + entity.name)
                    .setNegativeButton("取消"
                    ) { }.setPositiveButton("确定"
                    ) { v ->
                        val shelper = USpUtils.getInstance()
                        shelper.loctionName = entity.name
                        // The code is stored as the string form of the numeric id, which is the
                        // same form onResonseLoction compares against.
                        USpUtils.getInstance().loctionCode = entity.id.toString()
                        val view = findViewById<TextView>(R.id.mMLocationAddress)
                        view.text = USpUtils.getInstance().loctionName
                        val homeEvent = HomeEvent()
                        // The event is posted with no fields set, so receivers depend on the
                        // values just written to USpUtils.
                        EventBus.getDefault().post(homeEvent)
                        finish()
                    }.show()
        }
        findViewById<TextView>(R.id.mQg).setOnClickListener { v -> IosPopupPhoneDialog(this).setTitle("提示")
                .setMessage("是否切换到新地址，" + "全国")
                .setNegativeButton("取消"
                ) { }.setPositiveButton("确定"
                ) {
                    val shelper = USpUtils.getInstance()
                    shelper.loctionName = "全国"
                    // An empty code marks the nationwide choice.
                    USpUtils.getInstance().loctionCode = ""
                    val view = findViewById<TextView>(R.id.mMLocationAddress)
                    view.text = USpUtils.getInstance().loctionName
                    val homeEvent = HomeEvent()
                    EventBus.getDefault().post(homeEvent)
                    finish()
                }.show() }
    }

    override fun createPresenter(): ILoctionPresenter? {
        return ILoctionPresenter()
    }

    override fun onResponseLoctionOne(isSuccess: Boolean, data: ApiResponse<List<SortModel>>?) {
        if (isSuccess && data?.data != null) {
            val list = data.data
            // A failed or empty response leaves the list unchanged.
            if (list != null && list.size > 0) {
                for (entity in list) {
                    val name = entity.pinyin
                    var sortString: String
                    if (StringUtils.isEmpty(name)) {
                        sortString = "#"
                    } else {
                        // The sort letter is the first character of the pinyin, so "beijing" gives
                        // "b"; a city with no pinyin is grouped under "#".
                        sortString = name.substring(0, 1)
                    }
                    entity.sortLetters = sortString
                }
                // Entries are appended, so a second response would add every city again.
                sortList!!.addAll(list)
                // The adapter is handed the same sortList instance it was built with.
                sortAdapter!!.setNewData(sortList)
                sortAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onResonseLoction(isSuccess: Boolean, data: ApiResponse<GpsEntity>?) {
        LogUtils.e("onResonseLoction",  Gson().toJson(data))
        if (isSuccess && data != null && data.data != null) {
            // The prompt appears only if the detected id differs from the stored code. For
            // example, a stored "" (nationwide) and a detected id of 5 compare as "" against "5",
            // so the prompt is shown.
            if (USpUtils.getInstance().loctionCode !=  data.data.id.toString()) {
                IosPopupPhoneDialog(this@ModifylocationActivity).setTitle("提示")
                        .setMessage("是否切换到新地址，" + data.data.name)
                        .setNegativeButton("取消"
                        ) { }.setPositiveButton("确定"
                        ) { v ->
                            val shelper = USpUtils.getInstance()
                            shelper.loctionName = data.data.name
                            USpUtils.getInstance().loctionCode = data.data.id.toString()
                            val view = findViewById<TextView>(R.id.mMLocationAddress)
                            view.text = USpUtils.getInstance().loctionName
                            val homeEvent = HomeEvent()
                            // Unlike the list and nationwide choices, this does not call finish,
                            // so the user stays on the screen after switching.
                            EventBus.getDefault().post(homeEvent)
                        }.show()
            }
        }
    }
}
