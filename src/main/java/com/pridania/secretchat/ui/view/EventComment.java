/*
 * Dialog subclass whose constructor passes a null context and declares an empty listener
 * interface.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class EventComment extends Dialog {
    protected EventComment() {
        super(null);
    }

    public interface DeleterListener {}
}
