/*
 * Pairs two public strings, en and ch, which are given together to the only constructor, and there
 * is no no-argument constructor.
 */
package com.pridania.secretchat.beans.person;

import java.io.Serializable;

public class EducationXueModel implements Serializable{
    public String en;
    public String ch;
    public EducationXueModel(String en, String ch){
        this.en=en;
        this.ch=ch;
    }
}
