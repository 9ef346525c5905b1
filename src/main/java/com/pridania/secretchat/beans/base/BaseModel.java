package com.pridania.secretchat.beans.base;

import java.io.Serializable;

public class BaseModel implements Serializable {
    public int code;
    public String msg;
}
