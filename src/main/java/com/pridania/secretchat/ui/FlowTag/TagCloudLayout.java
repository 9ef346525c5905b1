package com.pridania.secretchat.ui.FlowTag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its adapter's tag views out in rows, left to right, wrapping when a row is full, with the
 * spacing TagCloudConfiguration reads from the layout's attributes.
 */
public class TagCloudLayout extends ViewGroup {

	private final TagCloudConfiguration configuration;
	private TagAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}
	};

	public TagCloudLayout(Context context) {
		this(context, null);
	}

	public TagCloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		configuration = new TagCloudConfiguration(context, attrs);
	}

	public void setAdapter(TagAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillViews();
	}

	public void a(TagAdapter adapter) {
		setAdapter(adapter);
	}

	private void fillViews() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View view = adapter.getView(i, null, this);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapter.getOnTagClickListener() != null) {
						adapter.getOnTagClickListener().onItemClick(TagCloudLayout.this, view, position);
					}
				}
			});
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > maxWidth) {
				height += rowHeight + configuration.getVerticalSpacing();
				x = 0;
				rowHeight = 0;
			}
			x += w + configuration.getHorizontalSpacing();
			widest = Math.max(widest, x);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxWidth) {
				x = getPaddingLeft();
				y += rowHeight + configuration.getVerticalSpacing();
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + configuration.getHorizontalSpacing();
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
