/*
 * Centered action dialog for one chat message offering copy, forward, recall, delete and more,
 * which delivers the chosen int type to the hosting Context when it implements MoreCallback. The
 * chat constructor hides the recall row unless recall is allowed, the message is the user's own,
 * and it is at most two minutes old. show and dismiss keep a shared-preferences flag in step with
 * the dialog's visibility. The ButterKnife binding is released on detach and recreated on attach.
 */
package com.pridania.secretchat.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

public class ChatMoreDialog extends Dialog implements View.OnClickListener{
	private Unbinder unbinder;
	private Context context;

	public ChatMoreDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public ChatMoreDialog(Context context, ChatModel chatModel,boolean allowRecall) {
		this(context , R.style.chatDialog);
		this.chatModel=chatModel;
		// The limit is 120000 ms. With s_time 121000 ms before now, the difference exceeds the
		// limit and recall is hidden.
		if(!allowRecall|| !chatModel.isMy||(System.currentTimeMillis()-chatModel.s_time>1000*60*2L)){//不允许撤回或者不是自己发送的消息或者发出去超过2分钟
			findViewById(R.id.chatting_dialog_recall_view).setVisibility(View.GONE);
			findViewById(R.id.chatting_dialog_recall_textview).setVisibility(View.GONE);
		}
	}
	private ChatModel chatModel;
	private void initView(Context context) {
		this.context=context;
		setContentView(R.layout.dialog_chat_more);
		// Bound after setContentView so that the five click views are found in the inflated
		// layout.
		unbinder = ButterKnife.bind(this);

		Window win = this.getWindow();
		if (win != null) {
			WindowManager.LayoutParams lp = win.getAttributes();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// The width is 87% of the screen width, for example (int)(720 * 0.87) = 626 px on a
			// 720 px wide display.
			lp.width = (int)(dm.widthPixels * 0.87f);
			win.setAttributes(lp);
			win.setGravity(Gravity.CENTER);
		}
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	public interface MoreCallback{
		void onClick(int type,ChatModel chatModel);
	}

	@Override
	@OnClick({R.id.chatting_dialog_copy_textview, R.id.chatting_dialog_forward_textview, R.id.chatting_dialog_recall_textview, R.id.chatting_dialog_delete_textview, R.id.chatting_dialog_more_textview})
	public void onClick(View v) {
		if(context instanceof MoreCallback){
			// The mapping is copy 0, forward 1, recall 2, delete 3 and more 4, with -1 sent only
			// if another id arrives. These numbers differ from ChatBurnMoreDialog's, so receivers
			// cannot reuse one type table for both dialogs.
			int type=-1;
			switch (v.getId()) {
				case R.id.chatting_dialog_copy_textview:
					type=0;
					break;
				case R.id.chatting_dialog_forward_textview:
					type=1;
					break;
				case R.id.chatting_dialog_recall_textview:
					type=2;
					break;
				case R.id.chatting_dialog_delete_textview:
					type=3;
					break;
				case R.id.chatting_dialog_more_textview:
					type=4;
					break;

			}
			((MoreCallback)context).onClick(type,chatModel);
		}
		// Dismissal runs after the callback and also clears the preference flag.
		dismiss();
	}

	// 用于标识对话框已经弹出来了，没有移除掉
	@Override
	public void show() {
		// The flag is set before super.show, so anything reading it sees true by the time the
		// dialog appears.
		SharedPrefsHelper.putValue("isChattingShowDialog", true);
		super.show();
	}

	@Override
	public void dismiss() {
		// Every path through dismiss, including the click handler, resets the flag to false.
		SharedPrefsHelper.putValue("isChattingShowDialog", false);
		super.dismiss();
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebinds only after a detach has released the earlier binding, so a dialog shown again
		// gets its click handlers back.
		if(unbinder==null){
			unbinder = ButterKnife.bind(this);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(unbinder!=null){
			unbinder.unbind();
			// Setting unbinder to null prevents a second unbind on the same binding, which would
			// throw IllegalStateException.
			unbinder=null;
		}
	}

}
