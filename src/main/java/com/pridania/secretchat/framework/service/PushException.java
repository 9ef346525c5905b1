/*
 * Checked exception for push failures; each constructor passes its arguments unchanged to the
 * matching Exception constructor.
 */
package com.pridania.secretchat.framework.service;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * 推送异常
 * 
 *
 */
public class PushException extends Exception {
    
    /**
     * 构造函数
     */
    public PushException() {
        super();
    }
    
    /**
     * 构造函数
     * 
     * @param detailMessage
     */
    public PushException(String detailMessage) {
        super(detailMessage);
    }
    
    /**
     * 构造函数
     * 
     * @param detailMessage
     * @param throwable
     */
    public PushException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    
    /**
     * 
     * @param detailMessage
     * @param throwable
     * @param enableSuppression
     * @param writableStackTrace
     */
    @TargetApi(Build.VERSION_CODES.N)
    public PushException(String detailMessage, Throwable throwable, boolean enableSuppression,
            boolean writableStackTrace) {
        // TargetApi only silences lint for this constructor and adds no runtime check. Throwable's
        // constructor with the suppression and writable-stack-trace flags is present on Android
        // only from API level 24, so callers must check the version themselves.
        super(detailMessage, throwable, enableSuppression, writableStackTrace);
    }
    
    /**
     * 构造函数
     * 
     * @param throwable
     */
    public PushException(Throwable throwable) {
        super(throwable);
    }
    // end PushException
}
