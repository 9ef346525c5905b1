/*
 * A load-more footer. Its content view's bottom margin serves as the pull-up distance, and setting
 * that view's height to 0 collapses it. setState switches between a normal hint, a ready hint and
 * a progress bar. XListView drives these calls as the user drags and releases.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

public class XListViewFooter extends LinearLayout {
	private Context context;

	private View contentView;
	private View loadingView;
	private TextView hintText;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// The row is inflated with no parent and then added, so its params are set by hand to
		// match the parent's width and wrap its content's height.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.xlistview_foot_idx, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		loadingView = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
	
	public final int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * set footer view state(normal loading ready)
	 */
	public final void setState(int state) {
		// Both views are hidden first, so each state shows exactly one of them.
		hintText.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
		hintText.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			// State 0 shows the normal hint, and so does any value other than 1 and 2.
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public final void hideContent(){
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * set bottomMargin
	 */
	public final void setBottomMargin(int height) {
		// A negative height is ignored and the old margin is kept, so the margin never goes below
		// zero.
		if (height < 0){
			return;
		}
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	/**
	 * show footer content
	 */
	public final void showContent() {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
