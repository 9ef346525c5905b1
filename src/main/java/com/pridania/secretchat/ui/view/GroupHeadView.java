/*
 * A LinearLayout created from XML attributes that keeps its context in a field and adds no
 * behaviour.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GroupHeadView extends LinearLayout {
	private Context ctx;
	
	public GroupHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
	}
	
}
