package com.pridania.secretchat.beans.base;

/**
 * Common parent of the server responses: code is the server's result code (200 on success) and
 * msg its message.
 */
public class BaseModel extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccessful() {
        return code == 200;
    }
}
