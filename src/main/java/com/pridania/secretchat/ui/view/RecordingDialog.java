/*
 * Dialog that keeps the last time RecordView reports through onTime and clears its recording flag
 * when that time is zero.
 */
package com.pridania.secretchat.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;

import com.pridania.secretchat.ui.util.RecordView;

@SuppressLint("HandlerLeak")
public class RecordingDialog extends Dialog implements RecordView.RecordTime{

	private int recordTime;
	public boolean recording;

	public interface RecordingListener{
	}
	@Override
	public void onTime(int time) {
		recordTime = time;
		if(time==0){
			recording = false;
		}
	}
	protected RecordingDialog(){
		super(null);
	}
}
