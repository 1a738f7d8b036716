package com.gl365.android.merchant.ui.fragment;

import com.netease.nim.uikit.session.fragment.MessageFragment;

/**
 * Chat messages and input of one session: the NIM UIKit message fragment, added by ChatNIMActivity
 * into R.id.chat_messages_fragment with the arguments account, type, customization, openfirerule.
 */
public class NIMMessageFragment extends MessageFragment {
}
