package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a bar and "done/total" under it, for work counted in steps (a backup restored,
 * data imported).
 */
public class ProgressDialogView extends Dialog {

	private final ProgressBar progressBar;
	private final TextView countText;

	public ProgressDialogView(Context context, int theme) {
		super(context, theme);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		countText = new TextView(context);
		root.addView(progressBar);
		root.addView(countText);
		setContentView(root);
		setCanceledOnTouchOutside(false);
	}

	/** Shows done of total steps. */
	public void setProgress(int done, int total) {
		progressBar.setMax(Math.max(total, 1));
		progressBar.setProgress(done);
		countText.setText(done + "/" + total);
	}

	public int getProgress() {
		return progressBar.getProgress();
	}
}
