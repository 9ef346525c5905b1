package com.pridania.secretchat.metalkview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list PullToRefreshLayout can pull: down when its first row is fully shown (or it is empty), up
 * when its last row is fully shown.
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        int last = getLastVisiblePosition();
        if (last != getCount() - 1) {
            return false;
        }
        android.view.View lastChild = getChildAt(last - getFirstVisiblePosition());
        return lastChild != null && lastChild.getBottom() <= getMeasuredHeight();
    }
}
