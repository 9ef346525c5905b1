/*
 * Shows one media item full screen: a zoomable still image, or an mp4 video with a play icon,
 * pause/resume button, seek bar and time labels. onCreateView reads the path and save flag from
 * the arguments and picks image or video mode from the file extension. Images load at once through
 * SimpleImageLoader. Videos are resolved to a local file by ImageLoader.loadVideo and then played
 * in the VideoTextureView. The lifecycle and visibility callbacks share playState, playPosition,
 * mediaPlayer and backgroundDrawable so that playback can stop and later resume at the saved
 * position. Long press offers saving to the gallery and, for images, reading a QR code that
 * handleQrCode routes to a contact, group, chat or web page.
 */
package com.pridania.secretchat.common.preview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.login.QRCodeModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.common.activity.WebViewActivity;
import com.pridania.secretchat.common.view.CircleProgress;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog;
import com.pridania.secretchat.common.view.photoview.PhotoView;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.framework.helper.BitmapUtil;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.QrcodeUtils;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TimeUtil;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.net.helper.NetWorkHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.person.activity.GroupCardActivity;
import com.pridania.secretchat.ui.util.CharSequenceUtil;
import com.pridania.secretchat.ui.util.Log;
import com.pridania.secretchat.ui.widget.MyProgressBar;
import com.ygh.video.library.VideoTextureView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Taps on the photo, the video and (for images) the play icon are forwarded to the listener set by
 * the host through setClickListener.
 */
public final class ExhibitionPreviewFragment extends Fragment implements View.OnClickListener {

    /**
     * Created only in video mode, so it is null for images and schedulePositionUpdate must never
     * run for an image.
     */
    private PreviewHandler handler;
    private ImageView playIcon;
    private CircleProgress circleProgress;
    private VideoTextureView videoView;
    private PhotoView photoView;
    private MediaPlayer mediaPlayer;

    private String path;
    /**
     * Fixed once in onCreateView, and every lifecycle callback below checks it to skip the video
     * logic.
     */
    private boolean isImage;

    private View.OnClickListener clickListener;

    /**
     * The last captured video frame, or black, drawn behind the hidden video view while the media
     * reloads or after playback completes.
     */
    private Drawable backgroundDrawable = new ColorDrawable(Color.BLACK);
    private TextView currentDurationText, maxDurationText;
    private View controllerButton, controllerContainer, photoContainer, videoContainer;
    private SeekBar seekBar;
    private MyProgressBar loadingProgress;
    /**
     * Read from the arguments, defaulting to true; when false, long press offers no save menu.
     */
    private boolean needSave;
    /**
     * The save-video dialog, built on the first long press and reused until onDestroyView
     * dismisses it and clears it.
     */
    private Dialog dialog;

    /**
     * Set only by the loadVideo callback once the file is local, so saveVideoToAlbum finds it
     * empty if no video has loaded yet.
     */
    private String localVideoPath;

    /**
     * The values are stored as arguments rather than fields, so onCreateView reads them again
     * whenever the fragment recreates its view.
     */
    public static ExhibitionPreviewFragment newInstance(String path, boolean isNeedSave) {
        ExhibitionPreviewFragment fragment = new ExhibitionPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("isNeedSave", isNeedSave);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        path = getArguments().getString("path");
        // Any empty path, or any path not ending in ".mp4" (checked case-insensitively), counts as
        // an image; for example "clip.MP4" is a video, while "a.jpg" and null are images.
        isImage = TextUtils.isEmpty(path) || !path.toLowerCase(Locale.getDefault()).endsWith(".mp4");
        LogUtil.e("=====path----->" + path + "=====>" + isImage);
        needSave = getArguments().getBoolean("isNeedSave", true);
        View view = inflater.inflate(R.layout.fragment_exhibition_preview_hybrid, container, false);
        // frameLayout is declared near the end of the class and holds the video area, which is
        // hidden in image mode.
        frameLayout = view.findViewById(R.id.exhibition_hybrid_framelayout);
        photoView = (PhotoView) view.findViewById(R.id.exhibition_hybrid_preview_imageview);
        photoContainer = view.findViewById(R.id.photo_view_container);
        loadingProgress = (MyProgressBar) view.findViewById(R.id.loading_progress);
        playIcon = (ImageView) view.findViewById(R.id.exhibition_hybrid_play_icon_preview_imageview);
        circleProgress = (CircleProgress) view.findViewById(R.id.exhibition_hybrid_circleprogress);
        videoView = (VideoTextureView) view.findViewById(R.id.exhibition_hybrid_preview_videotextureview);
        videoContainer = view.findViewById(R.id.video_container);
        controllerContainer = view.findViewById(R.id.media_controller_container);
        controllerButton = view.findViewById(R.id.media_controller_button);
        currentDurationText = (TextView) view.findViewById(R.id.media_current_duration);
        maxDurationText = (TextView) view.findViewById(R.id.media_max_duration);
        seekBar = (SeekBar) view.findViewById(R.id.media_seekbar);
        // setSplitTrack is only called on versions above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            seekBar.setSplitTrack(false);
        }

        photoView.initialize();
        // Exactly one of the two modes is made visible: the photo views for images, or the video
        // frame and its controller for videos.
        frameLayout.setVisibility(isImage ? View.GONE : View.VISIBLE);
        photoView.setVisibility(isImage ? View.VISIBLE : View.GONE);
        photoContainer.setVisibility(isImage ? View.VISIBLE : View.GONE);
        controllerContainer.setVisibility(isImage ? View.GONE : View.VISIBLE);

        // For videos this listener is replaced further down, so in that mode the play icon does
        // not forward taps to the host.
        playIcon.setOnClickListener(this);
        photoView.setOnClickListener(this);
        videoView.setOnClickListener(this);

        // The view is disabled while the dialog is built and shown to block repeated presses, and
        // the long press is consumed whether or not saving is allowed.
        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (needSave) {
                    v.setEnabled(false);
                    if (dialog == null) {
                        dialog = new BaseBottomDialog(getContext(), R.style.my_dialog, new ItemModel[]{new ItemModel(R.string.save_video, 0)}, new BaseBottomDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick3(View v2, int position) {
                                if (position == 0) {
                                    saveVideoToAlbum();//保存到图库
                                }
                            }
                        });
                    }
                    dialog.show();
                    v.setEnabled(true);
                }
                return true;
            }
        });

        // Videos are not loaded here; onResume and setUserVisibleHint start them once the fragment
        // is visible.
        if (isImage) {
            loadImage();
        } else {
            // A tap on the play icon stops any current playback, resets playState and loads with
            // force set, so the video plays even when it is not cached and the device is not on
            // Wi-Fi.
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView != null) {
                        try {
                            if (videoView.isPlaying()) {
                                videoView.stop();
                                controllerButton.setSelected(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            playState = -1;
                            loadMedia(true, path);
                        }
                    }
                }
            });

            // The bar runs from 0 to 100 percent. Only changes made by the user seek; for example,
            // a duration of 80000 ms at progress 25 seeks to 20000 ms. A zero duration means the
            // length is unknown, so no seek is done.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null && fromUser) {
                        final long duration = mediaPlayer.getDuration();
                        if (duration != 0)
                            mediaPlayer.seekTo((int) (duration * progress / 100));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Pauses or resumes the player, flips the button's selected state (the code selects it
            // whenever playback stops), then refreshes the progress at once and restarts the tick
            // chain.
            controllerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);

                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.start();
                        }
                    }

                    controllerButton.setSelected(!controllerButton.isSelected());
                    long delayUpdatePosition = updateProgress();
                    schedulePositionUpdate(delayUpdatePosition);

                    v.setEnabled(true);
                }
            });

            handler = new PreviewHandler(this);
        }
        return view;
    }

    /**
     * Only a visible video does any work here. If it was prepared, the current frame is kept as
     * the backdrop before stopping. The position is then stored and mediaPlayer cleared, so the
     * next onPrepared can seek back to the same point.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!getUserVisibleHint() || isImage)
            return;
        if (videoView != null && playState == 1) {
            try {
                backgroundDrawable = captureFrameDrawable();
                videoView.stop();
                controllerButton.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Runtime.getRuntime().gc();
            }
        }
        try {
            try {
                // A null player stores position 0, so the next start plays from the beginning.
                playPosition = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
                mediaPlayer = null;
            } catch (Exception e) {
                playPosition = 0;
                e.printStackTrace();
            } finally {
                Runtime.getRuntime().gc();
            }
        } finally {
            if (playIcon != null)
                playIcon.setVisibility(View.VISIBLE);
            Runtime.getRuntime().gc();
        }
    }

    /**
     * A reset or prepared video is reloaded without force, with the saved frame shown as
     * background until it plays again; a completed video waits for a tap on the play icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint() || isImage)
            return;
        if (playState == -1 || playState == 1) {
            videoView.setVisibility(View.GONE);
            frameLayout.setBackgroundDrawable(backgroundDrawable);
            loadMedia(false, path);
        }
    }

    /**
     * The hint can arrive before onCreateView, when videoView is still null and there is nothing
     * to update.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (videoView == null)
            return;
        // Becoming visible reloads the video without force. Becoming hidden while prepared stops
        // it and shows the play icon, without updating playPosition.
        if (getUserVisibleHint() && !isImage)
            loadMedia(false, path);
        else if (!isImage && playState == statePrepared) {
            try {
                videoView.stop();
                controllerButton.setSelected(true);
                mediaPlayer = null;
                playIcon.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops playback and removes pending progress ticks so the handler does not update views that
     * are gone, then drops the dialog so a new one is built for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoView != null) {
            try {
                videoView.stop();
                controllerButton.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Runtime.getRuntime().gc();
            }
            if (handler != null) {
                handler.removeMessages(0x01);
            }
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Video callbacks: these size the container, record the prepared player and restore its
     * position, and show the last frame on completion.
     */
    private VideoTextureView.MediaPlayerCallback mediaPlayerCallback = new VideoTextureView.MediaPlayerCallback.SimpleMediaPlayerCallback() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            super.onVideoSizeChanged(mp, width, height);
            Log.debug("setMediaPlayerCallback, onVideoSizeChanged, width:" + width + ", height:" + height);
            LogUtil.e("=====onVideoSizeChanged=====>" + width + "====>" + height + "===" + (videoContainer != null));
            try {
                if (videoContainer != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
                    // Fits the video inside a square as wide as the display. On a 1080-pixel
                    // display, a 1920x1080 video becomes 1080x607 and a 720x1280 video becomes
                    // 607x1080, using integer division.
                    if (width > height) {
                        params.width = PhoneUtil.getDisplayWidth(getContext());
                        params.height = PhoneUtil.getDisplayWidth(getContext()) * height / width;
                    } else {
                        params.width = PhoneUtil.getDisplayWidth(getContext()) * width / height;
                        params.height = PhoneUtil.getDisplayWidth(getContext());
                    }
                    LogUtil.e("------>" + params.width + "======>" + params.height);
                    videoContainer.setLayoutParams(params);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // The prepared player is stored in mediaPlayer in the same call, and the seek bar,
            // controller button and updateProgress all read it from there.
            super.onPrepared(mediaPlayer = mp);
            Log.debug("setMediaPlayerCallback, onPrepared: duration:" + mp.getDuration());
            playState = statePrepared;
            try {
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(1, 1);
                // playPosition holds the position saved in onPause, or 0 after completion or a
                // fresh start.
                mediaPlayer.seekTo(playPosition);
                long delayUpdatePosition = updateProgress();
                schedulePositionUpdate(delayUpdatePosition);
                maxDurationText.setText(TimeUtil.getVideoCurrentDuration(mp.getDuration()));
                controllerButton.setSelected(false);
            } catch (Exception e) {
                // If setup fails, the view is stopped and started again so that playback still
                // runs, even without the restored settings.
                try {
                    videoView.stop();
                    controllerButton.setSelected(true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        videoView.start();
                        controllerButton.setSelected(false);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
            }

            playIcon.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            photoContainer.setVisibility(View.GONE);
        }

        // Resets the position so the next start begins at 0, and replaces the video view with a
        // snapshot of its last frame under the play icon.
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.debug("setMediaPlayerCallback, onCompletion, onCompletion:");
            super.onCompletion(mp);
            playState = stateCompleted;
            playPosition = 0;
            playIcon.setVisibility(View.VISIBLE);
            frameLayout.setBackgroundDrawable(backgroundDrawable = captureFrameDrawable());
            videoView.setVisibility(View.GONE);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            super.onBufferingUpdate(mp, percent);
            Log.debug("setMediaPlayerCallback, onBufferingUpdate, percent:" + percent + ", mediaPlayer:" + mp);
        }

    };

    /**
     * Any pending tick is removed before the new one is sent, so only one chain of 0x01 messages
     * is ever queued.
     */
    private void schedulePositionUpdate(long millis) {
        Message message = handler.obtainMessage(0x01);
        handler.removeMessages(0x01);
        handler.sendMessageDelayed(message, millis);
    }

    /**
     * Loads only when the path is non-empty and the file is already local, the network is Wi-Fi,
     * or force is set; otherwise the play icon is shown for a manual start. The local Handler
     * posts the loader's callbacks onto the thread that called this method.
     */
    private void loadMedia(final boolean force, final String path) {
        final Handler handler = new Handler();
        boolean flag = FileHandler.realImageOrVideoPath(path).exists();
        boolean flag1 = NetWorkHelper.isWifi();
        LogUtil.e("=====loadVideoFromPath----->" + flag + "=====>" + flag1 + "======>");
        if (!TextUtils.isEmpty(path) && (flag || flag1 || force)) {
            playIcon.setVisibility(View.GONE);
            // The download progress circle is shown only when the file is not already stored
            // locally.
            circleProgress.setVisibility(flag ? View.GONE : View.VISIBLE);
            // The tag records which path was requested last, and the callbacks compare against it
            // to ignore results for an older request.
            videoView.setTag(path);
            ImageLoader.getInstance(getActivity()).loadVideo(path, new ImageLoader.VideoCallback.SimpleVideoCallback() {
                @Override
                public void loadFirstFrame(String url, Bitmap bitmap) {
                    Log.info("Bitmap:" + bitmap + ", uri:" + url);
                }

                @Override
                public void loadVideo(final String uri, final String path) {
                    Log.info("Uri:" + uri + ", path:" + path);
                    playIcon.setVisibility(View.GONE);
                    // Kept before the tag check so that saving can find the file even if it is not
                    // the one now playing.
                    localVideoPath = path;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            circleProgress.setVisibility(View.GONE);
                            File file = new File(path);
                            if (!file.exists()) {
                            }
                            // Playback starts only if this result matches the most recently
                            // requested path.
                            if (com.pridania.secretchat.framework.helper.TextUtils.equals(uri, String.valueOf(videoView.getTag()))) {
                                videoView.setMediaPlayerCallback(mediaPlayerCallback);
                                videoView.setVisibility(View.VISIBLE);
                                videoView.setVideoPath(path);
                                videoView.start();
                                controllerButton.setSelected(false);
                                photoView.setVisibility(View.GONE);
                                photoContainer.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public int onProgress(final String uri, final float progress, final float total) {
                    // Progress is not drawn once playback has started or for a request that has
                    // since been replaced; every branch returns 0.
                    if (videoView.isPlaying() || !com.pridania.secretchat.framework.helper.TextUtils.equals(uri, String.valueOf(videoView.getTag()))) {
                        return 0;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    circleProgress.setProgress(progress, total);
                                }
                            });
                        }
                    });
                    return 0;
                }

            });
            LogUtil.e("=====loadVideoFromPath----->2");
        } else {
            playIcon.setVisibility(View.VISIBLE);
            circleProgress.setVisibility(View.GONE);
            LogUtil.e("=====loadVideoFromPath----->1");
        }
    }

    /**
     * Loads the image through SimpleImageLoader and sets the long press on the photo, which reads
     * a QR code and offers save and extract options.
     */
    private void loadImage() {
        // The spinner stops and hides in loadFinish. currentBitmap is set there too, and saving
        // the image depends on it.
        loadingProgress.showLoading();
        loadingProgress.setVisibility(View.VISIBLE);
        SimpleImageLoader.loadImageMaxWith(path, photoView, R.mipmap.metalk_chatting_default_bg, new SimpleImageLoader.LoadImageCallback() {
            @Override
            public void loadFinish(Bitmap bitmap) {
                currentBitmap = bitmap;
                loadingProgress.hideLoading();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (needSave) {
                    // The QR code is read again from the displayed image on each long press, and
                    // the extract option is added only when one is found.
                    qrCode = QrcodeUtils.getQRcode(photoView);
                    List<ItemModel> itemModels = new ArrayList<>();
                    itemModels.add(new ItemModel(R.string.save_image, 0));
                    if (qrCode != null) {
                        itemModels.add(new ItemModel(R.string.extract_image_qr_code, 1));
                    }
                    BaseBottomDialog dialog = new BaseBottomDialog(getActivity(), R.style.my_dialog, itemModels);
                    dialog.show();
                    dialog.setOnItemClickListener(new BaseBottomDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick3(View v, int position) {
                            // Positions follow the order of itemModels: 0 saves, and 1 exists only
                            // when a QR code was found.
                            if (position == 0) {
                                saveImageToGallery();//保存到图库
                            } else if (position == 1) {
                                LogUtil.e("========shibie=======");
                                handleQrCode(qrCode);
                            }
                        }
                    });
                }
                // Returns false after showing the menu, and true when saving is disabled.
                return !needSave;
            }
        });

    }

    /**
     * Updates the time label and seek bar, then returns the delay in ms until the next whole
     * second of playback. For example, at 30000 ms of a 120000 ms video the bar shows 25.
     */
    private long updateProgress() {
        if (mediaPlayer != null) {
            try {
                final long position = mediaPlayer.getCurrentPosition();
                if (position >= 0 && mediaPlayer.getDuration() > 0) {
                    refreshCurrentTimeText(position);
                    seekBar.setProgress((int) (position * 100 / mediaPlayer.getDuration()));
                } else {
                    currentDurationText.setText("--:--");
                }
                // At position 12340 the delay is 660 ms. At 12980 it would be only 20 ms, so 100
                // is used to avoid an almost immediate tick. A missing player or a failure also
                // gives 100.
                long delayMillis = 1000 - position % 1000;
                return delayMillis < 25 ? 100 : delayMillis;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 100;
    }

    private void refreshCurrentTimeText(final long position) {
        Log.debug("refreshCurrentTimeText :" + TimeUtil.getVideoCurrentDuration(position));
        currentDurationText.setText(TimeUtil.getVideoCurrentDuration(position));
    }

    /**
     * Returns the frame currently on the texture view as a drawable, or plain black when there is
     * no view, no frame, or the capture throws.
     */
    private Drawable captureFrameDrawable() {
        Bitmap bitmap = null;
        if (videoView != null)
            try {
                bitmap = videoView.getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Runtime.getRuntime().gc();
            }
        return bitmap == null ? new ColorDrawable(Color.BLACK) : new BitmapDrawable(bitmap);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it in memory. Each 0x01
     * message refreshes the progress and schedules the next one, so the chain runs until its
     * messages are removed.
     */
    private static final class PreviewHandler extends Handler {

        private final WeakReference<ExhibitionPreviewFragment> fragmentRef;

        public PreviewHandler(ExhibitionPreviewFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    long delayUpdatePosition = fragmentRef.get().updateProgress();
                    fragmentRef.get().schedulePositionUpdate(delayUpdatePosition);
                    break;
            }
        }
    }

    /**
     * Values of playState: -1 means reset or not yet loaded, 0 means playback finished, and 1
     * means the player is prepared.
     */
    final private int stateReset = -1;
    final private int stateCompleted = 0;
    final private int statePrepared = 1;
    private int playState = stateReset;
    /**
     * Playback position in milliseconds, restored in onPrepared.
     */
    private int playPosition;
    private View frameLayout;
    /**
     * Set by the image loader's finish callback and written out by saveImageToGallery.
     */
    private Bitmap currentBitmap;
    /**
     * Text decoded from the image on the last long press, passed to handleQrCode.
     */
    String qrCode;

    /**
     * Writes currentBitmap as a JPEG at quality 100 into a per-user gallery folder, using the
     * current time in ms as the file name. It then registers the file with MediaStore and
     * broadcasts a media scan so that gallery apps see it.
     */
    private void saveImageToGallery() {
        File mediaStorageDir = new File(LibIOUtil.getImagePathToGallery(getActivity(), SharedPrefsHelper.getValue("userId", "")));//存放照片的文件夹
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        File mediaFile = new File(mediaStorageDir, System.currentTimeMillis() + ".jpg");//照片路径
        try {
            BitmapUtil.getInstance(getActivity()).saveBitmap(getActivity(), currentBitmap, mediaFile.getPath(), 100);
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mediaFile.getAbsolutePath(), mediaFile.getName(), mediaFile.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mediaFile));
        getActivity().sendBroadcast(intent);
        Toast.makeText(getActivity(), R.string.save_to_album, Toast.LENGTH_SHORT).show();
    }


    /**
     * 保存视频到图库
     */
    private void saveVideoToAlbum() {
        // Saves only a file that was already fetched to local storage; an empty path or a deleted
        // file shows the same message.
        if (TextUtils.isEmpty(localVideoPath)) {
            Toast.makeText(getContext(), R.string.File_no_longer_exists, Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(localVideoPath);
            if (file.exists()) {
                FileManager.saveVideoToMedia(getContext(), file);
                Toast.makeText(getContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.File_no_longer_exists, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Text containing "qrCodeType" is parsed as QRCodeModel JSON, and malformed JSON is silently
     * ignored. Type "0" opens a contact. Any other type opens the group chat if the group is
     * stored locally, or its group card otherwise. Text starting with "http" opens the web view,
     * and anything else does nothing.
     */
    public void handleQrCode(String qrCode) {
        String userId = SharedPrefsHelper.getValue("userId", "");
        if (qrCode.contains("qrCodeType")) {
            QRCodeModel qrCodeModel;
            try {
                qrCodeModel = new Gson().fromJson(qrCode, QRCodeModel.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if ("0".equals(qrCodeModel.getQrCodeType())) {
                Intent intent0 = new Intent(getActivity(), MetalkContactDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("friendId", qrCodeModel.getUserId());
                bundle.putString("friendIdIcon", qrCodeModel.getIcon());
                bundle.putString("friendNickname", qrCodeModel.getNickName());
                // The type extra is "0" for the user's own code or when the friend state is 1, "2"
                // when the state is 2, and "1" otherwise.
                if (userId.equals(qrCodeModel.getUserId())) {
                    bundle.putString("type", "0");
                } else {
                    int friendType = ChatDatabaseDao.getFriendBlackState(UserDatabaseManager.getInstance().getReadDatabase(), userId, qrCodeModel.getUserId());
                    if (friendType == 1) {
                        bundle.putString("type", "0");
                    } else if (friendType == 2) {
                        bundle.putString("type", "2");
                    } else {
                        bundle.putString("type", "1");
                    }
                }
                intent0.putExtras(bundle);
                startActivity(intent0);
            } else {
                GroupListBean groupBasicInfo = ChatDatabaseDao.getGroupBasicInfo(UserDatabaseManager.getInstance().getReadDatabase(), userId, qrCodeModel.getGroupId());
                if (groupBasicInfo == null) {
                    Intent intent1 = new Intent(getActivity(), GroupCardActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("data", qrCodeModel);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                } else {
                    // The chat title prefers the user's own mark for the group and falls back to
                    // the group name.
                    ChatBundle chatBundle = new ChatBundle(
                            CharSequenceUtil.isEmpty(groupBasicInfo.groupMark) ? groupBasicInfo.groupName : groupBasicInfo.groupMark,
                            qrCodeModel.getGroupId(), 101);
                    ChattingActivity.start(getActivity(), chatBundle);
                }
            }
        } else if (qrCode.startsWith("http")) {
            try {
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("url", qrCode);
                startActivity(intent2);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
