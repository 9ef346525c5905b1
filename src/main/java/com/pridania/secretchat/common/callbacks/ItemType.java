/*
 * Declares int constants for chat messages: two message modes and item view types numbered 0 to 32
 * with no gaps, grouped by mode, left or right side and content, then system and reward types.
 * Interface fields are implicitly public static final, so all of these are compile-time constants
 * usable as switch labels.
 */
package com.pridania.secretchat.common.callbacks;

/**<StringBuffer>chat item type</StringBuffer>*/
public interface ItemType {
    //消息类型：阅后即焚|普通
    int MSG_MODE_BURN = 0;
    /**
     * Mode values 0 and 1 overlap the view-type values TYPE_DEFAULT and TYPE_LEFT_BURN_TEXT, so a
     * mode must not be passed where a view type is expected.
     */
    int MSG_MODE_NORMAL = 1;

    int TYPE_DEFAULT = 0;
    //阅后即焚消息左侧类型
    int TYPE_LEFT_BURN_TEXT = 1;
    int TYPE_LEFT_BURN_IMAGE = 2;
    int TYPE_LEFT_BURN_VOICE = 3;
    int TYPE_LEFT_BURN_VIDEO = 4;
    //阅后即焚消息右侧类型
    int TYPE_RIGHT_BURN_TEXT = 5;
    int TYPE_RIGHT_BURN_IMAGE = 6;
    int TYPE_RIGHT_BURN_VOICE = 7;
    int TYPE_RIGHT_BURN_VIDEO = 8;
    //普通消息左侧类型
    int TYPE_LEFT_NORMAL_TEXT = 9;
    int TYPE_LEFT_NORMAL_EMOTICONS = 10;
    int TYPE_LEFT_NORMAL_IMAGE = 11;
    int TYPE_LEFT_NORMAL_VOICE = 12;
    int TYPE_LEFT_NORMAL_VIDEO = 13;
    int TYPE_LEFT_NORMAL_EVENT = 14;
    int TYPE_LEFT_NORMAL_CARD = 15;
    int TYPE_LEFT_NORMAL_MAP = 16;
    int TYPE_LEFT_NORMAL_FILE = 17;
    int TYPE_LEFT_NORMAL_EXPLORATION = 18;
    //普通消息右侧类型
    int TYPE_RIGHT_NORMAL_TEXT = 19;
    int TYPE_RIGHT_NORMAL_EMOTICONS = 20;
    int TYPE_RIGHT_NORMAL_IMAGE = 21;
    int TYPE_RIGHT_NORMAL_VOICE = 22;
    int TYPE_RIGHT_NORMAL_VIDEO = 23;
    int TYPE_RIGHT_NORMAL_EVENT = 24;
    int TYPE_RIGHT_NORMAL_CARD = 25;
    int TYPE_RIGHT_NORMAL_MAP = 26;
    int TYPE_RIGHT_NORMAL_FILE = 27;
    int TYPE_RIGHT_NORMAL_EXPLORATION = 28;
    //系统消息
    int TYPE_SYSTEM_TIPS = 29;
    int TYPE_GROUP_SYSTEM_MSG = 30;
    //右侧悬赏消息
    int TYPE_RIGHT_REWADR_MSG = 31;
    //左侧悬赏消息
    int TYPE_LEFT_REWADR_MSG = 32;
}
