/*
 * Holds a code, a messagecount and a list of PublicNumberItem entries, implementing Serializable
 * directly.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;
import java.util.List;

public class SecureChannel implements Serializable{

    
    private static final long serialVersionUID = -5969941894443251234L;
    
    private int code;
    /**
     * This total is a separate field; nothing here sums it from the messagecount of each
     * PublicNumberItem in data.
     */
    private int messagecount;
    
    private List<PublicNumberItem> data;

    
    
    public int getCode() {
        return code;
    }

    public List<PublicNumberItem> getData() {
        return data;
    }

    public int getMessagecount() {
        return messagecount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<PublicNumberItem> data) {
        this.data = data;
    }

    public void setMessagecount(int messagecount) {
        this.messagecount = messagecount;
    }

    
    
}
