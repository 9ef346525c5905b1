/*
 * A PopupWindow subclass that only declares a click callback taking an int back type.
 */
package com.pridania.secretchat.common.view;

import android.annotation.SuppressLint;
import android.widget.PopupWindow;

/**
 * 更多item主类，
 *
 */
@SuppressLint("ViewConstructor")
public class MetalkEventListMorePop extends PopupWindow {

    public interface MainPopupWindowInterface {
         public void onClick(int backType);
    }

}
