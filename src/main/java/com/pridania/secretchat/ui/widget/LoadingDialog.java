/*
 * A dialog that shows a spinning MyProgressBar with a line of text, loaded from the load_dialog
 * layout in onCreate. Its view fields exist only after the first show(), which triggers onCreate.
 * Cancelling also cancels any attached AsyncTask, and a back key press can report a cancel code to
 * a listener.
 */
package com.pridania.secretchat.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pridania.secretchat.R;

public class LoadingDialog extends Dialog{

	public interface OnKeyCancelListener{
		public void onKeyCancel(int cancelCode);
	}
	private MyProgressBar progressBar;
	private TextView loadingText;
	private AsyncTask<?,?,?> loadTask;
	private OnKeyCancelListener keyCancelListener;
	/**
	 * Passed to the key-cancel listener; stays -1 because nothing shown here changes it.
	 */
	private int cancelCode = -1;
	
	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void showWithMessage(CharSequence message) {
		// super.show() must run first, because on the first show it runs onCreate, which finds
		// loadingText and progressBar; reversing the order would use null fields.
		super.show();
		loadingText.setText(message);
		progressBar.showLoading();
	}

	/** The text under the progress bar, once the dialog was first shown. */
	public void setMessage(CharSequence message) {
		if (loadingText != null) {
			loadingText.setText(message);
		}
	}

	@Override
	public void cancel() {
		// The task is cancelled with interruption allowed, so a running background step may be
		// interrupted, not only skipped.
		super.cancel();
		if(loadTask != null) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The null check covers a dismiss before the first show, when onCreate has not yet found
		// the bar.
		if (progressBar != null) {
			progressBar.stopLoading();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_dialog);
		progressBar = (MyProgressBar)findViewById(R.id.progress_bar);
		loadingText = (TextView) findViewById(R.id.loading_text);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cancels and reports only when a listener is set; otherwise the default back
		// handling alone applies. In both cases the event still goes to super.
		if(event.getAction() == KeyEvent.ACTION_DOWN
			&& keyCode == KeyEvent.KEYCODE_BACK
			&& keyCancelListener != null) {
			cancel();
			keyCancelListener.onKeyCancel(cancelCode);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
		progressBar.showLoading();
	}
	
}
