/*
 * The footer row for XListView: an inflated layout whose content bottom margin stands for how far
 * the list is pulled up. A hint text or a progress bar shows the load state. hideContent and
 * showContent collapse or restore the content.
 */
package com.pridania.secretchat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

public class XListViewFooter extends LinearLayout {

	private View contentView;
	private View progressBar;
	private TextView hintView;
	private Context context;

	public XListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		// The inflated layout is added as a child with full width and content height, and the
		// content, progress bar and hint are looked up inside it once.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);		
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
	
	

	public void hideContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		// Height 0 collapses the content while keeping the footer row in the list.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}
	
	public void showContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		// XListView reads this margin as the current pull-up distance and drives it with drags and
		// the reset animation.
		return lp.bottomMargin;
	}
	
	/** 设置bottomMargin的高度**/
    public void setBottomMargin(int height) {
		// Negative values are ignored, not clamped: the margin keeps its previous value.
		if (height < 0) {
			return;
		}
	    LinearLayout.LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}
	
	/** 设置状态: 0 normal, 1 ready, 2 loading **/
	public void setState(int state) {
		// Both views start hidden, then state 1 shows the ready hint, 2 shows only the progress
		// bar, and any other value shows the normal hint.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
	
}
