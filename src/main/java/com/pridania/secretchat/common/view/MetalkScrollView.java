/*
 * A ScrollView that reports focus as already handled whenever it is asked to focus a descendant,
 * so it does not move focus among its children by itself.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 展示body的scrollView
 */
public class MetalkScrollView extends ScrollView{
    public MetalkScrollView(Context context) {
 	   super(context);
    }

 
    public MetalkScrollView(Context context, AttributeSet attrs, int defStyle) {
 	   super(context, attrs, defStyle);
    }

 
    public MetalkScrollView(Context context, AttributeSet attrs) {
 	   super(context, attrs);
    }
    
    /**
	 * 重寫onRequestFocusInDescendants，返回true,使之不與EditText爭奪Focus
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		// Returning true without calling super skips the default search for a focusable child.
		return true;
	}
}
