/*
 * Shows one job posting handed over in the "zp" parcelable extra and fills its labels once in
 * onCreate. When the "zpx" flag is true the bottom bar is shown, and tapping it opens the dialer
 * with the posting's relationMobile.
 */
package com.yr.spin.ui.activity.zp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.yr.spin.R
import com.yr.spin.base.BaseJkxClientActivity
import com.yr.spin.ui.mvp.model.ZpLEntity

class ZpDetailActivity:BaseJkxClientActivity() {
    private var mZpEntity: ZpLEntity.ZpListEntity?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zp_detail)
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener { finish() }
        mZpEntity = intent.getParcelableExtra("zp")
        if(intent.getBooleanExtra("zpx",false)){
            findViewById<LinearLayout>(R.id.mQzDetailBtm).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.mQzDetailBtm).setOnClickListener {
            val relationMobile = mZpEntity!!.relationMobile
            // ACTION_DIAL only puts the number into the dialer; the user still has to place the
            // call.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:$relationMobile")
            intent.data = data
            startActivity(intent)
        }
        // With no entity in the intent, the labels keep their layout text.
        if(mZpEntity!=null){
            val zp = mZpEntity!!
            findViewById<TextView>(R.id.mZpZw).text = zp.positionName
            // Unlike the seeker screen, this price has no unit, so minMoney 3 and maxMoney 5 give
            // "3-5".
            findViewById<TextView>(R.id.mZpPrice).text = ""+zp.minMoney+"-"+zp.maxMoney
            findViewById<TextView>(R.id.mZpTime).text = "有效期："+zp.validTime
            findViewById<TextView>(R.id.mZpDetail).text = zp.positionRequire
        }
    }
}
