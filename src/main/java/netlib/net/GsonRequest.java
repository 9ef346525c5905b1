package netlib.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pridania.secretchat.ui.constant.ApiUrls;

import java.io.UnsupportedEncodingException;

/**
 * Volley 请求：把返回的 json 用 Gson 解析成 clazz 的对象交给 listener。
 * 请求参数由子类覆盖 getParams 提供。设置了系统属性 secretchat.server 时，请求发往它指定的服务器
 * （ApiUrls.onServer），即使 url 是在属性改变之前拼好的。
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson mGson = new Gson();
    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, ApiUrls.onServer(url), errorListener);
        this.mClazz = clazz;
        this.mListener = listener;
    }

    /**
     * POST 请求
     */
    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        this(Method.POST, url, clazz, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(mGson.fromJson(json, mClazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
