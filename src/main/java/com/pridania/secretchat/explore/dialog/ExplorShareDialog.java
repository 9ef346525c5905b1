/*
 * Declares a bare Dialog subclass with an empty send-listener interface and a protected
 * constructor.
 */
package com.pridania.secretchat.explore.dialog;

import android.app.Dialog;
import android.content.Context;

public class ExplorShareDialog extends Dialog {

	public interface OnSendListener {
    }

    protected ExplorShareDialog(Context context) {
        super(context);
    }
}
