/*
 * Table and column name constants for the chat message store. They are inherited together with
 * BaseColumns' _ID, so any type that implements this interface can use them without qualification.
 */
package com.pridania.secretchat.framework.service.beans.table;

import android.provider.BaseColumns;

import java.io.Serializable;

public interface ChatTable extends BaseColumns, Serializable {

    /**
     * Pattern with one %s placeholder; it must be filled through String.format before it can name
     * a database file.
     */
    String DATABASE_NAME = "me_talk_%s.db";                   // 数据库名
    String AUTO_NUMBER = "autonum";                             //消息序号
    String CHAT_TABLE = "messages";                             // 消息表名
    String MSG_ID = "msgID";                                    // 消息本地id
    String SERVER_MSG_ID = "serverMsgId";                       // 消息服务器id
    String SEND_STATE = "sendState";                            // 消息发送状态
    String TYPE = "type";                                       // 消息类型
    String BODY = "body";                                       // 主体内容
    String CON_TYPE = "conType";                                // 消息子类型
    String IS_MY = "isMy";                                      // 消息发送者是否为自己
    String SENDER_ID = "senderId";                              // 消息发送者id
    String RECEIVER_ID = "receiverId";                          // 消息接收者id
    String MSG_FLAG = "msgFlag";                                // 消息标记
    String SEND_TIME = "sendTime";                              // 消息发送时间
    String CONVERSATION_ID = "conversationId";                  // 会话id
    String isPlay = "isPlay";                                   //语音消息读取后,改为播放过

    //聊天设置
    String TABLE_CHATSETTINGS = "chatSettings";                 // 聊天设置


}
