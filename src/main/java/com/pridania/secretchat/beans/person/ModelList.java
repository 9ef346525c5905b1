/*
 * Holds a list of LangMode entries, each with ten string fields and an ischeck flag that starts
 * out false.
 */
package com.pridania.secretchat.beans.person;

import java.io.Serializable;
import java.util.List;

public class ModelList implements Serializable{

    public List<LangMode> data;

    /**
     * LangMode is a non-static inner class, so each instance needs and keeps an enclosing
     * ModelList, which is serialized along with it.
     */
    public class LangMode implements Serializable{
        public String ch;
        public String en;
        public String hk;
        public String tw;
        public String vi;
        public String th;
        public String in;
        public String ms;
        public String ko;
        public String ja;
        public boolean ischeck;
    }
}
