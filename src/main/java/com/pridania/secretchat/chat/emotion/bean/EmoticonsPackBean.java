/*
 * Groups one emoticon package: its id, two icon strings and the emoticons it holds.
 */
package com.pridania.secretchat.chat.emotion.bean;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class EmoticonsPackBean extends BaseBean {

    public String packageId;
    public String icon;
    public String iconSel;
    public List<EmoticonsBean> emojis;
}
