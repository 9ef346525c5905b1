/*
 * Wraps one OSS client for asynchronous uploads and downloads in a single bucket. getInstance must
 * run first: every call builds a fresh OSSClient into the shared static oss field, signing each
 * request on the device with the stored key pair, and returns one reused OssUtils object.
 * uploadFile and downFile then hand requests to whichever client was built last, and results come
 * back only through the caller's callbacks. Aws3Manager also reads oss and bucket directly to
 * build URLs after an upload.
 */
package com.pridania.secretchat.framework.helper.ali;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.io.FileInputStream;

public class OssUtils {

    /**
     * Replaced on every getInstance call, so the instance methods always use the most recently
     * built client; it is null until getInstance has run once.
     */
    public static OSS oss;

    private static OssUtils ossUtils = null;

    private static String endpoint="https://oss-cn-beijing.aliyuncs.com";

      public static String bucket="YOUR_OSS_BUCKET";

    private static String accessKeyId="YOUR_ACCESS_KEY_ID";
    private static String accessKeySecret="YOUR_ACCESS_KEY_SECRET";

    public interface OnProgressListener{ //监听
        void onProgress(int p );

        void onFinish();

        void onFiled();
    }

    /**
     * Sizes the array from available() and fills it with one read call; returns null if opening or
     * reading throws.
     */
    public static byte[] getByte(File f){
        try {
            FileInputStream fs=new FileInputStream(f);
            if(fs!=null)
            {
                byte []ss=new byte[fs.available()];
                fs.read(ss);
                return ss;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static OssUtils getInstance(Context context){
        // Signs each request's string-to-sign locally with the stored key pair, so no separate
        // signing service is called.
        OSSCustomSignerCredentialProvider credentialProvider=new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                OSSUtils.sign(accessKeyId, accessKeySecret, content);
                return OSSUtils.sign(accessKeyId,accessKeySecret,content);
            }
        };
         oss = new OSSClient(context, endpoint, credentialProvider);
        if (ossUtils==null){
            ossUtils=new OssUtils();
        }
        return ossUtils;
    }



    public void downFile(String key, OSSCompletedCallback<GetObjectRequest, GetObjectResult> onComplete){
        GetObjectRequest get = new GetObjectRequest(bucket,key);
        oss.asyncGetObject(get,  onComplete );

    }
    public void uploadFile(String key, String filePath,  OSSCompletedCallback upSueccess, OSSProgressCallback func ){
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, key, filePath);
        put.setProgressCallback(func);

        oss.asyncPutObject(put, upSueccess );
    }
}
