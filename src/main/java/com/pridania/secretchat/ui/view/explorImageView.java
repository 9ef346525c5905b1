/*
 * RelativeLayout that adds one ImageView showing a fixed drawable from either XML constructor, so
 * the image appears wherever this layout is placed.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;

public class explorImageView extends RelativeLayout {
	public explorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public explorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Public and run by both constructors; each further call adds one more image view.
	 */
	public void init() {
		ImageView view = new ImageView(super.getContext());
		view.setImageDrawable(getResources().getDrawable(R.drawable.tansuo_zhuan));
		super.addView(view);
	}

}
