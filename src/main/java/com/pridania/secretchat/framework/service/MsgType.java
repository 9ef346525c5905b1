/*
 * Integer codes carried in a message's m_type field. Crypto.getClassType maps 200–211 and 300–303
 * to bean classes, and each 3xx code shares the class of its 2xx counterpart. 207, 212 and 213
 * have no class of their own and decode as BaseMsgBean.
 */
package com.pridania.secretchat.framework.service;

import java.io.Serializable;

public interface MsgType extends Serializable {

    /** 文本 */
    int MSG_TYPE_200_TEXT = 200;
    /** 图片 */
    int MSG_TYPE_201_IMAGE = 201;
    /** 语音 */
    int MSG_TYPE_202_VOICE = 202;
    /** 视频 */
    int MSG_TYPE_203_VIDEO = 203;
    /** 位置 */
    int MSG_TYPE_204_LOCATION = 204;
    /** 名片 */
    int MSG_TYPE_205_CARD = 205;
    /** 事件 */
    int MSG_TYPE_206_EVENT = 206;
    /** 系统 */
    int MSG_TYPE_207_SYSTEM = 207;
    /** 分享 */
    int MSG_TYPE_208_SHARED = 208;
    /** 表情 */
    int MSG_TYPE_209_FACE = 209;
    /** 文件 */
    int MSG_TYPE_210_FILE = 210;
    /** 公告 */
    int MSG_TYPE_211_NOTICE = 211;

    /** 群组消息 */
    int MSG_TYPE_212_GROUP_MSG = 212;
    /** 新功能通知 */
    int MSG_TYPE_213_NEW_FUNCATION_MSG = 213;

    /** 文本 */
    int MSG_TYPE_300_TEXT = 300;
    /** 图片 */
    int MSG_TYPE_301_IMAGE = 301;
    /** 语音 */
    int MSG_TYPE_302_VOICE = 302;
    /** 视频 */
    int MSG_TYPE_303_VIDEO = 303;
    
}
