/*
 * Shows a voice-recording popup and carries one recording through to its result. startRecording
 * prepares the path, size and file name, then shows the popup in state 0. It posts handler message
 * 0, so RecordView starts writing to dataPath plus the MD5 of fileName+".amr" 300 ms later.
 * Callers switch images through setRecordState, and RecordView reports durations through onTime.
 * When the popup is dismissed, recording stops and the RecordingListener gets shouldSend, that
 * same path and the duration.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.metalkdb.DatabaseManager;
import com.pridania.secretchat.service.db.ChatDatabaseUtil;
import com.pridania.secretchat.ui.util.RecordView;

public class RecordPopupWindow extends PopupWindow implements RecordView.RecordTime{

	private ImageView volumeImage;
	private TextView tipText;
	private RelativeLayout backgroundLayout;
	/**
	 * True from the delayed start in handler message 0 until recording is stopped or onTime
	 * reports zero.
	 */
	public boolean recording = false;
	View anchorView;
	View contentView;
	/**
	 * Assigned only in startRecording, so showTip, showCountdownTip and the handler depend on that
	 * call first.
	 */
	private Context context;
	private RecordView recordView;
	private String fileName;
	private boolean shouldSend = true;
	/**
	 * Last duration from onTime. It is reset to 0 for each recording, and only a positive value
	 * reaches the listener on dismiss.
	 */
	private int recordDuration;
	private String dataPath;
	/**
	 * Set by callers; showCountdownTip shows 60 minus this value, so 45 displays 15.
	 */
	public int elapsedSeconds = 0;
	public interface RecordingListener{
		public void onRecordFinished(boolean shouldSend, String filePath, int duration);
	}
	private RecordingListener recordingListener;
	public RecordPopupWindow(Context context,View contentView){
		super(contentView);
		this.contentView=contentView;
		volumeImage = (ImageView)contentView.findViewById(R.id.image);
		tipText = (TextView)contentView.findViewById(R.id.text);
		backgroundLayout = (RelativeLayout)contentView.findViewById(R.id.layout);
		recordView = new RecordView(context, handler);
		this.setOnDismissListener(dismissListener);
	}
	public void showCountdownTip(){
		showTip(context.getResources().getString(R.string.tip_forward)+(60-elapsedSeconds)+context.getResources().getString(R.string.tip_after), 0);
	}

	/**
	 * If recording has not started yet, state 8 clears shouldSend and removing message 0 cancels
	 * the pending start. The path is rebuilt exactly as in handler message 0, so the listener gets
	 * the recorded file.
	 */
	OnDismissListener dismissListener = new OnDismissListener() {
		@Override
		public void onDismiss() {
			if(recording){
				recordView.stopRecording();
				recording=false;
			}else{
				setRecordState(8);
				handler.removeMessages(0);
			}
			if(recordDuration>0&&recordingListener!=null){
				recordingListener.onRecordFinished(shouldSend,dataPath+StringHandler.md5(fileName+".amr"), recordDuration);
			}
		}
	};


	/**
	 * Message 0 is the delayed start posted by startRecording; message 1 stops recording.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				volumeImage.setImageResource(R.drawable.audio_record_1);
				tipText.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				tipText.setText(context.getResources().getString(R.string.fig_up));
				recordView.startRecording(dataPath+StringHandler.md5(fileName+".amr"));
				recording = true;
				break;

			case 1:
				recording = false;
				recordView.stopRecording();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onTime(int duration) {
		recordDuration = duration;
		if(duration==0){
			recording = false;
		}
	}

	/**
	 * Must run before the popup is used, because it sets context and anchorView, which
	 * setRecordState(0) needs to show the popup.
	 */
	public void startRecording(Context context,View anchorView){
		this.context = context;
		this.anchorView = anchorView;
		dataPath =LibIOUtil.getDataPath(context, "+"+ChatDatabaseUtil.loadLoginUser(DatabaseManager.getInstance().getReadDatabase()).getLoginName());
		// The popup is 5/9 of the display width and 187 density units tall, e.g. 1080 px at
		// density 3 gives 600 by 561 px.
		setWidth(PhoneUtil.getDisplayWidth(context) * 5 / 9);
		setHeight((int)(PhoneUtil.getDisplayDensity(context)*187));
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		recordDuration = 0;
		// A millisecond timestamp names each recording and is hashed into the file name by both
		// the handler and the dismiss listener.
		fileName = ""+System.currentTimeMillis();
		recordView.setTimeListener(this);
		setRecordState(0);
		// Recording begins 300 ms after the popup appears; a dismiss before then cancels this
		// message.
		handler.sendEmptyMessageDelayed(0, 300);
	}

	public void setRecordingListener(RecordingListener recordingListener) {
		this.recordingListener = recordingListener;
	}

	public void showTip(String text,int state) {
		if(state==0){
			tipText.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}else{
			tipText.setBackgroundColor(context.getResources().getColor(R.color.cancel_send_color));
		}
		tipText.setText(text);
	}

	public void setShouldSend(boolean shouldSend) {
		this.shouldSend = shouldSend;
	}

	/**
	 * Reads the duration straight from RecordView, not the recordDuration field.
	 */
	public int getRecordTime(){
		return recordView.getDuration();
	}

	/**
	 * States 0 to 6 show one of seven recording images and allow sending, but only state 0 shows
	 * the popup. States 7 and 8 block sending, and any other value changes nothing.
	 */
	public void setRecordState(int state){
		switch(state){
		case 0:
			volumeImage.setVisibility(View.VISIBLE);	
			backgroundLayout.setBackgroundResource(R.drawable.record_bg);
			volumeImage.setImageResource(R.drawable.audio_record_1);
			showAtLocation(anchorView, Gravity.CENTER, 0, 0);
			shouldSend = true;
			break;
		case 1:
			volumeImage.setVisibility(View.VISIBLE);	
			backgroundLayout.setBackgroundResource(R.drawable.record_bg);
			volumeImage.setImageResource(R.drawable.audio_record_2);
			shouldSend = true;
			break;
		case 2:
			volumeImage.setVisibility(View.VISIBLE);	
			backgroundLayout.setBackgroundResource(R.drawable.record_bg);
			volumeImage.setImageResource(R.drawable.audio_record_3);
			shouldSend = true;
			break;
		case 3:
			volumeImage.setVisibility(View.VISIBLE);	
			backgroundLayout.setBackgroundResource(R.drawable.record_bg);
			volumeImage.setImageResource(R.drawable.audio_record_4);
			shouldSend = true;
			break;
		case 4:
			volumeImage.setVisibility(View.VISIBLE);	
			backgroundLayout.setBackgroundResource(R.drawable.record_bg);
			volumeImage.setImageResource(R.drawable.audio_record_5);
			shouldSend = true;
			break;
		case 5:
			volumeImage.setVisibility(View.VISIBLE);	
			backgroundLayout.setBackgroundResource(R.drawable.record_bg);
			volumeImage.setImageResource(R.drawable.audio_record_6);
			shouldSend = true;
			break;
		case 6:
			volumeImage.setVisibility(View.VISIBLE);	
			backgroundLayout.setBackgroundResource(R.drawable.record_bg);
			volumeImage.setImageResource(R.drawable.audio_record_7);
			shouldSend = true;
			break;
		case 7:
			// cancel-send state
			backgroundLayout.setBackgroundResource(R.drawable.record_bg);
			volumeImage.setImageResource(R.drawable.cancel_send_audio);
			shouldSend = false;
			break;
		case 8:
			// recording too short
			backgroundLayout.setBackgroundResource(R.drawable.record_bg);
			volumeImage.setImageResource(R.drawable.voice_too_short);
			// Stops a live recording. Otherwise it cancels the pending start and still stops
			// RecordView if its own flag reports recording.
			if(recording){
				recordView.stopRecording();
				recording = false;
			}else{
				if(recordView.recording){
					recordView.stopRecording();
				}
				handler.removeMessages(0);
			}
			shouldSend = false;
			break;
		}
	}
}
