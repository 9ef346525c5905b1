package com.pridania.secretchat.metalkview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list PullToRefreshLayout can pull, once its screen has set it up (init or
 * initPullable): down when its first row is fully shown (or it is empty), up when its last row is
 * fully shown.
 */
public class pullableExpandableListview extends ExpandableListView implements Pullable {

    private boolean pullable;

    public pullableExpandableListview(Context context) {
        super(context);
    }

    public pullableExpandableListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public pullableExpandableListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Lets the list be pulled (the dynamic detail screen's name for it). */
    public void init() {
        pullable = true;
    }

    /** Lets the list be pulled (the event detail screen's name for it). */
    public void initPullable() {
        init();
    }

    @Override
    public boolean canPullDown() {
        if (!pullable) {
            return false;
        }
        if (getCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (!pullable) {
            return false;
        }
        if (getCount() == 0) {
            return true;
        }
        int last = getLastVisiblePosition();
        if (last != getCount() - 1) {
            return false;
        }
        View lastChild = getChildAt(last - getFirstVisiblePosition());
        return lastChild != null && lastChild.getBottom() <= getMeasuredHeight();
    }
}
