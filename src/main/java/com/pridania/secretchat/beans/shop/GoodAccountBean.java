/*
 * Purchasable account offer inside a ShopAccountBean list, holding a type, type name, account,
 * price, level and level name. It also has a selected flag that neither constructor sets, so it
 * starts false.
 */
package com.pridania.secretchat.beans.shop;

public final class GoodAccountBean extends BaseHybridBean {

    public static final int TYPE_DESCRIPTION = 0;
    public static final int TYPE_ACCOUNT = 1;

    public int type;
    public String typeName;
    /**
     * 记录买家账号
     */
    public String account;
    public float price;
    public int level;
    public String levelName;
    public boolean selected;

    public GoodAccountBean() {

    }

    /**
     * Reuses typeName as both account and levelName and sets level to 0, so (1, "Gold", 9.9f)
     * gives account "Gold", levelName "Gold" and level 0.
     */
    public GoodAccountBean(int type, String typeName, float price) {
        this(type, typeName, typeName, price, 0, typeName);
    }

    public GoodAccountBean(int type, String typeName, String account, float price, int level, String levelName) {
        this.type = type;
        this.typeName = typeName;
        this.account = account;
        this.price = price;
        this.level = level;
        this.levelName = levelName;
    }

    @Override
    public String toString() {
        return GoodAccountBean.class.getSimpleName() + " [type=" + type + ", typeName=" + typeName + ", account=" + account + ", price=" + price + ", level=" + level + ", levelName=" + levelName + "]";
    }

}
