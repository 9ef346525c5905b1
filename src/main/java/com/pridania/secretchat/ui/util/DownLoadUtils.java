/*
 * Downloads a URL to a file path on a new background thread, copying the body in chunks of up to 1
 * KB. downloadFile reports progress, success and failure through a SimpleCloudCallback, posted to
 * a Handler created when the class loads. downloadFileWithProgress reports a percentage,
 * completion and failure through OnProgressListener, called directly on the worker thread. Both
 * methods catch any Exception, log it and report failure.
 */
package com.pridania.secretchat.ui.util;

import android.os.Handler;

import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载
 * */
public class DownLoadUtils {

    /**
     * Handler() binds to the Looper of the thread that initialises this class, so that thread
     * needs a Looper, and every downloadFile callback runs on it.
     */
    private static final Handler mainHandler = new Handler();

        /**
         * 下载文件
         * @param url 文件下载路径
         * @param path 文件保存路径
         * */
         public static void downloadFile(final String url, final String path, final Aws3Manager.CloudCallback.SimpleCloudCallback callback) {
             new Thread(new Runnable() {
                 @Override
                 public void run() {
                        try {
                                URL l = new URL(url);
                                final URLConnection conn = l.openConnection();
                                conn.connect();
                                InputStream is = conn.getInputStream();
                                // URLConnection returns -1 here when the server sends no length,
                                // and onProgress receives that value unchanged as the total.
                                final long length = conn.getContentLength();
                                FileOutputStream fos = new FileOutputStream(path);
                                byte[] buf = new byte[1024];
                                int ch = -1;
                                long count = 0;
                                while ((ch = is.read(buf)) != -1) {
                                        fos.write(buf, 0, ch);
                                        count += ch;
                                   // The posted Runnable runs later while count keeps growing, so
                                   // it needs its own final copy. With full 1 KB reads, a
                                   // 3000-byte file posts 1024, 2048 and then 3000.
                                   final long snapshot = count;
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onProgress(path, length,snapshot);
                                            }
                                        });

                                }
                                fos.close();

                                // Posted only after the output stream is closed, so the file is
                                // complete when onSuccess runs; the Handler queue also keeps it
                                // after every progress post.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(path);
                                    }
                                });

                                is.close();
                        } catch (final Exception ex) {
                            LogUtil.e("===ex===" + ex.toString());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(ex);
                                }
                            });
                        }
            }
                 }).start();
        }


        /**
         * 下载文件，伴随进度条
         * @param url 文件下载路径
         * @param path 文件保存路径
         *
         * */
        public static void downloadFileWithProgress(final String url, final String path, final OnProgressListener listener) {
                new Handler();
                new Thread(new Runnable() {
                        // The listener's methods run on this worker thread, not on a Looper
                        // thread, so callers must switch threads before touching views.
                        public void run() {
                                try {
                                        URL l = new URL(url);
                                        URLConnection conn = l.openConnection();
                                        conn.connect();
                                        InputStream is = conn.getInputStream();
                                        long length = conn.getContentLength();
                                        FileOutputStream fos = new FileOutputStream(path);
                                        byte[] buf = new byte[1024];
                                        int ch = -1;
                                        long count = 0;
                                        while ((ch = is.read(buf)) != -1) {
                                                fos.write(buf, 0, ch);
                                                count += ch;
                                                // The multiply happens in long before the int cast:
                                                // 512 of 2048 bytes gives 512*100/2048 = 25.
                                                int percent = (int) (count * 100 / length);
                                                listener.onProgress(percent);
                                        }
                                        fos.close();
                                        // onStart runs here once the copy has finished and the
                                        // file is closed, so in this method it marks completion.
                                        listener.onStart();
                                        is.close();

                                } catch (Exception ex) {
                                    LogUtil.e("===ex===" + ex.toString());
                                        listener.onFailure();
                                }

                        }
                }).start();
        }

        public interface OnProgressListener {
                void onStart();
                void onProgress(int percent);
                void onFailure();
        }
}
