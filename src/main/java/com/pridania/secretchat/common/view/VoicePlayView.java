/*
 * Plays a voice clip identified by a URL through the shared VoicePlayer instance. It shows a
 * play/pause icon, elapsed and total time labels, and a seek bar measured in percent. A tap either
 * stops the clip when the player reports it as playing, or finds a local file for the URL,
 * downloading it first when absent, and starts playback. Playback callbacks fill in the cached
 * local path and duration, which a drag needs before it can seek; setUrlAndDuration clears that
 * cache when the URL changes. Deletion is handed to an external listener, and the delete button
 * stays hidden until setVoiceDeleteVisible shows it.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.chat.helper.DownloadVoiceHandler;
import com.pridania.secretchat.chat.helper.VoicePlayer;
import com.pridania.secretchat.chat.helper.callback.MediaPlayerListener;
import com.pridania.secretchat.framework.helper.TimeUtil;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.ui.util.Log;

import java.io.File;

import skin.support.widget.SkinCompatLinearLayout;

public class VoicePlayView extends SkinCompatLinearLayout {

    private ImageView voiceIcon;
    private TextView leftTimeText;
    private TextView rightTimeText;
    private SeekBar seekBar;

    public VoicePlayView(Context context) {
        super(context);
        initView(context);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoicePlayView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private String voiceUrl;

    private String voicePath;
    private int duration;

    private View deleteButton;
    private boolean deleteVisible;

    /**
     * Created when the class loads and shared by all instances; download, completion and progress
     * callbacks are posted through it before they touch views.
     */
    private static final Handler mainHandler = new Handler();

    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.voice_play_layout, this, true);
        final VoicePlayer player = VoicePlayer.getInstance();
        voiceIcon = (ImageView) findViewById(R.id.voice_icon);
        voiceIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The icon is disabled around the handling, and both branches return
                // synchronously, so it is enabled again before the click handler ends.
                v.setEnabled(false);
                if (player.isPlayingPath(voiceUrl)) {

                    player.stop();
                    voiceIcon.setImageResource(R.drawable.newhome_voice_play);
                } else {
                    loadAndPlay(voiceUrl, player);
                }
                v.setEnabled(true);
            }
        });
        leftTimeText = (TextView) findViewById(R.id.left_textview);
        rightTimeText = (TextView) findViewById(R.id.right_textview);

        seekBar = (SeekBar) findViewById(R.id.chatting_voice_seekbar);
        seekBar.setProgress(0);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                Log.debug("fromUser:"+fromUser+", mPath:"+voicePath+", mDuration:"+duration);
                // Seeking needs a local file and a known duration, both set in onPrepared;
                // progress is a percent, so with duration 8000 a drag to 25 plays from 2000.
                if (fromUser && !TextUtils.isEmpty(voicePath) && new File(voicePath).exists() && duration > 0) {
                    player.playAt(voicePath, progress * duration / 100);
                    Log.debug("000000000");
                } else if (fromUser && TextUtils.isEmpty(voicePath) && !TextUtils.isEmpty(voiceUrl)) {
                    loadAndPlay(voiceUrl, player);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        deleteButton = findViewById(R.id.voice_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                if (voiceDeleteListener != null) {
                    voiceDeleteListener.onVoiceDelete();
                }
                v.setEnabled(true);
            }
        });
        // Runs during construction, while deleteVisible still holds its default false, so the
        // button starts hidden.
        deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the local file for the URL when it exists and otherwise downloads it. After a download
     * it plays only if the callback gives a non-empty path to a file that exists, so a failed
     * download leaves the view unchanged.
     */
    private void loadAndPlay(final String url, final VoicePlayer player) {
        File file = FileHandler.getVoicePath(url);
        if (file.exists()) {
            startPlayback(file.getAbsolutePath(), player, url);
        } else {
            DownloadVoiceHandler.getInstance().downloadVoice(url,
                    new DownloadVoiceHandler.VoiceCallback.EmptyVoiceCallback() {
                        @Override
                        public void onDownloaded(final String downloadUrl, final String path) {
                            super.onDownloaded(downloadUrl, path);
                            // Playback after a download is started through the main handler rather
                            // than inside the download callback.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(path)) {
                                        File file = new File(path);
                                        if (file.exists()) {
                                            startPlayback(path, player, url);
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Registers a listener bound to this view's icon, labels and seek bar, then starts playback
     * with the URL as the tag.
     */
    private void startPlayback(String path, VoicePlayer player, String url) {
        player.setProximityEnabled(true);
        player.setListener(new MediaPlayerListener() {
            @Override
            public void onPrepared(String p, int d) {
                // Caches the duration and local path that seeking depends on.
                duration = d;
                voicePath = p;
                leftTimeText.setText("00:00");
                rightTimeText.setText(TimeUtil.getVideoCurrentDuration(d));
                voiceIcon.setImageResource(R.drawable.voice_pause);
            }

            @Override
            public void onComplete(String path) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(0);
                        leftTimeText.setText("00:00");
                        voiceIcon.setImageResource(R.drawable.newhome_voice_play);
                    }
                });
            }

            @Override
            public void onProgress(final String path, final int progress, final int total) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Converts the position to a percent, rounded up: progress 1234 of total
                        // 5000 gives 24.68, shown as 25.
                        seekBar.setProgress((int) Math.ceil(progress * (100f / total)));
                        leftTimeText.setText(TimeUtil.getVideoCurrentDuration(progress));
                    }
                });
            }
        });
        player.playWithTag(path, url);
    }

    /**
     * A different URL drops the cached path and duration, so a drag cannot seek in the previous
     * clip's file. An unparsable duration is logged and leaves the right label unchanged.
     */
    public void setUrlAndDuration(String url, String duration) {
        if (!TextUtils.equals(voiceUrl, url)) {
            voicePath = null;
            this.duration = 0;
        }
        voiceUrl = url;
        try {
            rightTimeText.setText(TimeUtil.getVideoCurrentDuration(Integer.parseInt(duration)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets only the URL and keeps any cached path and duration from an earlier clip.
     */
    public void setData(String url){
        voiceUrl = url;
    }

    private NewHomeView.OnVoiceDeleteListener voiceDeleteListener;

    public void setOnVoiceDeleteListener(NewHomeView.OnVoiceDeleteListener listener) {
        this.voiceDeleteListener = listener;
    }

    /**
     * Stores the flag and applies it right away; the null check covers calls made before initView
     * has found the button.
     */
    public void setVoiceDeleteVisible(boolean show) {
        deleteVisible = show;
        if (deleteButton != null) {
            deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
        }
    }
}
