/*
 * Keeps one shared downloader that maps a URL to a file named by its MD5 hash inside a per-user
 * download folder, and fetches missing files on a thread pool. download answers at once when the
 * file already exists; otherwise it queues a DownloadTask keyed by flag plus hash. loadSync is the
 * synchronous step that calls HttpsDownloadUtil and returns the expected file path.
 */
package netlib.net;

import android.content.Context;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.util.DebugLog;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import com.pridania.secretchat.framework.helper.LibIOUtil;

public class DownloadFileUtil
{
    private final String MY_TAG = "DownloadUtil";

    public static final int DEFAULT_MAX_WIDTH = 320;         //默认的最大宽度
    public static final int DEFAULT_MAX_HEIGHT = 480;        //默认的最大高度
    private static DownloadFileUtil         downloadUtil        = null;

    private ThreadPool             originalThreadPool;
    /**
     * Keyed by flag followed by the URL hash, so the same URL under different flags gets separate
     * tasks.
     */
    private HashMap<String, DownloadTask>    threads;
    private Context                context = null;
    private String         imagePath = null;
    /**
     * Maps a URL to the path last passed to HttpsDownloadUtil for it.
     */
    private HashMap<String, String> urlMap;
    /**
     * 私有构造方法，按当前登录用户设置下载目录
     * @param context    当前Context实例
     */
    private DownloadFileUtil(Context context){
        this.context = context;
        originalThreadPool = ThreadPool.getInstance();
        this.context = context;
        threads = new HashMap<String, DownloadTask>();
        // The folder is derived from the current user's login name, so construction needs a
        // logged-in user in the database.
        imagePath = LibIOUtil.getDowdloadImagePath(context, "+"+ContactDao.findContact(DatabaseManager.getInstance().getCurrentUserId()).getLoginName());
        urlMap = new HashMap<String, String>();
    }
    
    public static String getHash(String url){
	   String cacheKey = null;       
	   try {      
	       final MessageDigest mDigest = MessageDigest.getInstance("MD5");       
	       mDigest.update(url.getBytes());      
	       // The digest is read as a signed number in hexadecimal, so the name has no leading-zero
	       // padding and starts with a minus sign when the first digest byte is 0x80 or higher.
	       cacheKey = new BigInteger(mDigest.digest()).toString(16);      
	   } catch (NoSuchAlgorithmException e) {      
	       // If MD5 is unavailable, the raw URL is used as the file name.
	       cacheKey = url;      
	   }      
	   return cacheKey;      
	}

    public static DownloadFileUtil getInstance(Context context){
        // Only the context of the first call is kept; contexts passed in later calls are ignored.
        if(downloadUtil == null){
            downloadUtil = new DownloadFileUtil(context);
        }
        return downloadUtil;
    }

    /**
     * 同步下载文件
     * @param flag
     * @param url
     * @param hashUrl
     * @param loadMode 1图片下载  2音频下载
     * @param task
     * @return 文件路径，任务为空或已中断时返回null
     */
    final String loadSync(String flag,String url,String hashUrl,int loadMode,DownloadTask task){
        try {
            File f;
            if(null==imagePath){
                 f = new File(context.getCacheDir(), hashUrl);
            }else{
                 f = new File(imagePath+ hashUrl);
            }

            // Downloads when the file is missing or when this URL was last recorded under a
            // different path.
            if (!f.exists()||(urlMap.containsKey(url)&&!urlMap.get(url).equals(imagePath + hashUrl))){
                HttpsDownloadUtil.downLoad(flag,context,url, imagePath +hashUrl, loadMode ,task.callback);
                urlMap.put(url, imagePath+hashUrl);
            }

            // An interrupted task yields null, but this is checked only after the download call
            // has returned.
            if (task == null || task.isInterrupted()) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even when an exception was caught, so the path may not point at a finished
        // file.
        return imagePath+ hashUrl;
    }



    /**
     * 下载文件，url不能为空。
     * @param flag　下载标识
     * @param url　　文件的地址
     * @param mode　下载模式
     * @param callBack　下载回调
     */
    public void download(String flag , String url, int mode , DownloadCallBack callBack) {
        if (url == null || url.equals("")) {
            return;
        }
        final String hashUrl = getHash(url);

        /**
         * 先读取本地缓存文件，如果文件已经存在，则直接回调。
         */
        File imageFile = new File(imagePath + hashUrl);

        // On a cache hit, both callbacks run on the caller's thread: first the path, then progress
        // 100.
        if(imageFile.exists()) {
            DebugLog.print();
            callBack.onImageLoaded(imagePath + hashUrl);  //如果文件已经存在，那么直接回调文件路径
            callBack.onDownloadProgress(100,url);
        } else {    //文件不存在，则需要异步下载
            // Dropping the earlier map entry lets the new task replace it; the removal alone does
            // not touch a task already submitted.
            if (threads.containsKey(flag+hashUrl)) {
                threads.remove(flag+hashUrl);
            }

            final DownloadTask currentTask = new DownloadTask(this,flag,url, hashUrl, mode ,callBack);
            if(!threads.containsKey(flag+hashUrl)){
                threads.put(flag+hashUrl, currentTask);
                originalThreadPool.submit(threads.get(flag+hashUrl));
                new StringBuilder("DownloadUtilURL:").append(flag).append(hashUrl);
                DebugLog.print();
            }

        }
    }
}
