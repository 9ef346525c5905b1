/*
 * List item that carries either literal text or a string resource ID, plus a type code and an
 * optional image view ID. The five constructors differ only in which of these they set, and any
 * field left out keeps its Java default, such as null text or a 0 ID.
 */
package com.pridania.secretchat.beans.setting;

import java.io.Serializable;

public class ItemModel implements Serializable {

    public String text;
    public int textResId;
    public int type;
    public int imageviewId;
    /*** 文字或图片默认fasle(图片), 文字：true*/
    public boolean textType = false;

    public ItemModel(int textResId, int type) {
        this.textResId = textResId;
        this.type = type;
    }

    public ItemModel(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public ItemModel(int textResId, int imageviewId, int type) {
        this.textResId = textResId;
        this.imageviewId = imageviewId;
        this.type = type;
    }

    public ItemModel(String text, int imageviewId, int type) {
        this.text = text;
        this.imageviewId = imageviewId;
        this.type = type;
    }

    /**
     * Only this constructor sets textType; all the others leave it false, so ItemModel("a", 2)
     * ends with textResId 0, imageviewId 0 and textType false.
     */
    public ItemModel(String text, int imageviewId, int type, boolean textType) {
        this.text = text;
        this.imageviewId = imageviewId;
        this.type = type;
        this.textType = textType;
    }
}
