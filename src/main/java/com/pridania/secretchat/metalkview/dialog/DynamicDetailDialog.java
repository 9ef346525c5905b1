/*
 * Shows a post's subject, body, location, sex and age criteria, plus one kind of media, in a
 * centred dialog. The constructor builds the views once, and showDetail then fills them from a
 * model, choosing voice, video or images in that order of priority and wiring the taps. A voice
 * tap goes through loadAndPlayVoice, which plays a cached file or downloads it first. It then
 * reaches playVoice, which drives the shared player and updates the seek bar and icon on the main
 * thread through the dialog's handler.
 */
package com.pridania.secretchat.metalkview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.chat.helper.VoicePlayer;
import com.pridania.secretchat.chat.helper.callback.MediaPlayerListener;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.framework.helper.LogUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.im.view.ChattingSeekBar;
import com.pridania.secretchat.ui.util.CharSequenceUtil;
import com.pridania.secretchat.ui.util.DownLoadUtils;

import java.io.File;

public class DynamicDetailDialog extends Dialog{
	
	private TextView titleView,contentView;
	private TextView addressView, sexView, ageView;
	private DynamicPicView picView;
	private RelativeLayout videoLayout;
	private LinearLayout voiceLayout;
	private ImageView voiceStatusIcon;
	private ImageView videoCover;
	private ChattingSeekBar voiceSeekBar;
	private ProgressBar voiceProgressBar;
	private ScrollView scrollView;
	/**
	 * Created with the constructing thread's looper; the player and download callbacks post their
	 * view updates through it.
	 */
	Handler handler=new Handler();
	/**
	 * Kept so that click listeners read the latest model passed to showDetail rather than one
	 * captured earlier.
	 */
	MetalkDynamicModel dynamicModel;
	Context context;
	
	public DynamicDetailDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews(context);
	}
	
	 /**
	  * Does nothing unless the path is non-empty and the player, seek bar and icon are all
	  * present. The new listener replaces whatever listener the player had, so only the last voice
	  * started here gets progress and completion updates.
	  */
	 private void playVoice(final String path, final VoicePlayer player, final SeekBar seekBar, final ImageView icon) {
	        if (!TextUtils.isEmpty(path) && player != null && seekBar != null && icon != null) {
	            player.setListener(new MediaPlayerListener() {
	                @Override
	                public void onPrepared(String path, int duration) {

	                }

	                @Override
	                public void onComplete(String path) {
	                    handler.post(new Runnable() {
	                        @Override
	                        public void run() {
	                            // Resets the bar and the play icon once playback ends, so the next
	                            // tap starts from the initial state.
	                            seekBar.setProgress(0);
	                            icon.setImageResource(R.mipmap.item_chatting_play_icon);

	                        }
	                    });

	                    LogUtil.e("onComplete path:" + path + ", tagUri:" + FileHandler.getMd5VoicePath(seekBar.getTag(R.id.tag_key)));
	                }

	                @Override
	                public void onProgress(String path, final int position, final int duration) {
	                    handler.post(new Runnable() {
	                        @Override
	                        public void run() {
	                            // Converts the position to a percentage, rounded up: 1500 of 4000
	                            // gives 1500 × 0.025 = 37.5, shown as 38.
	                            seekBar.setProgress((int) Math.ceil(position * (100f / duration)));
	                        }
	                    });
	                }
	            });

	            player.play(path);
	        }

	    }

	 /**
	  * Maps the remote path to its local cache file. If the file exists it plays straight away;
	  * otherwise the spinner replaces the icon and the file is downloaded to that same location.
	  */
	 private void loadAndPlayVoice(final String path, final VoicePlayer player, final SeekBar seekBar, final ImageView icon, final ProgressBar progressBar) {
	        final File voiceFile = FileHandler.getVoicePath(path);
	        if (voiceFile.exists()) {
	            icon.setVisibility(View.VISIBLE);
	            progressBar.setVisibility(View.GONE);

	            playVoice(voiceFile.getAbsolutePath(), player, seekBar, icon);
	        } else {
	            icon.setVisibility(View.GONE);
	            progressBar.setVisibility(View.VISIBLE);
	            // The download target is the cache path checked above, so later taps find the file
	            // and skip the download.
	            DownLoadUtils.downloadFileWithProgress(path, voiceFile.getPath(), new DownLoadUtils.OnProgressListener() {
	                @Override
	                public void onStart() {
	                    // Playback starts only if the file already exists when onStart fires;
	                    // onProgress does nothing and onFailure never starts playback.
	                    if (!android.text.TextUtils.isEmpty(voiceFile.getPath()) && voiceFile.exists())

	                       handler.post(new Runnable() {
	                            @Override
	                            public void run() {
	                                icon.setVisibility(View.VISIBLE);
	                                progressBar.setVisibility(View.GONE);
	                                playVoice(voiceFile.getPath(), player, seekBar, icon);
	                            }
	                        });
	                }

	                @Override
	                public void onProgress(int progress) {
	                	
	                }

	                @Override
	                public void onFailure() {
	                    // Restores the play icon so the user can tap again to retry.
	                    icon.setVisibility(View.VISIBLE);
	                    progressBar.setVisibility(View.GONE);
	                    Toast.makeText(getContext(), context.getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
	                }
	            });
	        }
	    }
	 

	
	/**
	 * Inflates the layout and caches every view that showDetail later fills. The window is sized
	 * to five sixths of the display width and centred, and sizing is skipped when there is no
	 * window.
	 */
	protected void initViews(Context context) {
		LogUtil.e("=======code===>122");
		setContentView(R.layout.dynamic_detail_head_shangjin_chatting);
		LogUtil.e("=======code===>11111");
		Window window = getWindow();
		if(window!=null){
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = PhoneUtil.getDisplayWidth(context) * 5 / 6;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(params);
		}
		LogUtil.e("=======code===>2222");
		titleView = (TextView)findViewById(R.id.tv_dynamic_shangjin_title);
		contentView = (TextView)findViewById(R.id.tv_dynamic_shangjin_content);
		addressView = (TextView)findViewById(R.id.tv_dynamic_shangjin_address);
		sexView = (TextView)findViewById(R.id.tv_dynamic_shangjin_sex);
		ageView = (TextView)findViewById(R.id.tv_dynamic_shangjin_age);
		
		voiceProgressBar = (ProgressBar) findViewById(R.id.chatting_voice_status_progressbar);
		picView = (DynamicPicView) findViewById(R.id.shangjin_picview);
		videoLayout = (RelativeLayout) findViewById(R.id.shangjin_video);
		voiceLayout = (LinearLayout) findViewById(R.id.shangjin_voice);
		voiceStatusIcon = (ImageView) findViewById(R.id.shangjin_voice_status_imageview);
		videoCover = (ImageView) findViewById(R.id.video_cover);

		voiceSeekBar = (ChattingSeekBar) findViewById(R.id.shangjin_voice_chattingseekbar);
		scrollView=(ScrollView) findViewById(R.id.scroview);
		
		LogUtil.e("=======code===>3333");
	}
	
	/**
	 * Makes the dialog dismissible by the back key or an outside tap and shows it before filling
	 * the views. Calling it again on a dialog that is already showing just refreshes the content.
	 */
	public void showDetail(MetalkDynamicModel dynamicModel) {
		this.dynamicModel=dynamicModel;
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		if(!isShowing())
			show();
		titleView.setText(this.dynamicModel.getBody().getSubject());
		contentView.setText(this.dynamicModel.getBody().getContent());
		String unlimited = context.getString(R.string.unlimited);
		// An empty address shows the unlimited text after the location label.
		addressView.setText(context.getString(R.string.locations)+ (android.text.TextUtils.isEmpty(this.dynamicModel.getBody().getAddress())? unlimited : this.dynamicModel.getBody().getAddress()));
		// A sex value of "2" shows the women label, any other non-empty value shows the men label,
		// and an empty value shows the unlimited text.
		sexView.setText(context.getString(R.string.sex)+"："+ (android.text.TextUtils.isEmpty(this.dynamicModel.getBody().getSex()) ? unlimited : (CharSequenceUtil.isEqual(this.dynamicModel.getBody().getSex(), "2") ? context.getString(R.string.women) : context.getString(R.string.men))));
		// Only the minimum is tested: a minimum of "18" and a maximum of "30" give "18~30", while
		// an empty minimum shows the unlimited text even if a maximum is set.
		ageView.setText(context.getResources().getString(R.string.age)+ "：" + (!android.text.TextUtils.isEmpty(this.dynamicModel.getBody().getAgeMin()) ? this.dynamicModel.getBody().getAgeMin() + "~" + this.dynamicModel.getBody().getAgeMax() : unlimited));
		LogUtil.e("=======code===444444");
		// Voice takes priority over video, and video over images, so only one media view is shown.
		if (android.text.TextUtils.isEmpty(this.dynamicModel.getBody().getVoice())) {
            if(android.text.TextUtils.isEmpty(this.dynamicModel.getBody().getVideo())){
				if (android.text.TextUtils.isEmpty(this.dynamicModel.getBody().getImages())) {

					// With no media, the voice row stays INVISIBLE and keeps its space, while the
					// other two collapse.
					voiceLayout.setVisibility(View.INVISIBLE) ;
					videoLayout.setVisibility(View.GONE);
					picView.setVisibility(View.GONE);
				} else {
					voiceLayout.setVisibility(View.GONE) ;
					videoLayout.setVisibility(View.GONE);
					picView.setVisibility(View.VISIBLE);
					// Images are a comma-separated list, e.g. "a.jpg,b.jpg" yields two entries,
					// passed along with their count.
					String[] ss=this.dynamicModel.getBody().getImages().split(",");
					picView.setImages(ss.length, ss);
				}
            }else{
                voiceLayout.setVisibility(View.GONE) ;
                videoLayout.setVisibility(View.VISIBLE);
                picView.setVisibility(View.GONE);

                // The cover image is loaded from the model's images field.
                SimpleImageLoader.loadImage(this.dynamicModel.getBody().getImages(),videoCover);

				videoCover.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads the video field at tap time, so it follows the latest model.
						SimpleImageLoader.startMediaActivity(context,DynamicDetailDialog.this.dynamicModel.getBody().getVideo());
					}
				});

            }

		} else {
			voiceLayout.setVisibility(View.VISIBLE) ;
			videoLayout.setVisibility(View.GONE);
			picView.setVisibility(View.GONE);
			voiceStatusIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 // Uses the shared VoicePlayer instance together with this dialog's seek bar,
					 // icon and spinner.
					 loadAndPlayVoice(DynamicDetailDialog.this.dynamicModel.getBody().getVoice(), VoicePlayer.getInstance(), voiceSeekBar, voiceStatusIcon, voiceProgressBar);
				}
			});
			
		}
		
		// Runs after every layout pass. Once the scroll view grows past 400 dp (converted to
		// pixels), it is pinned to that height so long content scrolls inside the dialog.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		        LogUtil.e("===========>1");
		        if(scrollView.getHeight()> PhoneUtil.dip2px(context,400)){
		            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, PhoneUtil.dip2px(context,400));
                    // The new LinearLayout params replace the old ones with full width and the
                    // fixed height.
                    scrollView.setLayoutParams(layoutParams);
                }
		        
		    }
		});
	}
}
