package netlib.helper;

/**
 * Callbacks for one request: preExecute validates and builds the request, doInBackground does
 * network and parsing, postExecute ends the request.
 */
public interface DataServiceHelper {
    /**
     * 调用postExecute后本次请求的工作结束
     * @param url
     * @param result 
     * @param objs 回调参数（在调用异步请求的方法中传入） 
     */
    public void postExecute(String url, Object result, Object... objs);
    /**
     * 
     * @param url
     * @param step
     * @param objs
     */
    public void onUpdateProgress(String url, int step, Object... objs);
    /**
     * 初始化数据，如参数校验（失败调用postExecute回调通知失败），进度UI，组装参数，构建请求...
     */
    public void preExecute();
    /**
     * 向服务器发送请求（网络连接，数据解析...都在这里做）
     */
    public Object doInBackground(Object... params);
}
