/*
 * Shows, hides and queries the soft keyboard through the InputMethodManager system service,
 * working on either an explicit view or the activity's focused view. The methods that rely on the
 * focused view do nothing when no view has focus.
 */
package com.pridania.secretchat.framework.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pridania.secretchat.ui.util.LogUtil2;

public class KeyBoardUtil {
	/**
	 * 隐藏键盘
	 */
	public static void hideSoftKeyboard(Activity context){
        // Without a focused view there is no window token to hide against, so the call is skipped.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if(context.getCurrentFocus() != null) 
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	 /**        
     * 关闭键盘事件        
     */                     
    public static boolean openSoftKeyboard(View v, Activity activity){
        // Hides the keyboard for v's window with no flags and returns the result of
        // hideSoftInputFromWindow.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    public static void showSoftKeyboard(View v, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus comes first because showSoftInput acts on the view that is the current input
        // target.
        v.requestFocus();
		imm.showSoftInput(v, 0);
    }

    public static void showSoftKeyboard(Activity context){
        // SHOW_IMPLICIT is a soft request that the system may ignore.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示软键盘
        if(context.getCurrentFocus() != null)
            imm.showSoftInput(context.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }
    
    /**
     * 判断键盘是否弹出
     */
    public static boolean isActive(Activity activity){
    	// isActive reports whether any view in the window is the input method's target, not
    	// whether the keyboard is visible; the value is also logged as a warning.
    	InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	LogUtil2.logWarning("" + imm.isActive());
    	return imm.isActive();
    }

    /**
     * 判断键盘是否弹出
     */
    public static boolean isActive(Activity activity, View view){
        // Same check, narrowed to the given view.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        LogUtil2.logWarning("" + imm.isActive());
        return imm.isActive(view);
    }

}
