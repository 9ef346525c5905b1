/*
 * PopupWindow subclass that only declares a callback interface which receives a clicked position
 * as an int.
 */
package com.pridania.secretchat.ui.view;

import android.annotation.SuppressLint;
import android.widget.PopupWindow;

@SuppressLint("ViewConstructor")
public class EventDetailPopupwindow extends PopupWindow {
    public interface EventPopupWindowInterface {
        void onClick(int position);
    }
}
