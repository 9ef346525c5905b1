/*
 * The pull-down header for XListView: a container whose height is the pulled distance, showing an
 * arrow, a hint and a progress bar. setState switches among normal (0), ready (1) and refreshing
 * (2). It turns the arrow up or back down with 180 ms animations as the pull crosses the
 * threshold, and swaps the arrow for the spinner while refreshing.
 */
package com.pridania.secretchat.ui.widget;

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

public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	private ImageView arrowImage;
	private TextView hintText;
	/**
	 * Last applied state; setState compares against it to choose the arrow animation.
	 */
	private int state = 0;
	private Animation rotateUp;
	private Animation rotateDown;
	private final int rotateDuration = 180;
	private ProgressBar progressBar;

	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		// The container starts at height 0, so the header takes no space until a pull sets its
		// height.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, lp);
		// Bottom gravity keeps the arrow and hint at the lower edge of the revealed area as the
		// container grows.
		setGravity(Gravity.BOTTOM); //default setting header icon align bottom
		arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		// Both rotations fill after, so the arrow stays pointing up after rotateUp until
		// rotateDown or clearAnimation.
		rotateUp = new RotateAnimation(0.0f, -180.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUp.setDuration(rotateDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180.0f, 0.0f,Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);//设置旋转动画的开始角度，动画结束角度，以及旋转动画的围绕中点以及旋转
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);		
	}
	
	public int getVisiableHeight(){
		return container.getHeight();
	}

	/** 0 normal, 1 ready, 2 refreshing */
	public void setState(int s){
		// Repeating the current state returns at once, so repeated ready calls during a drag do
		// not restart the arrow animation.
		if(s == state) return ;
		if(s == 2){
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}else{
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch (s) {
		case 0:
			// Normal after ready turns the arrow back down; normal after refreshing just clears
			// any leftover rotation, because the arrow was hidden.
			if(state == 1){
				arrowImage.startAnimation(rotateDown);
			}
			if(state == 2){
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if(state != 1){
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
		state = s;
	}
	
	public void setVisiableHeight(int height){
		// Negative heights become 0, so a strong upward drag or an overshooting animation fully
		// closes the header without going past it.
		if(height < 0)  height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

}
