package netlib.model;

import java.io.Serializable;

/**
 * 网络库返回数据模型的基类：解析结果和本地缓存对象都继承它，以便作为 Serializable 传递。
 */
public class BaseModel implements Serializable, KeepFromObscure {

    private static final long serialVersionUID = 1L;

    /** 服务器返回的状态码（1100、1200 表示登录已失效） */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
