/*
 * Every method here has an empty body, so debug, info, verbose, warning and error calls discard
 * their message and throwable and keep no state.
 */
package com.pridania.secretchat.ui.util;

import com.pridania.secretchat.ui.constant.UrlConstant;

/**   
 * 类描述：本地日志工具（日志输出已关闭，各方法均为空）
 */
public class LogUtil2 extends UrlConstant{

    static public void logDebug(String paramString) {
    }

    static public void logError(String paramString, Throwable paramThrowable) {
    }

    static public void logInfo(String paramString) {
    }

    static public void logVerbose(String paramString) {
    }

    static public void logWarning(String paramString) {
    }
}
