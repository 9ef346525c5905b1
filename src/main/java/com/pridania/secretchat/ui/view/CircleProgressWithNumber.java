/*
 * Combines a CircleProgressBar with a percentage label, both inflated from one layout, and updates
 * the two together from a single progress value.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

/**带数字的圆形进度
 */
public class CircleProgressWithNumber extends FrameLayout {
	private CircleProgressBar progressBar;
	private TextView numberText;

	public CircleProgressWithNumber(Context context) {
		super(context);
		initView(context);
	}

	public CircleProgressWithNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CircleProgressWithNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context){
		// Attaching to this view makes the inflated bar and text its children, so findViewById can
		// locate them here.
		LayoutInflater.from(context).inflate(R.layout.circle_progress_with_number, this, true);
		progressBar = (CircleProgressBar)findViewById(R.id.progress);
		numberText = (TextView)findViewById(R.id.text);
		numberText.setText("0%");

	}

	public void setProgress(int progress){
		progressBar.setCurrentProgress(progress);
		// The label shows the raw value plus "%" whatever the bar's total is, so it matches the
		// arc only when the total is 100 (the default), e.g. 40 gives 144 degrees and "40%".
		numberText.setText(progress + "%");
	}
}
