package com.yr.spin.ui.fragment.m

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.yr.spin.R
import com.yr.spin.base.BaseJackFragment
import com.yr.spin.ui.activity.MainActivity
import com.yr.spin.ui.activity.msg.SysMsgActivity
import com.yr.spin.ui.fragment.MsgListFragment
import com.yr.spin.utils.USpUtils

/**
 * The message tab of MainActivity: the way to the system messages (with a red dot while a push
 * message waits) above the chat conversation list (MsgListFragment).
 */
class MListFragment : BaseJackFragment() {

    override fun getContentView(): Int = R.layout.fragment_m_list

    override fun initView(rootView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootView.findViewById<TextView>(R.id.tvStatusBar).visibility = View.VISIBLE
        }
        if (childFragmentManager.findFragmentById(R.id.mMListContainer) == null) {
            childFragmentManager.beginTransaction().add(R.id.mMListContainer, MsgListFragment()).commit()
        }
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<LinearLayout>(R.id.mMListSys).setOnClickListener {
            clearTabRedPoint()
            startActivity(Intent(mContext, SysMsgActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // SysMsgActivity clears the stored push message, so the dot goes once it has been read.
        requireView().findViewById<View>(R.id.mMListSysDot).visibility =
            if (USpUtils.getInstance().gtMsgInfo != null) View.VISIBLE else View.GONE
    }

    private fun clearTabRedPoint() {
        val main = activity as? MainActivity ?: return
        val tabs = main.findViewById<QMUITabSegment>(R.id.mTabSegment)
        tabs.getTab(main.msgTabPoi).clearSignCountOrRedPoint()
        tabs.notifyDataChanged()
    }

    /** Reloads the conversation list, e.g. after MainActivity deleted the stored conversations. */
    fun onRefush() {
        val host = activity ?: return
        host.runOnUiThread {
            if (isAdded) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.mMListContainer, MsgListFragment())
                    .commitAllowingStateLoss()
            }
        }
    }
}
