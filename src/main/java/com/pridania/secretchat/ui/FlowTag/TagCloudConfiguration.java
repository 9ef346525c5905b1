/*
 * Reads the TagCloudLayout styleable attributes once, recycles the TypedArray even if a read
 * fails, and exposes the two spacing values.
 */
package com.pridania.secretchat.ui.FlowTag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pridania.secretchat.R;

/**
 * 标签云布局的配置内容
 */
public class TagCloudConfiguration {
	/** 一行中 view 之间的水平间距 */
	private int horizontalSpacing;
	/** 每一行之间的垂直间距 */
	private int verticalSpacing;
	/** 最多行数, 默认为 3 行 */
	private int maxLines;
	/** 是否单行显示 */
	private boolean singleLine;


	public TagCloudConfiguration(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLayout);
		try {
			// Attributes are read by index: 0 and 1 are the spacings in pixels, with defaults 5
			// and 10; 3 is the line limit (default 3); 2 is the single-line flag (default false).
			horizontalSpacing = typedArray.getDimensionPixelSize(0, 5);
			verticalSpacing = typedArray.getDimensionPixelSize(1, 10);
			maxLines = typedArray.getInteger(3, 3);
			singleLine = typedArray.getBoolean(2, false);
		} finally {
			typedArray.recycle();
		}
	}

	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

	public int getVerticalSpacing() {
		return verticalSpacing;
	}
}
