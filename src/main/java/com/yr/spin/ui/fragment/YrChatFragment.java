package com.yr.spin.ui.fragment;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * The app's one-to-one chat screen (hosted by ChatActivity): EaseUI's chat with the user given in
 * the arguments.
 */
public class YrChatFragment extends EaseChatFragment {
}
