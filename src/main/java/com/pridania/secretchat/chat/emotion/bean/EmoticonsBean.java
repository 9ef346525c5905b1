/*
 * Carries one emoticon's data: its kind, package and id, descriptions in two languages, a type
 * string and a url, all as public fields.
 */
package com.pridania.secretchat.chat.emotion.bean;

import com.pridania.secretchat.beans.base.BaseBean;

public class EmoticonsBean extends BaseBean {

    public static final int EMOTION_TYPE_SYSTEM = 0;
    public static final int EMOTION_TYPE_BIG = 1;
    /**
     * Defaults to EMOTION_TYPE_BIG, so a bean from the no-argument constructor counts as big until
     * changed.
     */
    public int emotionType = EMOTION_TYPE_BIG;//表情的类型
    public String packageId;
    public String emojiId;
    public String emjDescription;
    public String emjType;
    public String emjDescription_en;
    public String url;


    public EmoticonsBean() {

    }

    /**
     * Sets only the kind, id and both descriptions; packageId, emjType and url stay null.
     */
    public EmoticonsBean(int emotionType, String emojiId, String des, String des_en) {
        this.emotionType = emotionType;
        this.emojiId = emojiId;
        this.emjDescription = des;
        this.emjDescription_en = des_en;
    }

    @Override
    public String toString() {
        return EmoticonsBean.class.getSimpleName() + " [emotionType=" + emotionType + ", packageId=" + packageId + ", emojiId=" + emojiId
                + ", emjDescription=" + emjDescription + ", emjType=" + emjType + ", emjDescription_en="
                + emjDescription_en + ", url=" + url + "]";
    }
}
