package com.pridania.secretchat.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The author line of a moment shared in the contacts' feed; the same as DynamicUserView.
 */
public class DynamicUserContactsView extends DynamicUserView {

    public DynamicUserContactsView(Context context) {
        super(context);
    }

    public DynamicUserContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
