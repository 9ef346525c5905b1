/*
 * Publishes feed posts by uploading local media and then sending a post request. Media files go
 * through `Aws3Manager` one at a time, and each success callback in `uploadMedia` starts the next
 * upload or, after the last one, calls a `submit*` method. That method builds a request model and
 * sends it with `APIService.addDynamic`. The instance fields carry the uploaded URLs and the
 * rewritten content between these asynchronous callbacks, so an entry point must set `context` and
 * `dynamicModel` before uploading. On failure the draft is saved to the database with send state
 * 1, and a failure record is stored in shared preferences or sent at once through `reportFailed`.
 */
package com.pridania.secretchat.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.amazonaws.com.google.gson.Gson;
import com.amazonaws.com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.dynamic.DynamicBaseModel;
import com.pridania.secretchat.beans.dynamic.DynamicExpPicModel;
import com.pridania.secretchat.beans.dynamic.DynamicTxtPicModel;
import com.pridania.secretchat.beans.dynamic.DynamicUrlModel;
import com.pridania.secretchat.beans.dynamic.DynamicVideoModel;
import com.pridania.secretchat.beans.dynamic.FailedStaticModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class DynamicPublisher{

	Context context;
	MetalkDynamicModel dynamicModel ;
	/**
	 * Local paths in upload order; `uploadMedia`'s `index` points into this list.
	 */
	List<String> imagePaths = new ArrayList<String>();
	/**
	 * Remote URLs joined by commas in the order of `imagePaths`.
	 */
	private String uploadedImages = "";
	String coverUrl = "";
	/**
	 * Post text in which each uploaded local path is replaced by its remote URL.
	 */
	String content = "";
	String videoUrl = "";
	
	
	private String videoCoverUrl ="";
	private String videoUrlUploaded ="";

	/**
	 * Image sources are pulled from the post body. With none, the post is sent at once. If there
	 * are images and a video, the video is uploaded first (stage 2), and its success callback
	 * starts the images at index 0. Otherwise the images start directly.
	 */
	public void publishImages(Context context,MetalkDynamicModel dynamicModel){
		this.context = context;
		this.dynamicModel = dynamicModel;
		content = this.dynamicModel.getBody().getContent();
		imagePaths = ImgTagParser.extractImageSources(this.dynamicModel.getBody().getContent());
		if(imagePaths == null || imagePaths.size() == 0){
			submitExpPic();
				
		}else{
			if(TextUtils.isEmpty(this.dynamicModel.getBody().getVideo())){
				uploadMedia(2, imagePaths.get(0), 0,0);
			}else{
				uploadMedia(2, this.dynamicModel.getBody().getVideo(), 0,2);
			}
		}
	}
	/**
	 * Uploads the cover held in `getImages` first (stage 1). Its success uploads the video (stage
	 * 2), whose success calls `submitVideo`.
	 */
	public void publishVideo(Context context,MetalkDynamicModel dynamicModel){
		this.context = context;
		this.dynamicModel = dynamicModel;
		uploadMedia(3, this.dynamicModel.getBody().getImages(), 0,1);
	}
	
	private void submitVideo(){
		DynamicVideoModel  videoModel = new DynamicVideoModel();
        String contet = this.dynamicModel.getBody().getContent();
		// An empty caption is replaced by a localized default text.
		videoModel.setContent(TextUtils.isEmpty(contet)? this.context.getString(R.string.share_videos): contet);
		videoModel.setShowType(this.dynamicModel.getShowType());
		videoModel.setImages(videoCoverUrl);
		videoModel.setVideo(videoUrlUploaded);
		videoModel.setLat(dynamicModel.lat);
		videoModel.setLon(dynamicModel.lon);
		videoModel.setPosition(dynamicModel.positon);
		videoModel.setClientDynamicId(dynamicModel.getClientDynamicId());
		videoModel.setType("3");//type 3: 视频动态
		submitDynamic(videoModel);	
	}
	
	/**
	 * `type` and `stage` choose the next step in `onSuccess`. Type 1 is a plain image list. Type 2
	 * uses stage 1 for the cover, stage 2 for the video and stage 0 for embedded images. Type 3
	 * uses stage 1 for the cover and any other stage for the video. For example, type 2 with paths
	 * [a, b]: a succeeds with u1, so `uploadedImages` becomes "u1," and b is uploaded. b succeeds
	 * with u2, giving "u1,u2", and then `submitExpPic` runs.
	 */
	private void uploadMedia(final int type,final String path, final int index,final int stage){//type 1 为图片, 2 为文字图片 , 3 为视频
		Aws3Manager.getInstance().upload("dynamic", path, new Aws3Manager.CloudCallback() {
			
			@Override
			public void onSuccess(String url) {
	        LogUtil.e("===onSuccess======"+url);
	        	if(type == 1){
	        		// Every image but the last gets a trailing comma, so the joined string has no
	        		// comma at its end.
	        		if(index != imagePaths.size() -1){
	        			uploadedImages += url + ",";
	    				uploadMedia(type,imagePaths.get(index + 1), index + 1,0);
	        		}else{
	        			uploadedImages += url;
	    				submitPictures();
	        		}
	        	} else if(type == 2){
	        		
	        		if(stage == 1){
	        			coverUrl = url;
	        			// With no embedded images, the post is sent right after the cover, and the
	        			// video is not uploaded in this path.
	        			if(imagePaths == null || imagePaths.size() == 0){
	        				submitExpPic();
	        			}else{
	        				if(TextUtils.isEmpty(dynamicModel.getBody().getVideo())){
	        					uploadMedia(type,imagePaths.get(0), 0,0);
	        				}else{
	        					uploadMedia(type,dynamicModel.getBody().getVideo(), 0,2);
	        				}
	        			}
	        		}else if (stage == 2) {//视频上传成功
	        			videoUrl = url;
	        			// Stage 2 is only started when `imagePaths` is non-empty, so `get(0)` has
	        			// an element here.
	        			uploadMedia(type,imagePaths.get(0), 0,0);
					}else{
		        		LogUtil.e("=======cotentContain====before===>"+content);
		        		// `replace` swaps every literal occurrence of the local path in the text.
		        		content = content.replace(path, url);
		        		LogUtil.e("=======cotentContain====after===>"+content);
		        		if(index != imagePaths.size() -1){
		        			uploadedImages += url + ",";
		    				uploadMedia(type,imagePaths.get(index + 1), index + 1,0);
		        		}else{
		        			uploadedImages += url;
		    				submitExpPic();
		        		}
					}
	        	}else if (type == 3) {
	        		if(stage == 1){//视频封面
	        			videoCoverUrl = url;
	        			uploadMedia(type,dynamicModel.getBody().getVideo(), 0,2);
	        		}else{//视频
	        			videoUrlUploaded = url;
	        			submitVideo();
	        		}
				}
			}
			
			@Override
			public void onFailure(Throwable e) {
				// Any failed upload ends the chain without sending and saves the draft with send
				// state 1.
				handleUploadFailure();
			}
			
			@Override
			public int onProgress(String bucket, float current, float max) {
				// Progress is ignored.
				return 0;
			}
		});
	}
	
	public static void saveToDb(MetalkDynamicModel dynamicModel) {	
		saveToDb(dynamicModel, 0);
	}
	
	/**
	 * Stores the model as a draft row under the current user id, with the current time in
	 * milliseconds as text. A `sendstate` of 1 marks a failed send.
	 */
	public static void saveToDb(MetalkDynamicModel dynamicModel,int sendstate) {	
		MetalkDbDao.insertDraftDynamic(UserDatabaseManager.getInstance().getWriteDatabase(), 
				SharedPrefsHelper.getValue("userId",""),
				System.currentTimeMillis()+ "", dynamicModel, "0",sendstate+"");
	}

	/**
	 * An empty argument falls back to the stored failure list, and with nothing stored no request
	 * is made. A 200 reply clears the stored list even when the argument was a fresh one-entry
	 * list. Errors leave the stored list as it is.
	 */
	public static void reportFailed(String failedDynamic){
		if(TextUtils.isEmpty(failedDynamic)){
			failedDynamic = SharedPrefsHelper.getValue("sendDynamicFail", "");
			if(TextUtils.isEmpty(failedDynamic))
				return;
		}
		APIService.failedStatis(new Observer() {

			@Override
			public void onNext(Object o) {
				BaseModel resultModel = (BaseModel) o;
				if(resultModel.code == 200){
					SharedPrefsHelper.putValue("sendDynamicFail", "");
				}
			}
			
			@Override
			public void onError(Throwable e) {
		
			}
			
			@Override
			public void onCompleted() {
				
			}
		}, failedDynamic);
	}
	
	private void submitPictures() {
		DynamicTxtPicModel dynamicPicBean = new DynamicTxtPicModel();
		if(!TextUtils.isEmpty(dynamicModel.getBody().getContent())){
			dynamicPicBean.setContent(dynamicModel.getBody().getContent());
		}else{
			dynamicPicBean.setContent(context.getString(R.string.share_pictures));
		}
		dynamicPicBean.setLat(dynamicModel.lat);
		dynamicPicBean.setLon(dynamicModel.lon);
		dynamicPicBean.setPosition(dynamicModel.positon);
		// Type "1" is a text-only post and "2" a post with pictures. `publish` also reaches this
		// method when there are no images, or when a link preview fails.
		dynamicPicBean.setType((TextUtils.isEmpty(uploadedImages)?1:2) + "");
		dynamicPicBean.setShowType(dynamicModel.getShowType());
		dynamicPicBean.setClientDynamicId(dynamicModel.getClientDynamicId());
		dynamicPicBean.setImages(uploadedImages);
		submitDynamic(dynamicPicBean);	
	}
	
	private void submitExpPic() {
		DynamicExpPicModel dynamicExpPicModel = new DynamicExpPicModel();
		dynamicExpPicModel.setSubject(dynamicModel.getBody().getSubject());
		// Uses `content` with URLs swapped in, not the original body. Video, cover and images are
		// empty unless their uploads ran.
		dynamicExpPicModel.setContent(content);
		dynamicExpPicModel.setShowType(dynamicModel.getShowType());
		dynamicExpPicModel.setVideo(videoUrl);
		dynamicExpPicModel.setCover(coverUrl);
		dynamicExpPicModel.setImages(uploadedImages);
		dynamicExpPicModel.setClientDynamicId(dynamicModel.getClientDynamicId());
		dynamicExpPicModel.setType(dynamicModel.getType() + "");
		dynamicExpPicModel.setLat(dynamicModel.lat);
		dynamicExpPicModel.setLon(dynamicModel.lon);
		dynamicExpPicModel.setPosition(dynamicModel.positon);
		submitDynamic(dynamicExpPicModel);	
	}
	
	/**
	 * A transport error saves the draft and adds a failure with code "500" to the stored list. A
	 * non-200 reply saves the draft and reports a single failure with the server's code at once.
	 */
	private void submitDynamic(final Object dynamic){
		APIService.addDynamic(new Observer<BaseModel>() {
			public void onCompleted() {}
			@Override
			public void onError(Throwable e) {
				Toast.makeText(context, context.getString(R.string.network_unavailable_Fail_to_send), Toast.LENGTH_SHORT).show();
				handleUploadFailure();
				saveFailedDynamic(dynamic);
			}

			@Override
			public void onNext(BaseModel model) {
				if (model.code == 200) {
					Toast.makeText(context, context.getString(R.string.successfully_posted), Toast.LENGTH_SHORT).show();
					LogUtil.e("=====发布动态－＝＝＝＝＝success---------》");
					// 广播通知发布成功
					Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
					intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHDYNAMICSENDFINISH);
					context.sendBroadcast(intent);
					
				}else {
					if(model!= null){
						Toast.makeText(context, ErrorCodeUtil.getErrorMsg(model.code, model.msg, context), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, context.getString(R.string.network_unavailable_Fail_to_send), Toast.LENGTH_SHORT).show();
					}
					
					handleUploadFailure();
					// Exceptions, such as a `dynamic` that is not a `DynamicBaseModel`, are
					// swallowed so reporting never breaks the callback.
					try {
						FailedStaticModel failedStatic = new FailedStaticModel(((DynamicBaseModel)dynamic).getType(),model.code+"",DateUtil.getFormatTim(System.currentTimeMillis()));
						List<FailedStaticModel> list = new ArrayList<FailedStaticModel>();
						list.add(failedStatic);
						reportFailed(new Gson().toJson(list));
					} catch (Exception e) {}
				}
			}
		},dynamic);
	}
	
	
	private void handleUploadFailure() {
		saveToDb(dynamicModel,1);
	 }
	
	 public void publish(Context context, final MetalkDynamicModel dynamicModel) {
		this.context = context;
		this.dynamicModel = dynamicModel;
		String images = this.dynamicModel.getBody().getImages();
		if(TextUtils.isEmpty(images)){
			final String text = this.dynamicModel.getBody().getContent();
	        if(text.startsWith("http") || text.startsWith("ftp") || text.startsWith("www.")){
	        	ThreadUtil.getInstance(this.context).getFixedThreadPool().execute(new Runnable() {
					
					@Override
					public void run() {
						final DynamicUrlModel model = UrlPreviewFetcher.fetchUrlPreview(text);
						if(model != null){
							model.setShowType(dynamicModel.getShowType());
							model.setType("12");//type 12: 链接动态
							// The link post gets a new client id from the current time instead of
							// the model's own id.
							model.setClientDynamicId(System.currentTimeMillis()+"");
							LogUtil.e("=============urlmodel----->"+new Gson().toJson(model));
							mainHandler.post(new Runnable() {
								
								@Override
								public void run() {
								    submitDynamic(model);	
								}
							});
							
						}else{
							//链接解析失败，按文字动态发布
							mainHandler.post(new Runnable() {
								
								@Override
								public void run() {
								    submitPictures();	
								}
							});
						}
						
					}
				});
			}else{
				submitPictures();
			}
			
		}else {
			// For example, "a,b" adds two paths, which are uploaded in order as type 1.
			String[] uploadImages = images.split(",");
			for(int i = 0;i < uploadImages.length; i++){
				imagePaths.add(uploadImages[i]);
			}
			uploadMedia(1, imagePaths.get(0), 0,0);
		}    
	}
	 
	 /**
	  * Sends an already built model again using the application context. Unlike `submitDynamic`,
	  * an error here records the failure but saves no draft.
	  */
	 public void resend(final Object dynamicBaseModel) {
		this.context = MeTalkApplication.getInstance();
		APIService.addDynamic(new Observer<BaseModel>() {
			public void onCompleted() {
				
			}
			public void onError(Throwable e) {
				Toast.makeText(context, context.getString(R.string.network_unavailable_Fail_to_send), Toast.LENGTH_SHORT).show();
				saveFailedDynamic(dynamicBaseModel);
			}

			@Override
			public void onNext(BaseModel model) {
				if (model.code == 200) {
					Toast.makeText(context, context.getString(R.string.successfully_posted), Toast.LENGTH_SHORT).show();
					// 广播通知发布成功
					Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
					intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHDYNAMICSENDFINISH);
					context.sendBroadcast(intent);
					
				}else {
					if(model!= null){
						Toast.makeText(context, ErrorCodeUtil.getErrorMsg(model.code, model.msg, context), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, context.getString(R.string.network_unavailable_Fail_to_send), Toast.LENGTH_SHORT).show();
					}
					try {
						FailedStaticModel failedStatic = new FailedStaticModel(((DynamicBaseModel)dynamicBaseModel).getType(),model.code+"",DateUtil.getFormatTim(System.currentTimeMillis()));
						List<FailedStaticModel> list = new ArrayList<FailedStaticModel>();
						list.add(failedStatic);
						reportFailed(new Gson().toJson(list));
					} catch (Exception e) {}
					
				}
			}
		},dynamicBaseModel);
	}
	
	 /**
	  * `Handler()` binds to the looper of the thread that first loads this class, which must be
	  * the main thread for the posted submits to run there.
	  */
	 public static Handler mainHandler = new Handler();
	 
	/**
	 * Uploads the cover first (type 2, stage 1). Its callback then uploads the video or the
	 * embedded images, or sends the post if there are none.
	 */
	public void publishWithCover(Context context,MetalkDynamicModel dynamicModel){
		this.context = context;
		this.dynamicModel = dynamicModel;
		content = this.dynamicModel.getBody().getContent();
		imagePaths = ImgTagParser.extractImageSources(this.dynamicModel.getBody().getContent());
		uploadMedia(2, this.dynamicModel.getBody().getCover(), 0,1);	
	}
	
	/**
	 * Reads, appends to and rewrites the JSON failure list, always with code "500". For example, a
	 * stored one-entry list is written back with two entries. Any error is swallowed and the
	 * stored list stays unchanged.
	 */
	public void saveFailedDynamic(Object dynamicModel){
		try {
			FailedStaticModel failedStatic = new FailedStaticModel(((DynamicBaseModel)dynamicModel).getType(),"500",DateUtil.getFormatTim(System.currentTimeMillis()));
			
			String failedDynamic = SharedPrefsHelper.getValue("sendDynamicFail", "");
			List<FailedStaticModel> list = null;
			if(TextUtils.isEmpty(failedDynamic)){
				list = new ArrayList<FailedStaticModel>();
			}else{
				list = new Gson().fromJson(failedDynamic, new TypeToken<List<FailedStaticModel>>(){}.getType());
			}
			list.add(failedStatic);
			SharedPrefsHelper.putValue("sendDynamicFail", new Gson().toJson(list));
		} catch (Exception e) {}
	}
		 
}
