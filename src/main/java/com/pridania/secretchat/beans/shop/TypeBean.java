/*
 * One shop group: an int type, a display name and the BaseHybridBean items it shows, which may mix
 * any subclasses, such as SkinBean and ShopGoodAccountBean.
 */
package com.pridania.secretchat.beans.shop;

import java.io.Serializable;
import java.util.List;

public class TypeBean implements Serializable {

    public int type;
    public String typeName;
    public List<BaseHybridBean> types;

    public TypeBean() {

    }

    public TypeBean(int type, String typeName, List<BaseHybridBean> types) {
        this.type = type;
        this.typeName = typeName;
        this.types = types;
    }

    @Override
    public String toString() {
        return TypeBean.class.getSimpleName() + " [type=" + type + ", typeName=" + typeName + ", types=" + types + "]";
    }

}
