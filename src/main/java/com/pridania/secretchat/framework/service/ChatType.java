package com.pridania.secretchat.framework.service;

import java.io.Serializable;

/**
 * 聊天类型
 */
public interface ChatType extends Serializable{

    /** 个人聊天 */
    int CHAT_TYPE_100_PERSON = 100;
    /** 群聊组 */
    int CHAT_TYPE_101_GROUP = 101;
    /** 专业任务，有派发者，处理者，检查者 */
    int CHAT_TYPE_102_BIS = 102;
    /** 同事，公共空间 */
    int CHAT_TYPE_103_TEAM = 103;
    /** 私人空间,只有自己 */
    int CHAT_TYPE_104_TASK = 104;
    /** 团队分享，私人空间,分享给同事或上级*/
    int CHAT_TYPE_105_TASK = 105;
    /** 公共频道，公共空间,只用于移动客户端，面框架不处理这种类型 */
    int CHAT_TYPE_106_TASK = 106;

}
