package com.pridania.secretchat.common.view.lrecyclerview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * LRecyclerView whose header stays in the list when it is empty (the empty view shows below it).
 */
public class MyRecyclerView extends LRecyclerView {

    private View emptyHeader;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyHeader(View header) {
        this.emptyHeader = header;
    }

    public View getEmptyHeader() {
        return emptyHeader;
    }
}
