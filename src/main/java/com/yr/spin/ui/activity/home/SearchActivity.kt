package com.yr.spin.ui.activity.home

import android.os.Build
import android.os.Bundle
import android.view.View

import com.yr.spin.R
import com.yr.spin.base.BaseJkxClientActivity
import kotlinx.android.synthetic.main.activity_search.*

/**
 * 搜索
 */
class SearchActivity : BaseJkxClientActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // The status bar spacer is shown only from API 23 (M) up. On older versions it keeps its
        // layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvStatusBar.visibility = View.VISIBLE
        }
        mSearchCancel.setOnClickListener {
            finish()
        }
    }
}
