/*
 * Fetches data for a JSON request by reading a locally cached copy, posting to the server, or
 * both, in the order set by the data mode, and hands the raw text to the JSON helper for parsing.
 * The helper supplies the URL, the request parameters, the parser and the context. The URL
 * followed by the parameters' text forms the key under which responses are cached through
 * DataDBUtil. getData sets the inherited serverMode flag to show whether the result came from the
 * server or from the cache. It stores a successful server response only when saveToDB was
 * requested.
 */
package netlib.net;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import netlib.db.DataDBUtil;
import netlib.helper.BaseJsonHelper;
import netlib.helper.DataServiceHelper;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * JSON请求任务
 *
 */
public class DataJsonAsyncTask extends BaseDataAsyncTask
{
    /** json请求助手类 */
    protected BaseJsonHelper jsonHelper;
    /** 数据模式 */
    protected DataMode       dataMode;
    /**
     * 是否保存获取的list请求返回数据到本地
     */
    private boolean          saveToDB;
    
    /**
     * 构造方法
     * 
     * @param tag
     *            标识
     * @param serviceHelper
     *            数据服务处理
     * @param jsonHelper
     *            json请求处理助手
     */
    public DataJsonAsyncTask(String tag, DataServiceHelper serviceHelper,
            BaseJsonHelper jsonHelper) {
        // Defaults to SERVER mode, so the cache is never read and saveToDB stays false.
        this(tag, serviceHelper, jsonHelper, DataMode.SERVER);
    }
    
    /**
     * 
     * 构造方法
     * 
     * @param tag
     *            标识
     * @param serviceHelper
     *            数据服务处理
     * @param jsonHelper
     *            json请求处理助手类
     * @param dataMode
     *            数据获取模式
     */
    public DataJsonAsyncTask(String tag, DataServiceHelper serviceHelper,
            BaseJsonHelper jsonHelper, DataMode dataMode) {
        super(tag, serviceHelper);
        this.jsonHelper = jsonHelper;
        // jsonHelper must be non-null here, since its context is read at once.
        this.context = jsonHelper.getContext();
        this.dataMode = dataMode;
        // Only the five-argument constructor can enable writing server responses to the cache.
        this.saveToDB = false;
    }
    
    public DataJsonAsyncTask(String tag, DataServiceHelper serviceHelper,
            BaseJsonHelper jsonHelper, DataMode dataMode, boolean saveToDB) {
        super(tag, serviceHelper);
        this.jsonHelper = jsonHelper;
        this.context = jsonHelper.getContext();
        this.dataMode = dataMode;
        this.saveToDB = saveToDB;
    }
    
    @Override
    protected Object getData()
    {
        Object result = null;
        String reqUrl = jsonHelper.createReqUrl();
        String response = null;
        HashMap<String, String> reqParams = jsonHelper.createReqParams();
        // The cache key is this URL plus reqParams.toString(); for URL api/list and params
        // {page=1} the key is api/list{page=1}.
        String modelName = reqUrl;
        // The context is reduced to its application context for the database calls and for the
        // LOCAL_SERVER request.
        Context desctionation = context instanceof Application ? context : context
                .getApplicationContext();
        if (dataMode == DataMode.LOCAL || dataMode == DataMode.LOCAL_SERVER) {
            serverMode = false;
            response = DataDBUtil.getInstance(desctionation).getList(TAG,
                    modelName + reqParams.toString());
            // A cached entry counts only when it is present and not an error text; if parsing it
            // returns null, null is what getData returns.
            if (response != null && !ErrorCodeUtil.isError(response)) {
                result = jsonHelper.parseJson(response);
            } else {
                if (dataMode == DataMode.LOCAL_SERVER) {
                    // LOCAL_SERVER falls back to a POST only after a cache miss or a cached error.
                    String serverResponse = HttpClientUtil.doPostRequest(reqUrl, reqParams,
                            desctionation);
                    if (serverResponse != null && !ErrorCodeUtil.isError(serverResponse)) {
                        result = jsonHelper.parseJson(serverResponse);
                    }
                    if (result != null) {
                        serverMode = true;
                        if (saveToDB) {
                            DataDBUtil.getInstance(desctionation).saveList(TAG,
                                    modelName + reqParams.toString(), serverResponse);
                        }
                        
                    } else {
                        // When the server also fails, the error is built from the cache lookup's
                        // response, not from the server's.
                        result = ErrorCodeUtil.getError(response);
                    }
                } else {
                    result = ErrorCodeUtil.getError(response);
                }
            }
        } else if (dataMode == DataMode.SERVER
                || dataMode == DataMode.SERVER_LOCAL) {
            serverMode = true;
            response = HttpClientUtil.doPostRequest(reqUrl, reqParams, context);
            if (response != null && !ErrorCodeUtil.isError(response)) {
                result = jsonHelper.parseJson(response);
            }
            // result stays null when the POST failed, returned an error text or did not parse.
            if (result == null) {
                if (dataMode == DataMode.SERVER) {
                    result = ErrorCodeUtil.getError(response);
                } else {
                    // SERVER_LOCAL reads the cache only after the server attempt fails, and sets
                    // serverMode back to false on a hit.
                    String localResponse = DataDBUtil.getInstance(desctionation).getList(
                            TAG, modelName + reqParams.toString());
                    if (localResponse != null && !ErrorCodeUtil.isError(localResponse)) {
                        serverMode = false;
                        result = jsonHelper.parseJson(localResponse);
                    } else {
                        result = ErrorCodeUtil.getError(response);
                    }
                }
            } else if (saveToDB) {
                DataDBUtil.getInstance(desctionation).saveList(TAG,
                        modelName + reqParams.toString(), response);
            }
        }
        return result;
    }
    
    public DataMode getDataMode()
    {
        return dataMode;
    }
}
