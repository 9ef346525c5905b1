/*
 * Uploads the local media files of a MediaModel and writes the resulting URLs back into it before
 * reporting through TaskListener. uploadModel picks an order from model.type: "3" uploads the
 * cover then the video, "1" uploads the images if there are any and then the voice, and "2"
 * uploads only the images. Each stage is an uploadPaths call that walks its list one index at a
 * time, recursing from the upload callback, and the next stage starts only from the previous
 * stage's onSuccess2. A failure at any step goes straight to the caller's onFailure2 and ends the
 * chain; a null model or any other type calls neither callback.
 */
package com.pridania.secretchat.NewHome;

import android.text.TextUtils;

import com.pridania.secretchat.beans.newhome.MediaModel;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.ui.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TaskUtils {

    /**
     * onSuccess2 receives the model with its URL fields filled in; onFailure2 receives the error
     * that stopped the chain.
     */
    public interface TaskListener{
        void onSuccess2(MediaModel model);
        void onFailure2(Throwable e);
    }

    /**
     * 需要上传的数据：可能包含有视频或语音
     * @param model
     * @param images
     */
    public static void uploadModel(final MediaModel model, final List<String> images, final TaskListener listener){
        final List<String> paths = new ArrayList<>();
        Log.a("upload,   1, model:"+model+", images:"+images);
        if(model != null){
            // Video: the cover goes first as type 1, and only after it succeeds the video goes as
            // type 0 into the same model, so the caller hears success once both fields hold URLs.
            if(Integer.toString(3).equals(model.type)){
                Log.a("upload,   1, model is video");
                paths.add(model.cover);
                uploadPaths(model, 1, paths, new ArrayList<String>(), 0, new TaskListener() {
                    @Override
                    public void onSuccess2(MediaModel uploaded) {
                        List<String> paths = new ArrayList<String>();
                        paths.add(model.video);
                        uploadPaths(uploaded, 0, paths, new ArrayList<String>(), 0, listener);
                    }

                    @Override
                    public void onFailure2(Throwable e) {
                        if(listener != null){
                            listener.onFailure2(e);
                        }
                    }
                });
            }else if(Integer.toString(1).equals(model.type)){
                Log.a("upload,   1, model is voice");
                if(images != null && images.size() > 0){
                    // Voice with images: the images go first as type 3, then the voice as type 2;
                    // without images only the voice is uploaded.
                    uploadPaths(model, 3, images, new ArrayList<String>(), 0, new TaskListener() {
                        @Override
                        public void onSuccess2(MediaModel uploaded) {
                            List<String> paths = new ArrayList<String>();
                            paths.add(model.voice);
                            uploadPaths(uploaded, 2, paths, new ArrayList<String>(), 0, listener);
                        }

                        @Override
                        public void onFailure2(Throwable e) {
                            if(listener != null){
                                listener.onFailure2(e);
                            }
                        }
                    });
                }else{
                    List<String> paths2 = new ArrayList<String>();
                    paths2.add(model.voice);
                    uploadPaths(model, 2, paths2, new ArrayList<String>(), 0, listener);
                }
            }else if(Integer.toString(2).equals(model.type)){
                Log.a("upload,  1, model is image");
                // images may be null or empty here, in which case uploadPaths reports an
                // IllegalArgumentException.
                uploadPaths(model, 3, images, new ArrayList<String>(), 0, listener);
            }
        }
    }


    /**
     * @param model 上传完成后回调的模型数据
     * @param type 类型:0=视频,1=封面,2=语音,3=图片
     * @param paths 上传的本地地址
     * @param urls 已上传网络地址
     * @param index 第几个路径
     * @param listener
     */
    public static void uploadPaths(final MediaModel model, final int type, final List<String> paths, final List<String> urls, final int index, final TaskListener listener){
        // Handles paths[index] and recurses with index + 1 after each one, so uploads run one
        // after another and urls keeps the same order as paths.
        Log.a("upload,   2, model:"+model+" , type:"+type+", paths:"+paths+", urls:"+urls+", index :"+index);
        // A null or empty list fails at once instead of succeeding with an empty value.
        if(paths == null || paths.size() <= 0){
            if(listener != null){
                listener.onFailure2(new IllegalArgumentException("路径为空"));
            }
            return;
        }
        if(index < paths.size()){
            // Entries already starting with "http" are taken as uploaded and kept unchanged; other
            // non-empty entries go to Aws3Manager under "dynamic".
            if(!TextUtils.isEmpty(paths.get(index))&&paths.get(index).startsWith("http")){
                Log.a("===upload, is http======"+paths.get(index));
                if(urls!=null)urls.add(paths.get(index));
                uploadPaths(model, type, paths, urls, index + 1, listener);
            }else if(!TextUtils.isEmpty(paths.get(index))) {
                Aws3Manager.getInstance().upload("dynamic", paths.get(index), new Aws3Manager.CloudCallback() {
                    @Override
                    public void onFailure(Throwable e) {
                        if(listener != null){
                            listener.onFailure2(e);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        LogUtil.e("===onSuccess======"+s);
                        if(urls!=null)urls.add(s);
                        // The next path starts only after this upload reports success.
                        uploadPaths(model, type, paths, urls, index + 1, listener);
                    }

                    @Override
                    public int onProgress(String s, float v, float v1) {
                        return 0;
                    }
                });
            }else{
                // An empty entry anywhere in the list fails the whole stage, and the URLs gathered
                // so far are never written to the model.
                if(listener != null){
                    listener.onFailure2(new IllegalArgumentException("路径为空"));
                }
            }
        }else{
            Log.a("upload, 2, model upload success");
            // All paths are done: the URLs are joined and stored in the model field chosen by
            // type, and this only happens when a listener was given.
            if(listener != null){
                String path = null;
                StringBuilder sb = new StringBuilder();
                // For example urls [u1, u2] build "u1,u2," and the trailing comma is cut to give
                // "u1,u2"; a single URL is used as it is, and no URLs give an empty string.
                if(urls!=null&&urls.size()>1){
                    for(String url:urls){
                        sb.append(url);
                        sb.append(",");
                    }
                    if (sb.length() > 0&&sb.toString().contains(",")) {
                        path = sb.substring(0, sb.length() - 1);
                    }else{
                        path = sb.toString();
                    }
                }else if(urls!=null&&urls.size()==1){
                    path = urls.get(0);
                }
                if(path ==null){
                    path = "";
                }
                // A type outside 0 to 3 changes no field but still reports success.
                if(type == 0){
                    model.video = path;
                }else if(type == 1){
                    model.cover = path;
                }else if(type == 2){
                    model.voice = path;
                }else if(type == 3){
                    model.images = path;
                }
                listener.onSuccess2(model);
            }
        }
    }
}
