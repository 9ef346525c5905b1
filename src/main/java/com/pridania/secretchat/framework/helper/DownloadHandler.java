/*
 * Resolves media URLs to local files, downloading each file over HTTP only when it is not already
 * stored locally. loadVideo is the public entry point. It checks whether the file already exists,
 * and otherwise records every observer that asks for the same URL in the shared mDownloads map.
 * Only the first caller for a URL starts download(), whose inner observer forwards progress, the
 * resulting path, completion and errors to every observer recorded for that URL. The download runs
 * on an RxJava background scheduler, and all callbacks are delivered on the Android main thread.
 */
package com.pridania.secretchat.framework.helper;

import android.text.TextUtils;

import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 下载操作文件
 */
public final class DownloadHandler {

    /**
     * Maps a URL to the observers waiting on its in-flight download. An entry exists from the
     * first loadVideo call for that URL until the download completes or fails, when it is removed.
     * Reads and writes are also wrapped in synchronized(DownloadHandler.class), so the
     * check-then-put in loadVideo happens as one step.
     */
    private static final ConcurrentHashMap<String, List<Observer<String>>> mDownloads = new ConcurrentHashMap<String, List<Observer<String>>>();

    //禁止构建对象
    private DownloadHandler() {
    }

    /**
     * 下载
     * @param address
     * @param observer
     */
    private static void download(final String address, final Observer<String> observer){
        // A missing observer fails synchronously because there would be nowhere to report an
        // error. An empty address is reported through onError, and no download is attempted.
        if (null == observer) throw new IllegalArgumentException("Observer is not available.");
        if (TextUtils.isEmpty(address)) observer.onError(new IllegalArgumentException("Path is not available."));
        else {
            // The destination is resolved once, outside the Single. Both the pre-download
            // existence check and the final success check use this same File.
            final File dstFile = FileHandler.realImageOrVideoPath(address);
            // With two subscribeOn calls, RxJava uses the one nearest the source
            // (Schedulers.io()). observeOn moves the result to the main thread before it reaches
            // the observer.
            Single.create(new Single.OnSubscribe<String>(){
                @Override
                public void call(SingleSubscriber<? super String> singleSubscriber) {
                    try{
                        // If the file is already on disk, the network step is skipped and the
                        // check below reports the existing path.
                        if(!dstFile.exists()) {
                            try {
                                HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                                // Asking for identity encoding keeps the server from compressing
                                // the body, so Content-Length counts the same bytes that are
                                // written to disk.
                                conn.setRequestProperty("Accept-Encoding", "identity");
                                conn.setInstanceFollowRedirects(true);
                                // The connect and read timeouts are each 10,000 ms. A stall past
                                // either throws, and the exception is caught and logged below.
                                conn.setConnectTimeout(10000);
                                conn.setReadTimeout(10000);
                                conn.setUseCaches(false);
                                conn.connect();

                                // Any status other than 200 writes nothing. The code then falls
                                // through to the existence check, which reports failure.
                                if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                                    // getContentLength returns -1 when the header is absent. This
                                    // value is also passed to onProgress as the total.
                                    final long length = conn.getContentLength();
                                    InputStream is = conn.getInputStream();
                                    // Bytes are written to the file returned by readyFile rather
                                    // than straight to dstFile. dstFile only exists after the
                                    // size-checked move below.
                                    File finalFile = FileHandler.readyFile(dstFile.getAbsolutePath(), 0);

                                    FileOutputStream fos = new FileOutputStream(finalFile);
                                    // The buffer is 10,240 bytes, and each read may return fewer.
                                    // For a 25,000-byte body, progress might arrive as 10240,
                                    // 20480, 25000.
                                    byte[] buffer = new byte[1024 * 10];
                                    int length2 = 0;
                                    int len = -1;

                                    while (-1 != (len = is.read(buffer))) {
                                        fos.write(buffer, 0, len);
                                        fos.flush();
                                        length2 += len;
                                        // Copied into a final local so the anonymous OnSubscribe
                                        // can capture the running total at this iteration.
                                        final long tmpProgress = length2;
                                        // Each chunk schedules its own Single so that onProgress
                                        // runs on the main thread while the copy loop keeps
                                        // reading on the worker.
                                        Single.create(new Single.OnSubscribe<Long>() {
                                            @Override
                                            public void call(SingleSubscriber<? super Long> subscriber) {
                                                subscriber.onSuccess(tmpProgress);
                                            }
                                        }).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long value) {
                                                observer.onProgress(address, value, length);
                                            }
                                        });
                                    }
                                    fos.close();
                                    is.close();

                                    // The file is moved only when the bytes on disk equal the
                                    // reported length. When the length is -1 or the body was cut
                                    // short, dstFile is never created, and the check below reports
                                    // an error.
                                    if (length == finalFile.length()) {
                                        try {
                                            // A failed move is only logged. Whether the call
                                            // succeeded is decided solely by whether dstFile
                                            // exists afterwards.
                                            FileHandler.moveFile(finalFile, dstFile);
                                        } catch (Exception e) {
                                            LogUtil.e(e.toString());
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Network and write exceptions are swallowed here, so the outcome
                                // still goes through the existence check rather than this catch.
                                LogUtil.e(e.toString());
                                e.printStackTrace();
                            } finally {
                                Runtime.getRuntime().gc();
                            }
                        }
                        // This is the single verdict for both the cached and the downloaded cases.
                        // An absent file becomes onError, and a present file yields its absolute
                        // path.
                        if(!dstFile.exists()) {
                            singleSubscriber.onError(new IllegalArgumentException("DownloadHandler file failure."));
                        } else {
                            singleSubscriber.onSuccess(dstFile.getAbsolutePath());
                        }
                    }catch (Exception e){
                        LogUtil.e(e.toString());
                        e.printStackTrace();
                        // onError is wrapped in its own try because the subscriber's handler may
                        // itself throw.
                        try{
                            singleSubscriber.onError(e);
                        }catch (Exception ex){
                            LogUtil.e(ex.toString());
                            ex.printStackTrace();
                        }
                    }finally {
                        Runtime.getRuntime().gc();
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    /**
     * 加载视频
     * @param url
     * @param observer
     */
    public static void loadVideo(final String url, final Observer<String> observer){
        // Same preconditions as download(): a null observer throws, and an empty URL is reported
        // through onError.
        if (null == observer) throw new IllegalArgumentException("Observer is not available.");
        if (TextUtils.isEmpty(url)) observer.onError(new IllegalArgumentException("Path is not available."));
        else {
            final File file = FileHandler.realImageOrVideoPath(url);
            // A cached file is still delivered asynchronously on the main thread, so callers see
            // the same threading whether or not a download happens.
            if(file.exists()){
                Single.create(new Single.OnSubscribe<String>() {
                    @Override
                    public void call(SingleSubscriber<? super String> singleSubscriber) {
                        singleSubscriber.onSuccess(file.getAbsolutePath());
                    }
                }).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            }else{
                List<Observer<String>> observers;
                // Holding the class lock across get and put means exactly one concurrent caller
                // finds no list and becomes the one that starts the download.
                synchronized (DownloadHandler.class) {
                    observers = mDownloads.get(url);
                    if (null == observers) {
                        List<Observer<String>> list = new ArrayList<Observer<String>>();
                        list.add(observer);

                        mDownloads.put(url, list);
                    } else {
                        observers.add(observer);
                    }
                }
                // observers is null only for the caller that created the list. Later callers just
                // joined it and wait for the shared download's callbacks.
                if (null == observers) {
                    // This inner observer fans each event out to every observer currently listed
                    // for the URL. Null entries are skipped.
                    download(url
                            , new Observer<String>() {
                        @Override
                        public void onProgress(String url, long current, long total) {
                            List<Observer<String>> observers;
                            synchronized (DownloadHandler.class) {
                                // Progress uses get, not remove, so the list stays registered for
                                // the remaining events.
                                observers = mDownloads.get(url);
                            }
                            if (null != observers) {
                                for (Observer<String> o : observers) {
                                    if (null == o) {
                                        continue;
                                    }
                                    o.onProgress(url, current, total);
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            try {
                                List<Observer<String>> observers;
                                synchronized (DownloadHandler.class) {
                                    // The entry is removed before notifying. A later loadVideo for
                                    // the same URL then starts fresh instead of joining a finished
                                    // download.
                                    observers = mDownloads.remove(url);
                                }

                                if (null != observers) {
                                    for (Observer<String> o : observers) {
                                        if (null == o) {
                                            continue;
                                        }
                                        o.onCompleted();
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.e(e.toString());
                                e.printStackTrace();
                            } finally {
                                Runtime.getRuntime().gc();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                List<Observer<String>> observers;
                                synchronized (DownloadHandler.class) {
                                    // An error also removes the entry, so a failed URL can be
                                    // retried by calling loadVideo again.
                                    observers = mDownloads.remove(url);
                                }

                                if (null != observers) {
                                    for (Observer<String> o : observers) {
                                        if (null == o) continue;

                                        o.onError(e);
                                    }
                                }
                            } catch (Exception ex) {
                                LogUtil.e(ex.toString());
                                ex.printStackTrace();
                            } finally {
                                Runtime.getRuntime().gc();
                            }
                        }

                        @Override
                        public void onNext(String path) {
                            List<Observer<String>> observers;
                            synchronized (DownloadHandler.class) {
                                // A Single success reaches an Observer as onNext followed by
                                // onCompleted. The list must therefore still be present here, and
                                // only onCompleted removes it.
                                observers = mDownloads.get(url);
                            }
                            if (null != observers) {
                                for (Observer<String> o : observers) {
                                    if (null == o) {
                                        continue;
                                    }
                                    o.onNext(path);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

}
