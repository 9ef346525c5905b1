/*
 * Skin bean subtype for faces: each constructor passes straight to the matching SkinBean
 * constructor, and toString prints name, icon and price but leaves out type.
 */
package com.pridania.secretchat.beans.shop;

public class FaceBean extends SkinBean {

    public FaceBean() {

    }

    public FaceBean(int type, String name, String icon, float price) {
        super(type, name, icon, price);
    }

    public FaceBean(int type, String name, String icon) {
        super(type, name, icon);
    }

    public FaceBean(String name, String icon) {
        super(name, icon);
    }

    @Override
    public String toString() {
        return FaceBean.class.getSimpleName() + " [name=" + name + ", icon=" + icon + ", price=" + price + "]";
    }

}
