/*
 * Compound view that inflates its own layout and shows one media block for a MediaModel. Video
 * takes priority, then voice (optionally with pictures), then pictures alone; with none of these,
 * a camera entry may appear for type "2". initView runs from every constructor, so all child views
 * start hidden until showMedia picks what to reveal. The setters store listeners that the child
 * views' callbacks read at event time. showCameraWhenEmpty, set by setPicViewDeleteListener or
 * forced on by setOnOpenCameraListener, decides whether emptying the picture list brings the
 * camera entry back.
 */
package com.pridania.secretchat.NewHome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.newhome.MediaModel;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.VoicePlayView;
import com.pridania.secretchat.dynamic.view.DynamicVideoView;
import com.pridania.secretchat.ui.util.Log;

import java.util.List;

import skin.support.widget.SkinCompatRelativeLayout;

public class NewHomeView extends SkinCompatRelativeLayout {

    private TextView leftTextView, rightTextView, contentTextView;
    private LinearLayout homeLayout;
    private DynamicPicView picView;
    private View openCameraView;
    private DynamicVideoView videoView;
    private VoicePlayView voicePlayView;
    /**
     * Each constructor assigns this before calling initView, because the inflater is obtained from
     * it; a null context there would make inflation fail.
     */
    Context context;

    public NewHomeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NewHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        // attachToRoot is true, so the layout's children are added under this view and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.new_home_view_layout, this, true);
        leftTextView = (TextView) findViewById(R.id.left_textview);
        rightTextView = (TextView) findViewById(R.id.right_textview);
        homeLayout = findViewById(R.id.ll_home_layout);
        picView = findViewById(R.id.pic_view);
        openCameraView = findViewById(R.id.open_camera);
        videoView = findViewById(R.id.viewdeo_view);
        voicePlayView = (VoicePlayView) findViewById(R.id.voice_play_view);
        contentTextView = findViewById(R.id.tv_newhome_content);

        // Binds an empty cover and video with the delete control off, so the video view starts
        // with no media loaded.
        videoView.bindMedia("", "", false);
        openCameraView.setVisibility(GONE);
        openCameraView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled only while the synchronous onOpenCamera call runs and is
                // re-enabled as soon as it returns, which blocks re-entrant clicks during that
                // call.
                view.setEnabled(false);
                if (null != openCameraListener) {
                    openCameraListener.onOpenCamera();
                }
                view.setEnabled(true);
            }
        });
        videoView.setVisibility(GONE);
        picView.setVisibility(GONE);
        voicePlayView.setVisibility(GONE);
        contentTextView.setVisibility(GONE);


        // Both callbacks read picViewDeleteListener when the event fires, so a listener registered
        // after initView still receives picture events.
        picView.setOnDeleteImageLisetener(new DynamicPicView.setDeleteImageListener() {
            @Override
            public void onImageEdit(int position) {
                if (picViewDeleteListener != null) {
                    picViewDeleteListener.onPicDelete(position);
                }
            }

            @Override
            public void onImagesChanged(List<String> stringList) {
                if (picViewDeleteListener != null) {
                    picViewDeleteListener.onPicsChanged(stringList);
                }
                // show the camera entry again once all pictures are removed
                if (showCameraWhenEmpty) {
                    // For example, a list of size 0 or a null list makes the entry VISIBLE, while
                    // a list of 2 hides it.
                    openCameraView.setVisibility(stringList != null && stringList.size() > 0 ? GONE : VISIBLE);
                }
            }
        });


    }

    /**
     * A null model changes nothing, so every child keeps its previous visibility. Content text is
     * shown only when showContent is true and model.content is non-empty.
     */
    public void showMedia(MediaModel model, boolean canEditPic, boolean showPicDelete, boolean showVideoDelete, boolean showContent) {
        Log.d("model:"+model);;
        if (null != model) {
            if (showContent && !TextUtils.isEmpty(model.content)) {
                contentTextView.setVisibility(VISIBLE);
                contentTextView.setText(model.content);
            } else {
                contentTextView.setVisibility(GONE);
            }

            // The camera entry is hidden up front, and only the final no-media branch may show it
            // again, so a model carrying media never shows it.
            openCameraView.setVisibility(GONE);
            // The branch order sets the priority: a model with both a video and images shows only
            // the video, and the images are ignored.
            if (!TextUtils.isEmpty(model.video)) {
                videoView.setVisibility(VISIBLE);
                picView.setVisibility(GONE);
                voicePlayView.setVisibility(GONE);
                videoView.bindMedia(model.cover, model.video, showVideoDelete);
            } else if (!TextUtils.isEmpty(model.voice)) {
                videoView.setVisibility(GONE);
                voicePlayView.setVisibility(VISIBLE);
                // voiceDuration is read as whole seconds and scaled: "3" becomes "3000". A value
                // that does not parse, such as "3.5" or null, is copied unchanged. The result is
                // written back into the model, so later calls skip this conversion.
                if(TextUtils.isEmpty(model.voiceDurationMillisecond)) {
                    try {
                        model.voiceDurationMillisecond = Integer.toString(1000 * Integer.parseInt(model.voiceDuration));
                    }catch (Exception e){
                        model.voiceDurationMillisecond = model.voiceDuration;
                    }
                }
                voicePlayView.setUrlAndDuration(model.voice, model.voiceDurationMillisecond);
                String images = model.images;
                if (TextUtils.isEmpty(images)) {
                    picView.setVisibility(GONE);
                } else {
                    picView.setVisibility(VISIBLE);
                    // The list is split on commas: "a.jpg,b.jpg" gives a count of 2 and both
                    // names. String.split drops trailing empty pieces, so "a.jpg," also counts 1.
                    picView.setImagesWithVisibility(images.split(",").length, images.split(","), canEditPic, showPicDelete);
                }
            } else if (!TextUtils.isEmpty(model.images)) {
                videoView.setVisibility(GONE);
                picView.setVisibility(VISIBLE);
                picView.setImagesWithVisibility(model.images.split(",").length, model.images.split(","), canEditPic, showPicDelete);
                voicePlayView.setVisibility(GONE);
            } else {
                videoView.setVisibility(GONE);
                picView.setVisibility(GONE);
                voicePlayView.setVisibility(GONE);
                // The camera entry appears only when type equals the string "2"; any other type
                // leaves it hidden.
                if (Integer.toString(2).equals(model.type)) {
                    openCameraView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * The most recent call to setPicViewDeleteListener or setOnOpenCameraListener decides this
     * value.
     */
    private boolean showCameraWhenEmpty;
    private OnPicViewDeleteListener picViewDeleteListener;

    public void setPicViewDeleteListener(boolean showCameraWhenEmpty, OnPicViewDeleteListener listener) {
        this.showCameraWhenEmpty = showCameraWhenEmpty;
        this.picViewDeleteListener = listener;
    }

    /**
     * Delegates to the five-argument form with showContent false, so the content text is always
     * hidden.
     */
    public void showMedia(MediaModel model, boolean canEditPic, boolean showPicDelete, boolean showVideoDelete) {
        showMedia(model, canEditPic, showPicDelete, false, false);
    }

    public void expandContent() {
        // Removes the line limit so the full content text is shown.
        contentTextView.setMaxLines(Integer.MAX_VALUE);
    }

    public void setContentWhite() {
        contentTextView.setTextColor(getResources().getColor(R.color.skin_textcolor_one_ffffff_272d30_white));
    }

    public void setData(MediaModel model) {
        // Media view with the video delete control shown, pictures not editable, and no content
        // text.
        showMedia(model, false, false, true, false);
    }

    public void setData(NewHomeModel model) {
        // The NewHomeModel is passed where a MediaModel is expected, and here content text is
        // shown while editing and all delete controls stay off.
        showMedia(model, false, false, false, true);
    }

    private OnOpenCameraListener openCameraListener;

    public void setOnOpenCameraListener(OnOpenCameraListener listener) {
        // Registering a camera listener also turns on showCameraWhenEmpty, which overrides any
        // false passed earlier to setPicViewDeleteListener.
        this.showCameraWhenEmpty = true;
        this.openCameraListener = listener;
    }

    private DynamicVideoView.OnDeleteListener videoDeleteListener;

    public void setOnVideoDeleteListener(DynamicVideoView.OnDeleteListener listener) {
        this.videoDeleteListener = listener;
        if (null != videoView) {
            // Besides registering the listener, this turns on the video's delete control.
            videoView.setShowDelete(true);
            videoView.setOnDeleteListener(videoDeleteListener);
        }
    }

    private OnVoiceDeleteListener voiceDeleteListener;

    public void setOnVoiceDeleteListener(OnVoiceDeleteListener listener) {
        this.voiceDeleteListener = listener;
        if (null != voicePlayView) {
            voicePlayView.setOnVoiceDeleteListener(voiceDeleteListener);
        }
    }

    public void setVoiceDeleteVisible(boolean visible) {
        if (null != voicePlayView) {
            voicePlayView.setVoiceDeleteVisible(visible);
        }
    }

    /**
     * Called from the camera entry's click handler when that entry is visible.
     */
    public interface OnOpenCameraListener {
        void onOpenCamera();
    }

    /**
     * onPicsChanged receives the picture view's current list, and onPicDelete receives the
     * position reported by its edit callback.
     */
    public interface OnPicViewDeleteListener {
        void onPicsChanged(List<String> picList);

        void onPicDelete(int operatingPic);
    }

    public interface OnVoiceDeleteListener{
        void onVoiceDelete();
    }
}
