/*
 * Posts a request and turns the response into either a parsed update model or an ErrorModel. The
 * return type is Object, so callers must check which type they received.
 */
package netlib.update;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import netlib.net.HttpClientUtil;
import netlib.util.ErrorCodeUtil;

/**
 * 获取升级接口实现类
 */
public class UpdateServiceImpl {
    private Context context;

    public UpdateServiceImpl(Context context) {
        super();
        this.context = context;
    }

    /**
     * 获取更新模型
     *
     * @param requestUrl 请求地址
     * @param param      请求参数
     * @return 数据模型；请求或解析失败时返回错误模型
     */
    public Object getUpdateModel(String requestUrl, HashMap<String, String> param) {
        String mResult = HttpClientUtil.doPostRequest(requestUrl, param, context);

        // The null test must come first because isError calls equals on its argument. A bare error
        // code such as "100004" skips parsing entirely.
        if (null != mResult && !ErrorCodeUtil.isError(mResult)) {
            try {
                Gson gson = new Gson();
                // The target class is loaded by name at run time. If it is absent or the JSON is
                // malformed, execution falls through to the error model.
                return gson.fromJson(mResult, Class.forName("netlib.model.UpdateModel"));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // For a null response, or a text response that failed to parse, getError produces the code
        // "100003".
        return ErrorCodeUtil.getError(mResult);
    }
}
