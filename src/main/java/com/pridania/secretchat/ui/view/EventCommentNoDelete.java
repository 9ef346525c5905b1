/*
 * Dialog subclass whose constructor passes a null context and declares an empty listener
 * interface.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class EventCommentNoDelete extends Dialog {
    protected EventCommentNoDelete() {
        super(null);
    }

    public interface DeleterListener {}
}
