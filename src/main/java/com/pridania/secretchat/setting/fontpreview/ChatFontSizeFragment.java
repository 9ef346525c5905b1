/*
 * Previews chat font size: inflates a chat sample layout, finds its two message text views, and
 * sets both to one size in applyFontSize.
 */
package com.pridania.secretchat.setting.fontpreview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.framework.helper.LogUtil;

public class ChatFontSizeFragment extends MeTalkBaseFragment {

    TextView chatMsgText1;
    TextView chatMsgText2;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment machinery.
        View v = inflater.inflate(R.layout.metalk_set_font_size_chat, container, false);
        return v;
    }

    @Override
    protected void initView(View rootView) {
        LogUtil.e("FragmentChat>>>>>");
        chatMsgText1 = (TextView) rootView.findViewById(R.id.chatting_msg_content_textview1);
        chatMsgText2 = (TextView) rootView.findViewById(R.id.chatting_msg_content_textview);
    }

    @Override
    protected void initWidgetActions() {

    }

    /**
     * The size is in sp, the unit setTextSize(float) uses. The views are null until initView(View)
     * has run.
     */
    public void applyFontSize(int size) {
        chatMsgText1.setTextSize(size);
        chatMsgText2.setTextSize(size);
    }
}
