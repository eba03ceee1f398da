/*
 * Collects a free-text inquiry and forwards it, with the factoryType from the launching intent, to
 * SelectFirmActivity.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseJkxClientActivity
import kotlinx.android.synthetic.main.activity_mass_fir_price.*

/**
 * @Desc: 群发询价
 */

class MassFirPriceActivity :BaseJkxClientActivity(){

    // Passed on unchanged to SelectFirmActivity. Stays empty when there is no intent.
    private var factoryType:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mass_fir_price)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("群发询价")
        if (intent != null){
            factoryType = intent.getStringExtra("factoryType")
        }
        mSelctCs.setOnClickListener {
            val str = mEditValue.text.toString()
            // Empty text shows a toast and stops here, so SelectFirmActivity only starts with
            // non-empty content.
            if (StringUtils.isEmpty(str)){
                ToastUtils.showShort("请详细描述一下您的询价内容")
                return@setOnClickListener
            }
            val intent = Intent(this,SelectFirmActivity::class.java)
            intent.putExtra("content",str)
            intent.putExtra("factoryType",factoryType)
            startActivity(intent)
        }
    }

}
