package netlib.model;

import java.io.Serializable;

/**
 * 网络库返回数据模型的基类：解析结果和本地缓存对象都继承它，以便作为 Serializable 传递。
 */
public class BaseModel implements Serializable, KeepFromObscure {

    private static final long serialVersionUID = 1L;

    /** The reply's result code; the older services answer 0 on success. */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
