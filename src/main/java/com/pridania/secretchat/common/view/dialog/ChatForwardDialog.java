/*
 * Dialog for forwarding a chat message with an optional note, which reports cancel or send to a
 * ForwardCallback. Clicks reach onClick through the generated ButterKnife binding. Cancel calls
 * onForward with no message arguments, confirm passes the trimmed EditText text, and both then
 * dismiss.
 */
package com.pridania.secretchat.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.chat.ChatModel;

public class ChatForwardDialog extends Dialog implements View.OnClickListener{
	private Unbinder unbinder;
	@BindView(R.id.chatting_forward_title_textview)
	TextView mTitleTextView;
	@BindView(R.id.chatting_forward_content_imageview)
	ImageView mContentImageView;
	@BindView(R.id.chatting_forward_content_textview)
	TextView mContentTextView;
	@BindView(R.id.chatting_forward_msg_edittext)
	EditText mMsgEditText;

	private ForwardCallback callback;
	private ChatModel chatModel;

	protected ChatForwardDialog(Context context) {
		super(context);
	}

	@Override
	@OnClick({R.id.chatting_forward_emotions_imageview, R.id.chatting_forward_cancel_textview, R.id.chatting_forward_confirm_textview})
	public void onClick(View v) {
		// Ids not handled below, such as the emotions view, leave the dialog open.
		switch (v.getId()) {
			case R.id.chatting_forward_cancel_textview://取消
				if(callback!=null){
					// Called with no varargs, so msg arrives as an empty array. The receiver must
					// check its length before reading msg[0].
					callback.onForward(0,chatModel);
				}
				dismiss();
				break;
			case R.id.chatting_forward_confirm_textview://发送
				if(callback!=null){
					// The note is trimmed, so input made only of whitespace arrives as an empty
					// string.
					callback.onForward(0,chatModel,mMsgEditText.getText().toString().trim());
				}
				dismiss();
				break;

		}
	}

	public interface ForwardCallback{
		void onForward(int type,ChatModel chatModel,String... msg);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unbinding on detach drops the injected view references and the click listeners that
		// point back at this dialog.
		if(unbinder!=null){
			unbinder.unbind();
		}
	}
}
