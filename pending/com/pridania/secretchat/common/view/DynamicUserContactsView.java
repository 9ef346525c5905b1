package com.pridania.secretchat.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Author line of a reshared post in the contact-scoped (not public) list items; shows the same
 * icon, name and duty as DynamicUserView.
 */
public class DynamicUserContactsView extends DynamicUserView {

    public DynamicUserContactsView(Context context) {
        super(context);
    }

    public DynamicUserContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicUserContactsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
