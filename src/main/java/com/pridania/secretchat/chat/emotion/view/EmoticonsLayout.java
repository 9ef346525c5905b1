/*
 * A TabLayout whose scrollTo ignores every request, so the tab strip never moves to whatever
 * position a caller or the base class asks for.
 */
package com.pridania.secretchat.chat.emotion.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class EmoticonsLayout extends TabLayout {

	public EmoticonsLayout(Context context) {
		super(context);
	}

	public EmoticonsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	
	/**
	 * The call leaves the current scroll position as it is.
	 */
	@Override
	public void scrollTo(int x, int y) {
		// do nothing
	}


}
