/*
 * Shows a registration screen in one of two modes, chosen by isFp, and lets the user switch
 * between them. onCreate builds the top bar with a right-side text button that flips isFp and
 * calls initData again. initData recreates both lists for the current mode: a three-column grid
 * and a vertical list, each with a fresh adapter. Tapping a list row, or its mLoginIdImg image,
 * opens a follow-up activity chosen by the mode and passes it the tapped RegisterEntity under the
 * extra key "register".
 */
package com.yr.spin.ui.activity.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yr.spin.R
import com.yr.spin.base.BaseJkxClientActivity
import com.yr.spin.ui.adapter.LIdAdapter
import com.yr.spin.ui.adapter.SpeedLAdapter
import com.yr.spin.ui.data.LRDataUtils
import com.yr.spin.ui.data.RegisterDataUtils
import com.yr.spin.ui.mvp.model.RegisterEntity
import com.yr.spin.ui.mvp.model.SpeedEntity
import kotlinx.android.synthetic.main.activity_register_factory.*
import kotlinx.android.synthetic.main.layout_right_item.*

class RegisterSActivity:BaseJkxClientActivity() {
    /*true 厂商注册，false 求职者/司机注册*/
    private var isFp:Boolean=true

    // initData reassigns all four of these, so they always belong to the mode that was current at
    // the last initData call.
    private var mSpList: ArrayList<SpeedEntity>? = null
    private var mSpAdapter: SpeedLAdapter? = null
    private var mIdAdater: LIdAdapter? = null
    private var mIdList: ArrayList<RegisterEntity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_factory)
        topbar.addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        topbar.setTitle("厂商注册")
        // The view is inflated with a null parent, so its layout parameters are built separately
        // on the next line and handed over in addRightView.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_right_item,null)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT)
        topbar.addRightView(view,R.id.login_right,params)
        // loginRightRegister comes from the inflated right-item layout, so the synthetic lookup
        // can only find it after addRightView has put it into the activity's view tree.
        loginRightRegister.setTextColor(resources.getColor(R.color.main_color1))
        loginRightRegister.setTextSize(14f)
        loginRightRegister.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
              // Flipping the flag and then calling initData swaps the title, the button label and
              // both lists; starting from true, the title becomes the job-seeker/driver text and
              // the button offers the factory text.
              isFp = !isFp
                initData()
            }

        })
        initData()
    }

    private fun initData(){
        if(isFp){
            topbar.setTitle("厂商注册")
            loginRightRegister.setText("求职者/司机注册")
        }else{
            topbar.setTitle("求职者/司机注册")
            loginRightRegister.setText("厂商注册")
        }
        // Layout managers and adapters are rebuilt on every toggle, not updated in place, so any
        // earlier scroll position is lost.
        loginSpeedRecycle.layoutManager = GridLayoutManager(this,3)
        mSpList = if(isFp) RegisterDataUtils.getRegisterFoctoryList(0) else RegisterDataUtils.getRegisterPeopleList(0)
        mSpAdapter = SpeedLAdapter(mSpList)
        loginSpeedRecycle.adapter = mSpAdapter

        idcard_recycler.layoutManager = LinearLayoutManager(this)
        mIdList = ArrayList<RegisterEntity>()
        mIdList = if(isFp) LRDataUtils.registerFList() else LRDataUtils.registerPList()
        mIdAdater = LIdAdapter(mIdList)
        idcard_recycler.adapter =mIdAdater
        // The row click and the child click on mLoginIdImg both call openRegister with the same
        // position, so both give the same result.
        mIdAdater!!.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                openRegister(position)
            }

        })
        mIdAdater!!.addChildClickViewIds(R.id.mLoginIdImg)
        mIdAdater!!.setOnItemChildClickListener(object :OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                openRegister(position)
            }

        })
    }

    // This defaults to RegisterFActivity and switches to RegisterPOActivity when isFp is false. It
    // relies on initData having filled mIdList and on poi being a valid index. The cast throws
    // unless RegisterEntity implements Parcelable.
    private fun openRegister(poi:Int){
        var intent = Intent(baseActivity as Context, RegisterFActivity::class.java)
        if(!isFp) intent = Intent(baseActivity as Context, RegisterPOActivity::class.java)
        intent.putExtra("register",mIdList!![poi] as Parcelable)
        startActivity(intent)
    }
}
