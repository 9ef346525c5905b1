package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A waiting dialog with a percentage, for uploads. */
public class ProgressLoadingDialog extends Dialog {

	private final ProgressBar progressBar;
	private final TextView percentText;

	public ProgressLoadingDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		percentText = new TextView(context);
		root.addView(progressBar);
		root.addView(percentText);
		setContentView(root);
	}

	/** Shows progress out of 100. */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
		percentText.setText(progress + "%");
	}

	public void a(int progress) {
		setProgress(progress);
	}

	public int getProgress() {
		return progressBar.getProgress();
	}
}
