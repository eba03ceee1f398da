/*
 * Stand-in for EaseUI's EaseConversationListFragment in its old form (the served ease-im-kit has
 * another API and needs the native chat client): lists the logged-in user's conversations of the
 * chat stand-in (com.hyphenate.chat.EMClient) that hold messages, newest first. Subclasses hook in
 * through setUpView(), which runs once the view exists, and reach the list as conversationListView.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.yr.spin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends Fragment {

    protected EaseConversationList conversationListView;
    protected final List<EMConversation> conversationList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setUpView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    protected void initView() {
        conversationListView = requireView().findViewById(R.id.ease_conversation_list);
        conversationListView.setEmptyView(requireView().findViewById(R.id.ease_conversation_empty));
    }

    protected void setUpView() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
    }

    /** Reads the conversations again and shows them. */
    public void refresh() {
        if (conversationListView == null) return;
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.refresh();
    }

    /** The current user's conversations that hold messages, the newest last message first. */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) list.add(conversation);
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        return list;
    }
}
