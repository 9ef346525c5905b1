/*
 * Shop item with a name, icon and price, plus the type it inherits from BaseHybridBean.
 */
package com.pridania.secretchat.beans.shop;

public class SkinBean extends BaseHybridBean {

    public String name;
    public String icon;
    public float price;

    public SkinBean() {

    }

    public SkinBean(int type, String name, String icon) {
        this(name, icon);
        this.type = type;
    }

    /**
     * Chains to (type, name, icon) and from there to (name, icon), so name and icon are set first,
     * then type, then price.
     */
    public SkinBean(int type, String name, String icon, float price) {
        this(type, name, icon);
        this.price = price;
    }

    public SkinBean(String name, String icon) {
        this();
        this.name = name;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return SkinBean.class.getSimpleName() + " [type=" + type + ", name=" + name + ", icon=" + icon + ", price=" + price + "]";
    }

}
