package netlib.model;

/**
 * 请求失败时交给回调的结果：errorCode 为 BaseReturnCodeConstant 中的错误码（见 ErrorCodeUtil.getError）。
 */
public class ErrorModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
