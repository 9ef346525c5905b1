/*
 * The pull-down refresh header. It holds an inflated container whose layout height is the visible
 * pull distance, and setState switches its arrow, progress bar and hint between normal (0), ready
 * (1) and loading (2). Gravity BOTTOM keeps the content on the bottom edge while the height grows
 * from 0.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridania.secretchat.R;

/**
 * header box for pull-down refresh
 */
public class XListViewHeader extends LinearLayout {
	
	/**
	 * The last state applied. setState compares against it to choose an arrow animation and to
	 * skip repeats.
	 */
	private int state = 0;

	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;

	private Animation rotateUp;
	private Animation rotateDown;
	private final int rotateDuration = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// set default height LayoutParams. content's height will be calculate after layout
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header_new, null);
		// The container is added with height 0, so the header starts hidden until setVisibleHeight
		// grows it.
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
		
		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);

		// Both rotations turn about the arrow's center and keep their end pose, so the arrow stays
		// flipped after it turns up.
		rotateUp = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotateDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);
	}

	public final int getVisibleHeight() {
		LayoutParams lp = (LayoutParams)container.getLayoutParams();
		return lp.height;
	}
	
	public final void setState(int state) {
		// Returning early on an unchanged state keeps the arrow animation from restarting on each
		// drag step.
		if (state == this.state) return;
		
		if (state == 2) {	// 显示进度
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {	// 显示箭头图片
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(state){
			case 0:
				// Only a drop from ready back to normal plays the downward turn; leaving loading
				// just clears the animation.
				if (this.state == 1) {
					arrowImage.startAnimation(rotateDown);
				}
				if (this.state == 2) {
					arrowImage.clearAnimation();
				}
				hintText.setText(R.string.xlistview_header_hint_normal);
				break;
			case 1:
				if (this.state != 1) {
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUp);
					hintText.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case 2:
				hintText.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
		}
		
		this.state = state;
	}
	
	public final void setVisibleHeight(int height) {
		// Negative heights clamp to 0, so pushing up past the top never gives the container a
		// negative height.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
}
