/*
 * Root of the shop data: a list of TypeBean groups, with int codes for the navigation, skin, face
 * and good-account kinds.
 */
package com.pridania.secretchat.beans.shop;

import java.io.Serializable;
import java.util.List;

public final class ShopBean implements Serializable {

    public static final int TYPE_NAVIGATION = -1;
    public static final int TYPE_SKIN = 0;
    public static final int TYPE_FACE = 1;
    public static final int TYPE_GOOD_ACCOUNT = 2;

    public List<TypeBean> groups;

    public ShopBean() {

    }

    public ShopBean(List<TypeBean> groups) {
        this.groups = groups;
    }

}
