/*
 * A ListView that measures itself tall enough to show every row instead of scrolling inside a
 * bounded height.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**评论ListView
 */
public class CommentListview extends ListView {

    public CommentListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE>>2 is the largest size the 30-bit size field of a MeasureSpec can
        // hold; with AT_MOST, ListView adds up the heights of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
                MeasureSpec.AT_MOST));
    }
    
}
