/*
 * Describes shared content: an integer type, an id, url, title and source, plus text content and a
 * user id. Build it empty and fill the public fields, or pass all seven values in field order;
 * toString renders all seven.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Share
 * 
 */
public class SharedBodyBean extends BaseBean {

    /**
     * Integer type code; it reads 0 when unset.
     */
    public int type;
    public String id;
    public String url;
    public String title;
    public String from;

    public String content;
    public String userId;

    public SharedBodyBean() {
        super();
    }

    /**
     * Apart from type, every argument is a String in field order, so mixing up id, url or title
     * compiles without error.
     */
    public SharedBodyBean(int type, String id, String url, String title, String from, String content, String userId) {
        super();
        this.type = type;
        this.id = id;
        this.url = url;
        this.title = title;
        this.from = from;
        this.content = content;
        this.userId = userId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(SharedBodyBean.class.getSimpleName());
        builder.append(" [type=");
        builder.append(type);
        builder.append(", id=");
        builder.append(id);
        builder.append(", url=");
        builder.append(url);
        builder.append(", title=");
        builder.append(title);
        builder.append(", from=");
        builder.append(from);
        builder.append(", content=");
        builder.append(content);
        builder.append(", userId=");
        builder.append(userId);
        builder.append("]");
        return builder.toString();
    }

}
