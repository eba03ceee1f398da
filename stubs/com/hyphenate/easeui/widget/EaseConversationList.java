/*
 * Stand-in for EaseUI's EaseConversationList in its old form (the served ease-im-kit has another
 * API and needs the native chat client): a ListView of chat conversations, one row each with the
 * other party, the last message's text and its time; getItem gives the conversation of a row.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.yr.spin.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EaseConversationList extends ListView {

    private ArrayAdapter<EMConversation> adapter;

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the conversations of the list (the list is shown as it is, not copied). */
    public void init(List<EMConversation> conversationList) {
        adapter = new ArrayAdapter<EMConversation>(getContext(), R.layout.ease_row_conversation, conversationList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.ease_row_conversation, parent, false);
                EMConversation conversation = getItem(position);
                EMMessage last = conversation.getLastMessage();
                ((TextView) row.findViewById(R.id.ease_conversation_name)).setText(conversation.conversationId());
                ((TextView) row.findViewById(R.id.ease_conversation_message))
                        .setText(last == null ? "" : last.getBody().getMessage());
                ((TextView) row.findViewById(R.id.ease_conversation_time)).setText(last == null ? ""
                        : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(last.getMsgTime())));
                return row;
            }
        };
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return adapter.getItem(position);
    }

    /** Shows the list given to init again, after it changed. */
    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
