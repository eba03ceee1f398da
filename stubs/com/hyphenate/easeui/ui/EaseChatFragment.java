/*
 * Stand-in for EaseUI's EaseChatFragment in its old form (the served ease-im-kit has another API
 * and needs the native chat client): the chat with one user through the chat stand-in
 * (com.hyphenate.chat.EMClient). Arguments: "chatType" (int: 1 single, 2 group, 3 chat room) and
 * "userId" (the other party's chat id). Shows the conversation's messages, oldest first, with an
 * input field and a send button; a sent text is made into an EMMessage, sent and shown. Its
 * members are protected so that a subclass can hook in (initView / setUpView run once the view
 * exists).
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.yr.spin.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EaseChatFragment extends Fragment {

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;

    protected TextView titleView;
    protected ListView messageListView;
    protected EditText inputEdit;
    protected Button sendButton;
    protected ArrayAdapter<EMMessage> messageAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        initView();
        setUpView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessages();
    }

    protected void initView() {
        View view = requireView();
        titleView = view.findViewById(R.id.ease_chat_title);
        messageListView = view.findViewById(R.id.ease_chat_message_list);
        inputEdit = view.findViewById(R.id.ease_chat_input);
        sendButton = view.findViewById(R.id.ease_chat_send);
    }

    protected void setUpView() {
        titleView.setText(toChatUsername);
        messageAdapter = new ArrayAdapter<EMMessage>(requireContext(), R.layout.ease_row_message) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.ease_row_message, parent, false);
                EMMessage message = getItem(position);
                boolean sent = message.getFrom() != null
                        && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
                ((LinearLayout) row).setGravity(sent ? Gravity.END : Gravity.START);
                ((TextView) row.findViewById(R.id.ease_message_from)).setText(message.getFrom() + "  "
                        + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getMsgTime())));
                ((TextView) row.findViewById(R.id.ease_message_text)).setText(message.getBody().getMessage());
                return row;
            }
        };
        messageListView.setAdapter(messageAdapter);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEdit.getText().toString().trim();
                if (!content.isEmpty()) {
                    inputEdit.setText("");
                    sendTextMessage(content);
                }
            }
        });
        refreshMessages();
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessages();
    }

    /** Shows the conversation's messages as the chat service holds them now. */
    protected void refreshMessages() {
        if (messageAdapter == null) return;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType(), true);
        messageAdapter.clear();
        if (conversation != null) messageAdapter.addAll(conversation.getAllMessages());
        messageListView.setSelection(messageAdapter.getCount() - 1);
    }

    protected EMConversation.EMConversationType conversationType() {
        if (chatType == 2) return EMConversation.EMConversationType.GroupChat;
        if (chatType == 3) return EMConversation.EMConversationType.ChatRoom;
        return EMConversation.EMConversationType.Chat;
    }
}
