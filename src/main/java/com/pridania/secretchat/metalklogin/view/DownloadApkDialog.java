/*
 * Shows a blocking download-progress dialog. The constructor inflates the layout and sizes the
 * window once, and callers then push percentages through updateProgress while the dialog is shown.
 * Back presses and outside taps cannot close it, so the caller must dismiss it.
 */
package com.pridania.secretchat.metalklogin.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

public class DownloadApkDialog extends Dialog {
	private ProgressBar progressBar;
	private TextView totalView;
	
	public DownloadApkDialog(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}
	
	private void initViews(Context context) {
		setContentView(R.layout.dialog_download_apk);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Width is five sixths of the display, e.g. 1080 px gives 900.
		params.width = PhoneUtil.getDisplayWidth(context) * 5 / 6;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
		setCancelable(false);
		
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		totalView = (TextView)findViewById(R.id.total);
	}
	
	public void updateProgress(int progress) {
		progressBar.setProgress(progress);
		// The label mirrors the bar, e.g. 42 becomes "42%".
		totalView.setText(progress+"%");
	}
}
