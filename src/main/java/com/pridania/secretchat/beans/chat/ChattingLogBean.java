/*
 * Holds one row of a chat or contact list in public, mutable fields; viewType selects a header,
 * log or footer row, and all other fields are filled after construction. The int-led constructors
 * chain so that each wider one sets viewType first, then name, then letter.
 */
package com.pridania.secretchat.beans.chat;

import com.pridania.secretchat.beans.base.BaseBean;

public class ChattingLogBean extends BaseBean {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LOG = 1;
    public static final int TYPE_FOOTER = 2;

    public String name;
    public int type;
    /**
     * Defaults to TYPE_LOG, so the no-arg constructor and the three-String constructor both
     * produce a log row.
     */
    public int viewType = TYPE_LOG;
    public String icon;
    public String lastMsg;
    public long time;

    public int unreadCount;
    public String letter;
    public String occupation;
    public boolean selected;
    public boolean canTop;
    public boolean canMute;
    public int sendStatus;

    public ChattingLogBean() {

    }

    public ChattingLogBean(int viewType) {
        this.viewType = viewType;
    }

    public ChattingLogBean(int viewType, String name) {
        this(viewType);
        this.name = name;
    }

    public ChattingLogBean(int viewType, String letter, String name) {
        this(viewType, name);

        this.letter = letter;
    }

    public ChattingLogBean(String letter, String name, String occupation) {
        this.letter = letter;
        this.name = name;
        this.occupation = occupation;
    }

    @Override
    public String toString() {
        // Prints only viewType, type, name, icon and lastMsg; the other fields are left out.
        return ChattingLogBean.class.getSimpleName() + " [viewType=" + viewType
                + ", type=" + type + ", name='" + name + ", icon='" + icon
                + ", lastMsg='" + lastMsg + "]";
    }
}
