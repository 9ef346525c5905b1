/*
 * Static helpers bind group icons, images and videos to Android views. They load them in the
 * background through ImageLoader, BitmapUtils and Aws3Manager, then drop results that arrive after
 * the view has been bound to another address. Each view carries the address it was last asked to
 * show as a tag, and a result is applied only if it still matches that tag. Two static fields are
 * shared between the video methods: map caches video sizes, and isOpenMenu can turn off autoplay.
 * loadVideo prepares a video cell and may call playVideo, whose size callback fills map so that
 * later loadVideo calls can size the container before playback starts.
 */
package com.pridania.secretchat.framework.helper.media.load;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.dynamic.DynamicVideoBean;
import com.pridania.secretchat.common.activity.MediaDisplayActivity;
import com.pridania.secretchat.common.view.groupimageview.BitmapUtils;
import com.pridania.secretchat.framework.helper.LogUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.helper.media.image.ImageHandler;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.helper.NetWorkHelper;
import com.pridania.secretchat.ui.util.Log;
import com.ygh.video.library.VideoTextureView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SimpleImageLoader {
	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that first
	 * initializes the class; the image loaders post bitmaps to it when a result arrives off the
	 * main thread.
	 */
	private static final Handler mHandler = new Handler();
	
	private static boolean netwo = false;
	
	/**
	 * Only static members are used, so no instance is ever needed.
	 */
	private SimpleImageLoader() {
	}
	
	/**
	 * The icon is cached as a .png named from the MD5 of groupId. If that file exists, the
	 * listener gets its path synchronously; otherwise BitmapUtils builds the bitmap, it is saved
	 * and its path reported, or "" is reported when building fails. A null bean returns without
	 * calling the listener.
	 */
	public static void getGroupIcon(final Context context, final GroupListBean bean, final GetGroupListener listener){
		if(bean != null) {
			final File md5File = FileHandler.generateMd5File(StringHandler.md5(bean.groupId),".png");
			final String filePath = md5File.getPath();
			if(md5File.exists() && !TextUtils.isEmpty(filePath)){
				listener.onFinish(filePath);
			}else {
				BitmapUtils.loadGroupIcon(context, bean, new BitmapUtils.Callback() {
					@Override
					public void onLoadFinish(Bitmap bitmap) {
						if(bitmap != null){
							ImageHandler.saveBitmapToPath(filePath, bitmap);
							listener.onFinish(filePath);
						}else{
							listener.onFinish("");
						}
					}
				});
			}
		}
	}
	
	/**
	 * Shows the cover image in maskView, sizes rl_size from a cached entry in map, and wires every
	 * view to open the media viewer. Inline playback starts only when autopaly is true, videoUri
	 * is non-empty, isOpenMenu is not 1 and the device is on Wi-Fi.
	 */
	public static void loadVideo(final Context context, String videoUri, String imageUri ,VideoTextureView videoView,final  ImageView maskView,final ImageView statusView,int pos,boolean autopaly,RelativeLayout rl_size){
	    SimpleImageLoader.loadImage(imageUri, maskView, R.drawable.dynamic_default_pic);
	    LogUtil.e("======loadVideo==="+isOpenMenu);
	    if(!TextUtils.isEmpty(videoUri) && map.containsKey(videoUri)){
	    	if(rl_size != null){
		    	DynamicVideoBean bean = map.get(videoUri);
		    	android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) rl_size.getLayoutParams();
		    	// The container always spans the display width on its long side, with integer
		    	// division. For a 1080 px display, 1920x1080 gives 1080x607, 720x1280 gives
		    	// 607x1080, and a square video takes the else branch as 1080x1080.
		    	if(bean.width > bean.height){
		    		layoutParams.width = PhoneUtil.getDisplayWidth(context);
		    		layoutParams.height =PhoneUtil.getDisplayWidth(context) * bean.height / bean.width;
		    	}else{
		    		layoutParams.width = PhoneUtil.getDisplayWidth(context) * bean.width / bean.height;
		    		layoutParams.height = PhoneUtil.getDisplayWidth(context);
		    	}
		    	LogUtil.e("------>"+layoutParams.width+"======>"+layoutParams.height);
	    		rl_size.setLayoutParams(layoutParams);
	    	}
	    }
		// The address handed to the media viewer: the video when there is one, otherwise the cover
		// image.
		final String imageRealtyUrl = TextUtils.isEmpty(videoUri) ? imageUri : videoUri;
		if(TextUtils.isEmpty(videoUri)){
			videoView.setVisibility(View.GONE);
		}else{
			videoView.setVisibility(View.VISIBLE);
		}
		try {
		    // The play icon stays hidden while the video is playing or once playVideo has set the
		    // videoisplay tag. Any exception while reading that tag, such as a failed Boolean
		    // cast, falls back to showing the icon.
		    if(TextUtils.isEmpty(videoUri) || videoView.isPlaying()){
				statusView.setVisibility(View.GONE);
			}else{
				if(videoView.getTag(R.id.videoisplay) != null && (Boolean)videoView.getTag(R.id.videoisplay)){
					statusView.setVisibility(View.GONE);
				}else{
					statusView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
		    statusView.setVisibility(View.VISIBLE);
		}
		maskView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startMediaActivity(context, imageRealtyUrl);
			}
		});
		videoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startMediaActivity(context, imageRealtyUrl);
			}
		});
		statusView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // A tap on the play icon opens the full viewer on Wi-Fi or during playback;
			    // otherwise it starts inline playback.
			    if(NetWorkHelper.isWifi() || videoView.isPlaying()){
					startMediaActivity(context, imageRealtyUrl);
				}else{
					playVideo(videoUri, context, imageUri, maskView, statusView, videoView,rl_size);
				}
			}
		});
		LogUtil.e("========1isOpenMenu------->"+isOpenMenu);
		// This early return leaves the cover image and play icon as the only content, with the
		// video view hidden.
		if(!autopaly || TextUtils.isEmpty(videoUri) || 1 == isOpenMenu){
			videoView.setVisibility(View.GONE);
			return;
		}else{
			videoView.setVisibility(View.VISIBLE);
		}
		if(autopaly&&NetWorkHelper.isWifi()){//过滤掉非wifi的视频播放,l在wifi下才自动播放
			playVideo(videoUri, context, imageUri, maskView, statusView, videoView,rl_size);
		}
	}
	/**
	 * Video width and height keyed by video address. Entries are written once per address by
	 * onVideoSizeChanged in playVideo and read by loadVideo to size the container before playback.
	 */
	public static Map<String, DynamicVideoBean> map = new HashMap<String, DynamicVideoBean>();
	/**
	 * A value of 1 makes loadVideo hide the video view and skip autoplay.
	 */
	public static int isOpenMenu = 0;
	private void loadVideo(String uri) {
		
	}
	
	/**
	 * Tags videoView with videoUri so that frame and file callbacks for any other address are
	 * ignored after the view is rebound. The first frame is shown only when there is no cover
	 * image. When the file arrives, the player callback is installed, then the path is set and
	 * playback starts.
	 */
	public static void playVideo(final  String videoUri, final Context context, final String imageUri, final ImageView maskView, final ImageView statusView ,final VideoTextureView videoView, final RelativeLayout rl_size) {
		// new Handler() binds to the calling thread's looper, so this must run on a thread with a
		// Looper; all view updates below are posted to it.
		final Handler handler = new Handler();
		if(!TextUtils.isEmpty(videoUri)){
			videoView.setTag(videoUri);
			ImageLoader.getInstance(context).loadVideo(videoUri, new ImageLoader.VideoCallback.SimpleVideoCallback() {
				@Override
				public void loadFirstFrame(String uri, final Bitmap bitmap) {
					// The frame is used only if nothing is playing yet and the view still belongs
					// to this address.
					if(!videoView.isPlaying() && bitmap != null && TextUtils.equals(uri, String.valueOf(videoView.getTag()))) {
					handler.post(new Runnable() {
					    @Override
					    public void run() {
						if(TextUtils.isEmpty(imageUri)){
						    	maskView.setVisibility(View.VISIBLE);
						    	maskView.setImageBitmap(bitmap);
						}
					    }
					});
					Log.debug("onVideoSizeChanged  --------Bitmap:"+bitmap.getWidth()+"==========bitmap.gethight=====>"+bitmap.getHeight() + ", uri:" + uri);
					}
				}
				@Override
				public void loadVideo(final String uri, final String path) {
					Log.debug("Uri:" + uri + ", path:" + path);
					handler.post(new Runnable() {
						@Override
						public void run() {
							File file = new File(path);
							// A missing file only reveals the mask; the play attempt below still
							// runs and any failure is caught and printed.
							if(!file.exists()){
								maskView.setVisibility(View.VISIBLE);
							}
							try {
								if(TextUtils.equals(uri, String.valueOf(videoView.getTag()))){
									if (!videoView.isPlaying()) {
									     	videoView.setMediaPlayerCallback(new VideoTextureView.MediaPlayerCallback.SimpleMediaPlayerCallback() {
									     	@Override
									     	public void onPrepared(MediaPlayer mp) {
									     	    super.onPrepared(mp);
									     	    	// 200 ms after preparation the mask is made visible
									     	    	// and the play icon hidden.
									     	    	handler.postDelayed(new Runnable() {
										    	    @Override
										    	    public void run() {
											    	maskView.setVisibility(View.VISIBLE);
												statusView.setVisibility(View.GONE);
											    }
									     	    	}, 200);
											}
										@Override
										public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
											super.onVideoSizeChanged(mp, width, height);
											LogUtil.e("=====onVideoSizeChanged=====>"+width+"====>"+height+"==="+(rl_size != null));
											try {
												// Resizes only the first time an address reports its
												// size, using the same fit-to-display-width rule as
												// loadVideo, then records the size in map. Errors
												// here are swallowed.
												if(rl_size != null && !map.containsKey(uri)){
												    	android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) rl_size.getLayoutParams();
												    	if(width > height){
												    		layoutParams.width = PhoneUtil.getDisplayWidth(context);
												    		layoutParams.height =PhoneUtil.getDisplayWidth(context) * height / width;
												    	}else{
												    		layoutParams.width = PhoneUtil.getDisplayWidth(context) * width / height;
												    		layoutParams.height = PhoneUtil.getDisplayWidth(context);
												    	}
												    	LogUtil.e("------>"+layoutParams.width+"======>"+layoutParams.height);
											    		rl_size.setLayoutParams(layoutParams);
											    		map.put(uri, new DynamicVideoBean(width, height));
												}
											} catch (Exception e) {
											}
										}
									     	});
									     	videoView.setVideoPath(path);
									     	// Marks the view as started so loadVideo keeps the
									     	// play icon hidden even while isPlaying is still
									     	// false.
									     	videoView.setTag(R.id.videoisplay, true);
									     	videoView.start();
										LogUtil.e("============handelr555");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				@Override
				public int onProgress(String uri, float current, float total) {
					// Download progress is ignored.
					return 0;
				}
				
			});
		}
	}

	/**
	 * Scales uniformly so the width matches the screen width, with the factor capped at 40. On a
	 * 1080 px screen, a 270 px bitmap scales by 4.0 to 1080 px, a 10 px bitmap scales by 40 to 400
	 * px, and a 2160 px bitmap shrinks by 0.5. Any exception returns the input unchanged.
	 */
	public static Bitmap getScalBitmap(Bitmap bitmap){
		try {
			final int mainWidth = MeTalkApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
			float imageWidth = bitmap.getWidth();
			Matrix matrix = new Matrix();
			float scalWidth = Math.min(mainWidth / imageWidth, 40f);
			matrix.postScale(scalWidth, scalWidth);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}catch (Exception e){

		}
		return bitmap;
	}
	/**
	 * Receives the unscaled bitmap after the scaled copy is displayed, or null when there is no
	 * address to load.
	 */
	public interface LoadImageCallback{
		public void loadFinish(Bitmap bitmap);
	}
	/**
	 * Uses the same tag check and placeholder as loadImage but displays the bitmap through
	 * getScalBitmap. When the view is null or already tagged with uri, nothing runs and the
	 * callback is not called.
	 */
	public static void loadImageMaxWith(final String uri, final ImageView thumbImageView, int defaultDrawable, final LoadImageCallback callback){
		if (thumbImageView != null
				&& !TextUtils.equals(uri, String.valueOf(thumbImageView.getTag(R.id.tag_key)))) {
			thumbImageView.setTag(R.id.tag_key, uri);
			if(defaultDrawable > 0){
				thumbImageView.setImageResource(defaultDrawable);
			}
			if (!TextUtils.isEmpty(uri)) {
				ImageLoader.getInstance(MeTalkApplication.getInstance())
						.loadImage(uri, new ImageLoader.ImageCallback.SimpleImageCallback() {
							@Override
							public void loadImage(final String thumbImage, final Bitmap bitmap) {
								super.loadImage(thumbImage, bitmap);
								if (bitmap == null
										|| !TextUtils.equals(thumbImage, String.valueOf(thumbImageView.getTag(R.id.tag_key)))) {
									return;
								}
								// Sets the bitmap directly on the main thread and posts it to
								// mHandler otherwise, since views may only be touched on the UI
								// thread.
								if (Looper.getMainLooper().getThread() == Thread
										.currentThread()) {
									thumbImageView.setImageBitmap(getScalBitmap(bitmap));
									if(callback != null){
										callback.loadFinish(bitmap);
									}
								} else {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											thumbImageView.setImageBitmap(getScalBitmap(bitmap));
											if(callback != null){
												callback.loadFinish(bitmap);
											}
										}
									});
								}

							}
						});
			} else if (callback != null) {
				// No address: the placeholder is all there is to show, so the load is finished.
				callback.loadFinish(null);
			}
		}
	}
	/**
	 * Uses pic_thumb_bg as the placeholder.
	 */
	public static void loadImage(final String uri, final ImageView thumbImageView){
		loadImage(uri,thumbImageView,R.drawable.pic_thumb_bg);
	}
	// 未下载时默认图片
	public static void loadImage(final String uri, final ImageView thumbImageView, int defaultDrawable) {
		// Rebinding the same address to a view is a no-op, so a recycled row does not flash the
		// placeholder or reload. The tag is set before loading starts, so a later call for another
		// address supersedes this one, and the check at 312 discards the stale bitmap.
		if (thumbImageView != null
				&& !TextUtils.equals(uri, String.valueOf(thumbImageView.getTag(R.id.tag_key)))) {
			thumbImageView.setTag(R.id.tag_key, uri);
			if(defaultDrawable > 0){
				thumbImageView.setImageResource(defaultDrawable);
			}
			if (!TextUtils.isEmpty(uri)) {
				ImageLoader.getInstance(MeTalkApplication.getInstance())
						.loadImage(uri, new ImageLoader.ImageCallback.SimpleImageCallback() {
							@Override
							public void loadImage(final String thumbImage, final Bitmap bitmap) {
								super.loadImage(thumbImage, bitmap);
								if (bitmap == null
										|| !TextUtils.equals(thumbImage, String.valueOf(thumbImageView.getTag(R.id.tag_key)))) {
									return;
								}
								// A recycled bitmap cannot be drawn, so it is skipped.
								if (bitmap.isRecycled())
									return;
								try {
									LogUtil.e("=======setimageBitmap==========================>"+bitmap);
									if (Looper.getMainLooper().getThread() == Thread
											.currentThread()) {
										thumbImageView.setImageBitmap(bitmap);
									} else {
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												thumbImageView.setImageBitmap(bitmap);
											}
										});
									}
								}catch (Exception e){
									LogUtil.e("=====imageload  exception===>"+e.toString());
								}
							}
							@Override
							public int onProgress(String uri, float current, float total) {
								return super.onProgress(uri, current, total);
							}
						});
			}
		}
	}
	/**
	 * A null view or an empty groupId gets the default user icon. The cached file is used only
	 * when it exists and the view's tag already equals its path, in which case loadImage sees the
	 * same tag and returns without reloading. Otherwise the icon is rebuilt, saved to the MD5
	 * path, recorded in bean.groupIcon and loaded.
	 */
	public static void loadGroupIcon(final Context context, final GroupListBean bean, final ImageView imageView){
		if(bean != null) {
			final File md5File = FileHandler.generateMd5File(StringHandler.md5(bean.groupId),".png");
			final String filePath = md5File.getPath();
			if(imageView == null || android.text.TextUtils.isEmpty(bean.groupId)){
				if(imageView != null){
					imageView.setImageResource(R.drawable.dy_defaut_user_icon);
				}
				return;
			}
			if(md5File.exists() && !android.text.TextUtils.isEmpty(filePath)
					&& imageView.getTag(R.id.tag_key) != null && filePath.equals(imageView.getTag(R.id.tag_key).toString())){
				loadImage(filePath, imageView);
			}else {
				BitmapUtils.loadGroupIcon(context, bean, new BitmapUtils.Callback() {
					@Override
					public void onLoadFinish(Bitmap bitmap) {
						bean.groupIcon = filePath;
						ImageHandler.saveBitmapToPath(filePath, bitmap);
						loadImage(filePath, imageView);
					}
				});
			}
		}
	}

	/**
	 * @param image	remote key, downloaded when no local copy exists
	 * @param imgaeKey key of the locally cached file
	 * @param imageView need set the image
	 */
	public static void loadImage(final String image, String imgaeKey, final ImageView imageView, int defaultId){
		try {
			// The local cache file is derived from imgaeKey. It is checked first, so image is
			// downloaded only when no local copy exists.
			File md5File = FileHandler.generateMd5File(imgaeKey);
			// The remote key is stored under its own tag, so a download finishing after the view
			// was rebound to another image is dropped at 384.
			imageView.setTag(R.id.tag_key_uri, image);
			if(md5File.exists()){
				loadImage(md5File.getPath(),imageView,defaultId);
			}else {
				// On success the downloaded path is shown with the same placeholder. Download
				// failures are not handled here, and any exception in this method is only printed.
				Aws3Manager.getInstance().download(image, md5File.getPath(), new Aws3Manager.CloudCallback.SimpleCloudCallback(){
					@Override
					public void onSuccess(String path) {
						if(TextUtils.equals(image, String.valueOf(imageView.getTag(R.id.tag_key_uri)))){
							loadImage(path,imageView,defaultId);
						}
					}

					@Override
					public int onProgress(String key, float progress, float total) {
						return super.onProgress(key, progress, total);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens MediaDisplayActivity on a one-item list of the given path, starting at index 0. The
	 * list is passed through putExtra's Serializable overload.
	 */
	public static void startMediaActivity(Context context, String path) {
		Intent intent = new Intent(context, MediaDisplayActivity.class);
		intent.putExtra("currentItem", 0);
		intent.putExtra("medias", new ArrayList<String>() {
			{
				add(path);
			}
		});
		context.startActivity(intent);
	}

}
