/*
 * Extends the chat library's conversation list so that a tap opens ChatActivity for that
 * conversation, and a long-press opens a context menu. Tapping a conversation with the logged-in
 * user shows a toast instead. Group conversations add a chatType extra of 3 for chat rooms and 2
 * otherwise; one-to-one conversations add none.
 */
package com.yr.spin.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.ui.EaseConversationListFragment
import com.yr.spin.R
import com.yr.spin.ui.activity.ChatActivity

/**
 * Description: 聊天列表页面
 */

class MsgListFragment: EaseConversationListFragment(){
    override fun setUpView() {
        super.setUpView()

        registerForContextMenu(conversationListView)// 长按菜单
        // 设置item点击事件
        conversationListView.setOnItemClickListener(object: AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val conversation = conversationListView.getItem(position)
                // The conversation id is used as the userId extra for groups and chat rooms as
                // well as for single chats.
                val userId: String? = conversation.conversationId()
                if (userId == EMClient.getInstance().currentUser) {
                    Toast.makeText(activity, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT)
                            .show()
                } else {
                    val intent = Intent(activity, ChatActivity::class.java)
                    if (conversation.isGroup) {
                        if (conversation.type == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", 3)
                        } else {
                            intent.putExtra("chatType", 2)
                        }
                    }
                    intent.putExtra("userId", userId)
                    startActivity(intent)
                }
            }
        })
        super.setUpView()
    }
}
