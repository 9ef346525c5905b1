/*
 * Shows a burn-after-reading image in a popup laid over an anchor view. For the sender, only the
 * image is shown. For a received message, a handler ticks once per second, counting down
 * remainingSeconds on a seek bar and in a text label, and dismisses the popup when the count
 * reaches zero. Tapping the image also stops the count and dismisses. On dismissal, any pending
 * tick is removed and dismissListener, if set, gets the seconds left, the message and whether any
 * tick ran.
 */
package com.pridania.secretchat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.explore.ChatModel;
import com.pridania.secretchat.ui.util.LogUtil2;
import com.pridania.secretchat.ui.widget.gestureimage.GestureImageView;

public class ShowBurnPicturePopupWindow extends PopupWindow
{
	private Activity activity;
	private ImageView noBitmapView;
	private GestureImageView imageView;
	private ProgressBar progressBar;
	// 剩余时间文字
	private TextView countdownText;

	private SeekBar seekBar;
	private View parentView;
	private int remainingSeconds;
	// 0表示 发送者 1 表示接收者
	private int viewMode = 0;
	private OnDimissListener dismissListener;
	private boolean timerTicked;

	public ShowBurnPicturePopupWindow(Context context, View parentView)
	{
		// This parentView is the popup's content. The views used later are looked up in it, not in
		// the anchor passed to showBurnPicture.
		super(parentView);

		this.parentView = parentView;

	}

	private void loadImage(final ChatModel msg)
	{
		LogUtil2.logDebug("showBurnPic===>getImage====>"+msg.getMsg());
		// A message body without "http:" is treated as a local path and set as the image view's
		// tag. Otherwise the progress bar is shown and the image cleared.
		if(!msg.getMsg().contains("http:"))
		{
			imageView.setTag(msg.getMsg());
			showLocalImage(msg.getMsg(), imageView, msg, progressBar);
		}
		else
		{
			progressBar.setVisibility(View.VISIBLE);
			clearImage(msg, imageView, progressBar);
		}
	}

	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message m)
		{
			switch (m.what)
			{
				// Each tick is one second. With timeLost 3, the label shows 2 and then 1, and the
				// third tick reaches 0 and dismisses.
				case 0x5a:
					remainingSeconds--;
					timerTicked = true;
					seekBar.setProgress(remainingSeconds);
					if (remainingSeconds == 0 || remainingSeconds < 0)
					{
						dismiss();
						return true;
					}

					if (remainingSeconds > 0)
					{
						countdownText.setText(remainingSeconds + activity.getResources().getString(R.string.burn_image));
						handler.sendEmptyMessageDelayed(0x5a, 1000);
					}

					break;

			}

			return true;
		}
	});

	public void showBurnPicture(Context context, View parentView, int timeLost, final ChatModel message,String showPath,String downloadPath)
	{
		LogUtil2.logDebug("showBurnPic=====>"+message.getMsg());
		// Needs an Activity context, which the tick handler later uses to read string resources.
		this.activity = (Activity) context;
		setWidth(parentView.getLayoutParams().width);
		setHeight(parentView.getLayoutParams().height);

		setOutsideTouchable(false);
		// 设置窗口的背景
		setBackgroundDrawable(new BitmapDrawable());

		showAtLocation(parentView, Gravity.TOP, 0, 0);
		countdownText = (TextView) this.parentView.findViewById(R.id.text);
		imageView = (GestureImageView) this.parentView.findViewById(R.id.guesimage);
		progressBar = (ProgressBar) this.parentView.findViewById(R.id.progress);
		seekBar = (SeekBar) this.parentView.findViewById(R.id.seekbar);
		noBitmapView = (ImageView) this.parentView.findViewById(R.id.no_bitmap);

		noBitmapView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);

		remainingSeconds = timeLost;

		seekBar.setVisibility(View.GONE);

		if (message.isMy())
		{
			viewMode = 0;
			countdownText.setVisibility(View.GONE);
		}
		else
		{

			// With no seconds left, the window is dismissed at once, and the check below schedules
			// no tick.
			if (remainingSeconds < 1)
			{

				dismiss();
			}

			// The seek bar scale is fixed at 10, so more than 10 seconds shows a full bar until
			// the count drops below 10.
			seekBar.setMax(10);
			seekBar.setProgress(remainingSeconds);
			seekBar.setVisibility(View.VISIBLE);
			countdownText.setText(timeLost + context.getResources().getString(R.string.burn_image));
			countdownText.setVisibility(View.VISIBLE);

			viewMode = 1;
			if (remainingSeconds > 0)
			{
				handler.sendEmptyMessageDelayed(0x5a, 1000);
			}
		}

		loadImage(message);
		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Stops pending ticks so that none decrement or dismiss after closing, then
				// reports the seconds left and whether any tick ran.
				handler.removeMessages(0x5a);
				if (dismissListener != null)
				{
					dismissListener.onBurnDismissed(remainingSeconds, message, timerTicked);
				}
			}
		});
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				handler.removeMessages(0x5a);
				dismiss();
			}
		});
	}

	/**
	 * Protected hook, so a subclass can supply the remote loading. Here it only blanks the view.
	 */
	protected void clearImage(ChatModel message, GestureImageView imageview, final ProgressBar bar)
	{
		imageview.setImageBitmap(null);
	}

	/**
	 * Protected hook for loading a local path. Here it only logs.
	 */
	protected void showLocalImage(final String path, final GestureImageView imageView, final ChatModel message, final ProgressBar bar)
	{
		LogUtil2.logDebug("阅后即焚 图片＝＝＝＝》"+path+"==="+message.getMsg());
	}

	public interface OnDimissListener
	{
		public void onBurnDismissed(int timeLost, ChatModel message, boolean isTiggered);
	}
}
