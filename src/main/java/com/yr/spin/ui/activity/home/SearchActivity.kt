/*
 * Search entry screen. The keyboard's search key hides the keyboard and opens FirmListActivity
 * with the typed words as its "name" extra. A name passed in the launching intent is put in the
 * box and searched right away.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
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
        // The status bar spacer is shown only from Android 6.0 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvStatusBar.visibility = View.VISIBLE
        }
        mSearchCancel.setOnClickListener {
            finish()
        }
        // A search opens the factory / product list searching the words, as its own box does.
        mSearchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this)
                startActivity(Intent(this, FirmListActivity::class.java).putExtra("factoryType", "")
                    .putExtra("name", mSearchEt.text.toString()))
            }
            // Returning true only for the search action marks it as handled; other actions get the
            // default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // Words searched in the home feed's box are searched at once.
        mSearchEt.setText(intent.getStringExtra("name"))
        if (!StringUtils.isEmpty(mSearchEt.text)) {
            // Calling onEditorAction with the search action runs the listener set above, just as a
            // key press would. An empty or missing extra leaves the screen waiting for input.
            mSearchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
    }
}
