/*
 * String values naming the kinds of socket messages exchanged with the server, covering sending,
 * read receipts, recall, kick-out, realtime and offline delivery, and broadcasts; offline_msg has
 * a matching offline_msg_ack reply type.
 */
package com.pridania.secretchat.framework.service;

import java.io.Serializable;

/**
 * socket type
 * 
 *
 */
public interface SocketType extends Serializable {

    /** 全员广播 */
    String SOCKET_TYPE_CS_BROADCAST_MSG = "cs_broadcast_msg";
    String SOCKET_TYPE_CS_BROADCAST_RELOAD = "cs_broadcast_reload";
    /** 踢人客服端必须处理 */
    String SOCKET_TYPE_KICKOUT = "kickout";
    /** 已读消息 */
    String SOCKET_TYPE_MSG_READ = "msg_read";
    /** 非群组消息 */
    String SOCKET_TYPE_OFFLINE_MSG = "offline_msg";
    /** 非群组消息应答 */
    String SOCKET_TYPE_OFFLINE_MSG_ACK = "offline_msg_ack";
    /** 群组消息 */
    String SOCKET_TYPE_REALTIME_MSG = "realtime_msg";
    /** 撤消消息 */
    String SOCKET_TYPE_RECALL_MSG = "recall_msg";
    /** 发送消息 */
    String SOCKET_TYPE_SEND_MSG = "send_msg";
    /** 通知客户端通过RPC下载全员广播 */
    String SOCKET_TYPE_UPDATE_BROADCAST_VERSION = "update_broadcast_version";

}
