package com.pridania.secretchat.framework.service;

import java.io.Serializable;

/**
 * socket错误码
 * 
 *
 */

public interface SocketCode extends Serializable {

    /** 校验TOKEN错误 */
    String METALK_CHECK_TOKEN_ERROR = "METALK_CHECK_TOKEN_ERROR";
    /** 校验用户状态 */
    String METALK_CHECK_USER_STATUS_ERROR = "METALK_CHECK_USER_STATUS_ERROR";
    
    /** 非法用户Socket连接错误 */
    String METALK_INVALID_CONN_ERROR = "METALK_INVALID_CONN_ERROR";
    /** TOKEN非法 */
    String METALK_INVALID_TOKEN_ERROR = "METALK_INVALID_TOKEN_ERROR";
    /** 用户不处于正常状态 */
    String METALK_INVALID_USER_STATUS_ERROR = "METALK_INVALID_USER_STATUS_ERROR";
    
    /** 被踢出 */
    String METALK_KICK_OUT_ERROR = "METALK_KICK_OUT_ERROR";
    
}
