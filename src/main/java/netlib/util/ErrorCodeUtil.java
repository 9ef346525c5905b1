/*
 * Maps the fixed response codes of the network layer. isError tells an error code from a normal
 * response, getError wraps a response in an ErrorModel, and convertErrorCode picks a user-facing
 * string resource.
 */
package netlib.util;

import android.content.Context;
import android.text.TextUtils;

import netlib.constant.BaseReturnCodeConstant;
import netlib.model.ErrorModel;

/**
 * 错误码转化功能类
 */
public class ErrorCodeUtil implements BaseReturnCodeConstant {
    public static String convertErrorCode(Context context, String errorcode) {
        String errorMessage = "";
        // Null or empty input gives an empty message without touching resources. Two codes have
        // their own strings, and every other non-empty value shares a third.
        if (TextUtils.isEmpty(errorcode)) {
            errorMessage = "";
        } else if (errorcode.equals("100006")) {
            errorMessage = context.getResources().getString(2131165555);
        } else if (errorcode.equals("100004")) {
            errorMessage = context.getResources().getString(2131166422);
        } else {
            // 其余错误码统一显示网络错误提示
            errorMessage = context.getResources().getString(2131165596);
        }
        return errorMessage;
    }

    public static ErrorModel getError(String s) {
        ErrorModel errorModel = new ErrorModel();
        // Five codes are kept as they are. Anything else, including null, empty, "100005" or a
        // JSON body, becomes "100003".
        if (TextUtils.isEmpty(s)) {
            errorModel.setErrorCode("100003");
        } else if (s.equals("100006")) {
            errorModel.setErrorCode("100006");
        } else if (s.equals("100004")) {
            errorModel.setErrorCode("100004");
        } else if (s.equals("100001")) {
            errorModel.setErrorCode("100001");
        } else if (s.equals("100002")) {
            errorModel.setErrorCode("100002");
        } else {
            errorModel.setErrorCode("100003");
        }
        return errorModel;
    }

    /**
     * @param errorcode
     *            传入的固定错误代码
     */
    public static boolean isError(String errorcode) {
        boolean iSError = false;
        // Requires a non-null argument, which is matched exactly against six codes.
        if (errorcode.equals("100006") || errorcode.equals("100004")
                || errorcode.equals("100001") || errorcode.equals("100002")
                || errorcode.equals("100003") || errorcode.equals("100005")) {
            iSError = true;
        }
        return iSError;
    }
}
