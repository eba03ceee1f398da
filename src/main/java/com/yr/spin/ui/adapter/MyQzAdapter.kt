/*
 * Binds each QzEntity row: title, content and creation time as text, a label picked from the
 * item's type, and action buttons picked from its status. All five buttons are hidden before the
 * status branch shows a subset, so reused rows do not show buttons left over from another item.
 */
package com.yr.spin.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yr.spin.R
import com.yr.spin.ui.mvp.model.QzEntity

class MyQzAdapter : BaseQuickAdapter<QzEntity,BaseViewHolder>(R.layout.adapter_my_qz) {
    override fun convert(helper: BaseViewHolder, item: QzEntity) {
        helper.setText(R.id.mQzTitle,item.title)
        helper.setText(R.id.mQzInfo,item.content)
        helper.setText(R.id.mQzTime,item.createTime)
        //1解决方案
        when(item.type){
            // Only types 1 to 3 set the label; any other type leaves mQzType with whatever text it
            // already held.
            1->{
                helper.setText(R.id.mQzType,"解决方案")
            }
            2->{
                helper.setText(R.id.mQzType,"供需交流")
            }
            3->{
                helper.setText(R.id.mQzType,"功能面料")
            }
        }
        val mQzDel=helper.getView<TextView>(R.id.mQzDel)
        val mQzEt=helper.getView<TextView>(R.id.mQzEt)
        val mQzUp=helper.getView<TextView>(R.id.mQzUp)
        val mQzDown=helper.getView<TextView>(R.id.mQzDown)
        val mQzSeacn=helper.getView<TextView>(R.id.mQzSeacn)
        mQzDel.visibility=View.GONE
        mQzEt.visibility=View.GONE
        mQzUp.visibility=View.GONE
        mQzDown.visibility=View.GONE
        mQzSeacn.visibility=View.GONE
        // action buttons shown depend on the post status
        when(item.status){
            // Status 1 shows only mQzDown, 2 shows mQzDel, mQzEt and mQzUp, and 3 shows mQzDel and
            // mQzSeacn; any other status leaves every button hidden.
            1->{
                mQzDown.visibility=View.VISIBLE
            }
            2->{
                mQzDel.visibility=View.VISIBLE
                mQzEt.visibility=View.VISIBLE
                mQzUp.visibility=View.VISIBLE
            }
            3->{
                mQzDel.visibility=View.VISIBLE
                mQzSeacn.visibility=View.VISIBLE
            }
        }
    }
}
