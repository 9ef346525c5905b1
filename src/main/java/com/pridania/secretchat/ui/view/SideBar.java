/*
 * Draws a vertical strip of 29 index symbols. While it is touched, it scrolls the attached
 * ListView to the section under the finger, looked up through the SectionIndexer. Call setListView
 * and setIndexer before the strip is touched.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.pridania.secretchat.R;

public class SideBar extends View {
	private char[] letters;
	private SectionIndexer indexer = null;
	private ListView listView;
	Paint paint;
	private int itemHeight = 20;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		letters = new char[] { '↑','☆', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
				'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
				'U', 'V', 'W', 'X', 'Y', 'Z', '#' };
		setBackgroundColor(0x44ffffff);
		this.setAlpha(0.6f);
	}

	public final void setListView(ListView _list) {
		listView = _list;
	}

	public final void setIndexer(SectionIndexer indexer) {
		this.indexer = indexer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Leaves 60 px unused and splits the rest evenly. A 930 px view gives (930 - 60) / 29 = 30
		// px per symbol, text size 26, and baselines at 30, 60, 90 and so on.
		itemHeight = (getMeasuredHeight() - 60) / letters.length;
		paint.setColor(0xff595c61);
		paint.setTextSize(itemHeight - 4);
		paint.setTextAlign(Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(String.valueOf(letters[i]), widthCenter,
					itemHeight + (i * itemHeight), paint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// itemHeight is recomputed only in onDraw, so touches use the value from the last draw.
		// The index is clamped to 0..28.
		int idx = i / itemHeight;
		if (idx >= letters.length) {
			idx = letters.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			setBackgroundResource(R.drawable.section_slider_background);
			int position = -1;
			// Rows 0 and 1 give -1 + 1 = 0, the top of the list. Each row i from 2 on asks the
			// indexer for section i - 1, and the answer is shifted by one.
			if (idx > 1) {
				position = indexer.getPositionForSection(idx - 1);
			}
			position += 1;
			if (position != -1) {
				listView.setSelection(position);
			}
		} else {
			setBackgroundColor(0x44ffffff);
		}
		return true;
	}

}
