/*
 * Shows a feed item's media as either a cover image or an inline video player, and opens it full
 * screen on tap. bind takes the media from a MetalkDynamicModel, while bindMedia takes explicit
 * image and video URLs; both follow the same steps. When controls are allowed and a video exists,
 * the player shows at once if a cached .mp4 file is found. Otherwise the cover stays until
 * ImageLoader delivers a local path, and then the player starts. Both bind methods share bindSeq,
 * so a late load result from an earlier bind is dropped once the view is rebound.
 */
package com.pridania.secretchat.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.common.activity.MediaDisplayActivity;
import com.pridania.secretchat.common.view.jcvideoplayer.JCVideoPlayerStandard;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;

import java.io.File;
import java.util.ArrayList;

public class DynamicVideoView extends RelativeLayout {

    private View deleteView;
    private Context context;
    /**
     * Set by each bind call from the model's isDel flag. While it is true, taps on the media do
     * not open the viewer. bindMedia leaves it unchanged.
     */
    boolean deleted;

    private Handler handler = new Handler();
    /**
     * Incremented by every bind and bindMedia call. Each asynchronous video callback captures the
     * value from its own call and does nothing if the field has moved on, as when a recycled view
     * is rebound.
     */
    private int bindSeq;

    private ImageView coverView, statusView;
    private JCVideoPlayerStandard videoPlayer;

    public DynamicVideoView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public DynamicVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public DynamicVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DynamicVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }


    /**
     * Starts MediaDisplayActivity with a one-element list holding the given URL and current item
     * 0, so the viewer opens on that single media. Does nothing while the bound item is marked
     * deleted.
     */
    private void openMedia(final String position) {
        if (!deleted) {
            Intent intent = new Intent(context, MediaDisplayActivity.class);
            intent.putExtra("currentItem", 0);
            intent.putExtra("medias", new ArrayList<String>() {
                {
                    add(position);
                }
            });
            context.startActivity(intent);
        }
    }

    /**
     * Runs from the constructors, when showDelete still holds its default false, so the delete
     * button starts hidden until setShowDelete(true) is called. Taps on it are forwarded only when
     * a listener has been set.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dynamic_video_view_layout, this, true);

        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoview);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        statusView = (ImageView) findViewById(R.id.iv_statue);
        deleteView = findViewById(R.id.tv_x_image);
        deleteView.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null)
                    deleteListener.onDelete();
            }
        });
    }

    /**
     * Binds the view to a feed model. showControl decides whether a video may play inline or only
     * its cover is shown.
     */
    public void bind(final MetalkDynamicModel model, final boolean showControl) {
        // Captured so the asynchronous video callback below can tell whether it still belongs to
        // the latest bind.
        final int seq = ++bindSeq;

        String temp_url;
        // The URL opened on tap is the video when the body has one, and the images value
        // otherwise.
        if (TextUtils.isEmpty(model.getBody().getVideo())) {
            temp_url = model.getBody().getImages();
        } else {
            temp_url = model.getBody().getVideo();
        }
        final String url = temp_url;

        // Only the string "1" marks the item deleted; any other value leaves taps active.
        deleted = TextUtils.equals("1", model.getIsDel());

        SimpleImageLoader.loadImage(model.getBody().getImages(), coverView, R.drawable.dynamic_default_pic);
        // Inline playback needs all three conditions: showControl true, a non-empty video URL, and
        // SimpleImageLoader.isOpenMenu equal to 0. Otherwise the else branch shows only the cover.
        if (showControl && !TextUtils.isEmpty(model.getBody().getVideo()) && SimpleImageLoader.isOpenMenu == 0) {
            videoPlayer.setCurrenScreen(1);
            File file = FileHandler.generateMd5File(model.getBody().getVideo(), ".mp4");
            LogUtil.e("========file======>" + file.exists());
            // FileHandler maps the video URL to a .mp4 file. If that file already exists the
            // player is shown at once. Otherwise the cover and status icon stay until the load
            // callback below switches the views.
            if (!file.exists()) {
                coverView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);

                videoPlayer.setVisibility(View.GONE);
            } else {
                videoPlayer.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
            }

            // The player's transfer view opens the same full-screen viewer as a tap on the cover.
            videoPlayer.transferView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("====tv_transe=========");
                    openMedia(url);
                }
            });


            // The thumbnail container shows the cover image inside the player until the video
            // starts, when the callback hides it.
            videoPlayer.showThumb = true;
            videoPlayer.thumbContainer.setVisibility(VISIBLE);
            SimpleImageLoader.loadImage(model.getBody().getImages(), videoPlayer.thumbImageView, R.drawable.dynamic_default_pic);
            if (showControl) {
                // Progress and first-frame events are ignored; only the finished load with a local
                // path is acted on.
                ImageLoader.getInstance(context).loadVideo(model.getBody().getVideo(), new ImageLoader.VideoCallback.SimpleVideoCallback() {
                    @Override
                    public int onProgress(String uri, float current, float total) {
                        return 0;
                    }

                    @Override
                    public void loadFirstFrame(String uri, Bitmap bitmap) {

                    }

                    @Override
                    public void loadVideo(String uri, final String path) {
                        // The result is posted through the Handler, which was created on the
                        // thread that built the view, so the view changes run there rather than on
                        // the loader's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A stale result from an earlier bind is dropped here, so a
                                // recycled view never starts a video that belongs to another item.
                                if (seq != bindSeq) return;

                                videoPlayer.setVisibility(View.VISIBLE);
                                coverView.setVisibility(View.GONE);
                                statusView.setVisibility(View.GONE);

                                // Plays from the downloaded local file. The thumbnail container is
                                // hidden only after startVideo, so the cover image shows until
                                // then.
                                videoPlayer.setUp(path, 1, "");
                                videoPlayer.widthRatio = 16;
                                videoPlayer.heightRatio = 16;
                                videoPlayer.startVideo();

                                videoPlayer.thumbContainer.setVisibility(GONE);
                            }
                        });
                    }
                });
            }
        } else {

            // Without inline playback the cover is always shown. The status icon appears only when
            // the item has a video, so an image-only post shows just its picture.
            coverView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);

            if (android.text.TextUtils.isEmpty(model.getBody().getVideo())) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
            }
        }
        // Both click targets are rebound on every call, so they open the URL of the current bind
        // rather than an earlier one.
        videoPlayer.thumbContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(url);
            }
        });
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(url);
            }
        });
    }

    /**
     * Follows the same flow as bind, but with the image and video URLs passed in directly. It does
     * not touch the deleted flag, so the value from any earlier bind call still governs taps.
     */
    public void bindMedia(String image_url, final String video_url, final boolean showControl) {
        final int seq = ++bindSeq;

        final String url;
        if (TextUtils.isEmpty(video_url)) {
            url = image_url;
        } else {
            url = video_url;
        }


        SimpleImageLoader.loadImage(image_url, coverView, R.drawable.dynamic_default_pic);
        if (showControl && !TextUtils.isEmpty(video_url) && SimpleImageLoader.isOpenMenu == 0) {
            videoPlayer.setCurrenScreen(1);
            File file = FileHandler.generateMd5File(video_url, ".mp4");
            LogUtil.e("========file======>" + file.exists());
            if (!file.exists()) {
                coverView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);

                videoPlayer.setVisibility(View.GONE);
            } else {
                videoPlayer.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
            }

            videoPlayer.transferView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("====tv_transe=========");
                    openMedia(url);
                }
            });


            videoPlayer.showThumb = true;
            videoPlayer.thumbContainer.setVisibility(VISIBLE);
            SimpleImageLoader.loadImage(image_url, videoPlayer.thumbImageView, R.drawable.dynamic_default_pic);
            if (showControl) {
                ImageLoader.getInstance(context).loadVideo(video_url, new ImageLoader.VideoCallback.SimpleVideoCallback() {
                    @Override
                    public int onProgress(String uri, float current, float total) {
                        return 0;
                    }

                    @Override
                    public void loadFirstFrame(String uri, Bitmap bitmap) {

                    }

                    @Override
                    public void loadVideo(String uri, final String path) {
                        LogUtil.e("=====uri====>" + uri + "=====path===>" + path);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (seq != bindSeq) return;

                                videoPlayer.setVisibility(View.VISIBLE);
                                coverView.setVisibility(View.GONE);
                                statusView.setVisibility(View.GONE);

                                videoPlayer.setUp(path, 1, "");
                                videoPlayer.widthRatio = 16;
                                videoPlayer.heightRatio = 16;
                                videoPlayer.startVideo();

                                videoPlayer.thumbContainer.setVisibility(GONE);
                            }
                        });
                    }
                });
            }
        } else {

            coverView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);

            if (android.text.TextUtils.isEmpty(video_url)) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
            }
        }
        videoPlayer.thumbContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(url);
            }
        });
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(url);
            }
        });


    }

    private OnDeleteListener deleteListener;
    private boolean showDelete;

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Stores the flag and updates the button at once when it exists.
     */
    public void setShowDelete(boolean shown) {
        showDelete = shown;
        if (deleteView != null)
            deleteView.setVisibility(showDelete ? VISIBLE : GONE);
    }

    /**
     * Invoked on each tap of the delete button, and only if a listener was set.
     */
    public interface OnDeleteListener {
        void onDelete();
    }
}
