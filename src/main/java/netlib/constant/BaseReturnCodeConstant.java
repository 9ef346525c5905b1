/*
 * Result codes kept as strings: six-digit codes for connection, request, image upload and keystore
 * failures, and two-digit codes for errors while parsing server data.
 */
package netlib.constant;

/**
 * 返回码的常量类。
 */
public interface BaseReturnCodeConstant {
	public final String CONNECTION_FAIL="100006" ;			//网络连接错误
	public final String TIME_OUT_EXCEPTION = "100001";		//URL请求超时
	public final String OTHEREXCEPTION = "100002";			//Url请求异常
	public final String EXCEPTION = "100003";				//Url请求异常
	public final String UPLOAD_IMAGE_FAIL_MSG = "100004";	//上传图片失败
	public final String KEYSTORE_ERRO = "100005";	        //密钥库错误
	/**
	 * json解析服务端data出错
	 */
	public final String JSON_ERROR = "19";
	/**
	 * 解析服务端的数据出错
	 */
	public final String JSON_OTHER_ERROR = "20";	
	

}
