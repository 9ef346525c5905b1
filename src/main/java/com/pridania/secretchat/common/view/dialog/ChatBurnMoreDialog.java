/*
 * Centered action dialog for one chat message offering delete, more and recall, which reports the
 * choice to the hosting Context when it implements MoreCallback. The chat constructor builds the
 * view through the themed constructor. It then hides the recall row and its divider view unless
 * the message is the user's own, recall is allowed, and the message was sent within the last two
 * minutes. Clicks arrive through the ButterKnife binding, which is created in initView, released
 * on detach and recreated on the next attach.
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

public class ChatBurnMoreDialog extends Dialog implements View.OnClickListener{
	private Unbinder unbinder;
	private Context context;
	boolean allowRecall=false;

	public ChatBurnMoreDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public ChatBurnMoreDialog(Context context, ChatModel chatModel,boolean allowRecall) {
		this(context , R.style.chatDialog);
		this.allowRecall=allowRecall;
		this.chatModel=chatModel;
		// Recall is hidden when any of the three tests fails. s_time is compared with
		// System.currentTimeMillis, so it is treated as epoch milliseconds. The limit is 1000*60*2
		// = 120000 ms: a message sent 150000 ms ago loses recall, and one sent 90000 ms ago keeps
		// it.
		if(!chatModel.isMy||!allowRecall|| System.currentTimeMillis()-chatModel.s_time>1000*60*2L){
			findViewById(R.id.chatting_dialog_recall_view).setVisibility(View.GONE);
			findViewById(R.id.chatting_dialog_recall_textview).setVisibility(View.GONE);
		}
	}
	private ChatModel chatModel;
	private void initView(Context context) {
		this.context=context;
		setContentView(R.layout.dialog_chat_burn_more);
		// Binding right after setContentView gives the click views their handlers before the first
		// show.
		unbinder = ButterKnife.bind(this);

		Window win = this.getWindow();
		if (win != null) {
			WindowManager.LayoutParams lp = win.getAttributes();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// The width is 87% of the screen width: on a 1080 px display, (int)(1080 * 0.87) = 939
			// px.
			lp.width = (int)(dm.widthPixels * 0.87f);
			win.setAttributes(lp);
			win.setGravity(Gravity.CENTER);
		}
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	public interface MoreCallback{
		void onSelect(int type,ChatModel chatModel);
	}

	@Override
	@OnClick({R.id.chatting_dialog_recall_textview, R.id.chatting_dialog_more_textview, R.id.chatting_dialog_delete_textview})
	public void onClick(View v) {
		if(context instanceof MoreCallback){
			// The mapping is delete 1, more 2 and recall 3. An unlisted id would be sent as -1.
			int type=-1;
			switch (v.getId()) {
				case R.id.chatting_dialog_delete_textview:
					type=1;
					break;
				case R.id.chatting_dialog_more_textview://更多
					type=2;
					break;
				case R.id.chatting_dialog_recall_textview://撤回
					type=3;
					break;

			}
			((MoreCallback)context).onSelect(type,chatModel);
		}
		// Dismisses whether or not the Context handled the callback.
		dismiss();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebinds only after onDetachedFromWindow has released the previous binding, so a dialog
		// that is shown again gets its click handlers back.
		if(unbinder==null){
			unbinder = ButterKnife.bind(this);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(unbinder!=null){
			// unbinder is set to null after unbinding because calling unbind on the same binding a
			// second time throws IllegalStateException.
			unbinder.unbind();
			unbinder=null;
		}
	}
}
