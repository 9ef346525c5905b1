/*
 * Shows the text of a burn-after-reading chat message in a centered, focusable popup, with emoji
 * drawn at a size scaled by screen density. A click on the surrounding layout, or a short tap on
 * the text, dismisses it. A longer press lets the text scroll instead. For a received message, the
 * seek bar and time label are shown and message 111 is posted after one second. Dismissing removes
 * that pending message. For a sent message, both controls stay hidden.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.explore.ChatModel;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.gif.ExpressionUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

public class ShowBurnTextPopupWindow extends PopupWindow {
	
	private View contentView;
	
	private SeekBar seekBar;
	
	private EmojiconTextView messageText;
	
	private TextView timeText;
	
	private View layoutView;
	
	private TextPopupWindowListener listener;
	
	private ChatModel message;
	
	private Handler handler = new Handler();
	
	private int burnTime;
	
	public interface TextPopupWindowListener {
	}
	
	public void setListener(TextPopupWindowListener listener) {
		this.listener = listener;
	}
	
	private Context context;
	
	public ShowBurnTextPopupWindow(Context context, View contentView) {
		super(contentView);
		this.contentView = contentView;
	}
	
	private void recordTouchDown() {
		lastTouchTime = System.currentTimeMillis();
	}
	
	/**
	 * Under 200 ms between down and up counts as a tap: down at 0 and up at 150 dismisses, but up
	 * at 500 does not. Resetting to 0 makes an up without a fresh down look far older than 200 ms.
	 */
	private void onTouchUp() {
		// 短按则关闭窗口
		if (System.currentTimeMillis() - lastTouchTime < 200) {
			dismiss();
		}
		// reset
		lastTouchTime = 0;
	}
	
	long lastTouchTime = 0;

	public void showBurnText(final Context context, View parentView, final ChatModel message) {
		this.message = message;
		this.context = context;
		
		setWidth(parentView.getLayoutParams().width);
		setHeight(parentView.getLayoutParams().height);
		setOutsideTouchable(true);
		// 设置窗口的背景
		setBackgroundDrawable(new BitmapDrawable());
		
		showAtLocation(parentView, Gravity.CENTER, 0, 0);
		
		setFocusable(true);
		
		// The views are looked up in the contentView given to the constructor.
		seekBar = (SeekBar) contentView.findViewById(R.id.seekbar);
		messageText = (EmojiconTextView) contentView.findViewById(R.id.msg);
		timeText = (TextView) contentView.findViewById(R.id.time);
		layoutView = contentView.findViewById(R.id.layout);
		
		// The base size of 23 is scaled by screen density: density 3 gives 69 px.
		int textSize = (int) (23 * PhoneUtil.getDisplayDensity(this.context));
		messageText.setEmojiconSize(textSize);
		SpannableStringBuilder spannableString = ExpressionUtil.getUnicoed(context, message.getMsg());
		messageText.setText(spannableString);
		messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		burnTime = message.getBurnTime();
		// The seek bar's scale for the burn time is 90, and the label shows the same value
		// followed by a double quote.
		seekBar.setMax(90);
		seekBar.setProgress(burnTime);
		timeText.setText(burnTime + "\"");
		
		seekBar.setVisibility(View.VISIBLE);
		layoutView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		messageText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					recordTouchDown();
					break;
				case MotionEvent.ACTION_UP:
					onTouchUp();
					break;
				}
				// Returns false so the scrolling movement method still receives the events.
				return false;
			}
		});
		
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Drops the pending message 111 so nothing posted for this popup stays queued
				// after it closes.
				handler.removeMessages(111);
			}
		});
		
		// Both controls are hidden by default, and only a received message shows them again below.
		seekBar.setVisibility(View.GONE); // hidden
		timeText.setVisibility(View.GONE);	// hidden
		
		// 收到的消息，启动定时器
		if (!message.isMy()) {
			handler.sendEmptyMessageDelayed(111, 1000);
			seekBar.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
		}
	}
}
