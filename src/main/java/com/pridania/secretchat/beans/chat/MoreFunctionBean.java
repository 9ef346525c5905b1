/*
 * Serializable, immutable triple of type, icon and name: every field is final and set once by the
 * single constructor, so an instance never changes after it is built.
 */
package com.pridania.secretchat.beans.chat;

import java.io.Serializable;

public final class MoreFunctionBean implements Serializable {
    public final int type;
    public final String icon;
    public final String name;

    public MoreFunctionBean(int type, String icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    @Override
    public String toString() {
        return MoreFunctionBean.class.getSimpleName() + " [type='" + type + ", icon='" + icon
                + ", name='" + name + "]";
    }
}
