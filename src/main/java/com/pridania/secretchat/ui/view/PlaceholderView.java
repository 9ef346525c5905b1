package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view that only takes up its place in a layout. */
public class PlaceholderView extends View {

	public PlaceholderView(Context context) {
		super(context);
	}

	public PlaceholderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
