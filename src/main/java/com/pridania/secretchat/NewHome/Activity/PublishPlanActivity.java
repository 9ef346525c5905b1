/*
 * Builds a participation entry (a SchemeItemBean draft) from typed text, a publicize toggle and
 * one media kind (video, voice or images), then uploads the media and submits the entry. Tapping a
 * tab sets the draft's type and currentTab. The empty placeholders start pickers under request
 * codes 5060 to 5063, and onActivityResult writes their results into the draft. refreshMediaView
 * then shows either the media preview or the placeholder for the current tab. On submit,
 * TaskUtils.uploadModel runs first, and its success callback hands the uploaded model to
 * submitScheme, which posts it through APIService. The draft and selectedImagePaths are the shared
 * state that every handler reads and changes.
 */
package com.pridania.secretchat.NewHome.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.NewHome.TaskUtils;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.beans.newhome.MediaModel;
import com.pridania.secretchat.beans.newhome.SchemeItemBean;
import com.pridania.secretchat.common.activity.MeTalkEditImageActivity;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.ParticipaterHelpDialog;
import com.pridania.secretchat.dynamic.view.DynamicVideoView;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.newui.busallmanager.view.TopView;
import com.pridania.secretchat.ui.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class PublishPlanActivity extends MeTalkScreenLockActivity {
    private View tabVideo;
    private View tabVoice;
    private View tabImage;
    private View emptyContainer;
    private TextView emptyText;
    private View emptyVoiceView;
    private NewHomeView newHomeView;
    private MyAlertDialog voiceReplaceDialog, videoReplaceDialog;
    /**
     * The selected tab: -1 until a tab is chosen, then 0 for video, 1 for voice and 2 for images.
     * refreshMediaView and updateEmptyState branch on it, and -1 falls into the non-voice
     * placeholder.
     */
    private int currentTab = -1;
    /**
     * The draft that all handlers fill in. Request 5061 replaces the whole object with the one
     * returned by the voice screen.
     */
    private SchemeItemBean schemeItem;
    /**
     * Local image paths in display order. They are joined into schemeItem.images and are passed to
     * the upload only when the type is images.
     */
    private List<String> selectedImagePaths = new ArrayList<String>();
    private ParticipaterHelpDialog helpDialog;

    @Override
    protected void initData() {
        super.initData();
        // The hunterId extra may be null; it is stored as given and sent as the last argument of
        // addParticipation.
        String hunterId = getIntent().getStringExtra("hunterId");
        // Keeps any draft that already exists, so only hunterId is overwritten.
        if(schemeItem == null) {
            schemeItem = new SchemeItemBean();
        }
        schemeItem.hunterId = hunterId;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_publish_plan);
        TopView topBar = (TopView) findViewById(R.id.top_view);
        topBar.setLeftImage(1);
        topBar.setTitle(getString(R.string.edit_plan));
        topBar.setRightOneImage(R.drawable.help);
        topBar.setTopBarTitleViewListener(new TopView.TopBarTitleViewListener() {
            @Override
            public void onTitleViewClick(View view) {
                // The help dialog is built on the first tap and reused, so onPause can dismiss
                // this one instance.
                if (helpDialog == null) {
                    helpDialog = new ParticipaterHelpDialog(PublishPlanActivity.this, R.string.participater_help_dialog_title, R.array.participater_help_dialog_titles, R.array.participater_help_dialog_summarys);
                }

                helpDialog.show();
            }
        });
        tabVideo = findViewById(R.id.tab_video);
        tabVoice = findViewById(R.id.tab_voice);
        tabImage = findViewById(R.id.tab_image);
        emptyContainer = findViewById(R.id.empty_container);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyVoiceView = findViewById(R.id.empty_voice_view);
        newHomeView = (NewHomeView) findViewById(R.id.newhome);
        // The voice delete control is shown. Tapping it opens a confirmation dialog built on first
        // use, and its listener takes no action for either button.
        newHomeView.setVoiceDeleteVisible(true);
        newHomeView.setOnVoiceDeleteListener(new NewHomeView.OnVoiceDeleteListener() {
            @Override
            public void onVoiceDelete() {
                if(voiceReplaceDialog == null) {
                    voiceReplaceDialog = new MyAlertDialog(PublishPlanActivity.this, R.style.my_dialog);
                    voiceReplaceDialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.replace_voice), false, true);
                    voiceReplaceDialog.setButtonTexts(getString(R.string.ensure), getString(R.string.cancel));
                    voiceReplaceDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int index) {
                        }
                    });
                }
                voiceReplaceDialog.show();
            }
        });
        newHomeView.setPicViewDeleteListener(false, new NewHomeView.OnPicViewDeleteListener() {
            @Override
            public void onPicDelete(int i) {
                // The tapped index i is not used. The image editor receives the whole current list
                // as image operations, and result 5063 replaces the list with whatever the editor
                // returns.
                MeTalkMediaBundle mediaBundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera);
                Intent intent = new Intent(PublishPlanActivity.this, MeTalkEditImageActivity.class);
                for (String path : selectedImagePaths) {
                    mediaBundle.paths.add(MeTalkMediaOperation.newImageOperation(path, true));
                }
                mediaBundle.obj = false;
                intent.putExtra("media_type", mediaBundle);
                startActivityForResult(intent, 5063);
            }

            @Override
            public void onPicsChanged(List<String> paths) {
                // Adopts the list the view passes in as the selection itself, so later adds and
                // clears act on that list.
                selectedImagePaths = paths;
                if(selectedImagePaths.size() > 0) {
                    String[] images = new String[selectedImagePaths.size()];
                    StringBuilder imageBuilder = new StringBuilder();
                    for(int i=0;i<selectedImagePaths.size();i++) {
                        images[i] = selectedImagePaths.get(i);
                        imageBuilder.append(images[i]);
                        imageBuilder.append(",");
                    }
                    // Joins the paths with commas and drops the trailing one, so ["a.jpg","b.jpg"]
                    // becomes "a.jpg,b.jpg". This runs only for a non-empty list. An empty list
                    // clears schemeItem.images and shows the empty state.
                    if(imageBuilder.length() > 0 && imageBuilder.toString().endsWith(",")) {
                        schemeItem.images = imageBuilder.substring(0, imageBuilder.length() - 1);
                    }
                    refreshMediaView();
                } else {
                    schemeItem.images = null;
                    updateEmptyState();
                }
            }
        });
        newHomeView.setOnVideoDeleteListener(new DynamicVideoView.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Built once and reused. Confirming with button index 1 opens the video picker,
                // and result 5060 then overwrites the draft's video and cover.
                if(videoReplaceDialog == null) {
                    videoReplaceDialog = new MyAlertDialog(PublishPlanActivity.this, R.style.my_dialog);
                    videoReplaceDialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.replace_video), false, true);
                    videoReplaceDialog.setButtonTexts(getString(R.string.ensure), getString(R.string.cancel));
                    videoReplaceDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int index) {
                            if(index == 1) {
                                Intent intent = new Intent(PublishPlanActivity.this, MeTalkSelectMediaActivity.class);
                                intent.putExtra("media_type", MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video));
                                intent.putExtra("dynamicType", "publishTask");
                                startActivityForResult(intent, 5060);
                            }
                        }
                    });
                }
                videoReplaceDialog.show();
            }
        });
        EditText editText = (EditText) findViewById(R.id.edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text is stored. Clearing the field clears the content in
                // schemeItem.
                if(editable != null && editable.length() > 0) {
                    schemeItem.content = editable.toString();
                } else {
                    schemeItem.content = null;
                }
            }
        });
        // The publicize toggle starts selected. showType changes only when the toggle is tapped in
        // onClick.
        findViewById(R.id.publicize_view).setSelected(true);
        // Triggers the video tab's click handling. When that reaches onClick, the type becomes "3"
        // and tab 0 is selected, which replaces the -1 start state.
        tabVideo.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 5060 video picker, 5061 voice screen, 5062 image picker (adds images),
        // 5063 image editor (replaces the list). Each branch reads data only when the result is
        // RESULT_OK.
        if(requestCode == 5060) {
            if (resultCode == RESULT_OK) {
                String coverUri = data.getStringExtra("coverUri");
                MeTalkMediaBundle mediaBundle = (MeTalkMediaBundle)data.getSerializableExtra("media_type");
                if(schemeItem == null) {
                    schemeItem = new SchemeItemBean();
                }
                schemeItem.cover = coverUri;
                if(mediaBundle.paths.size() > 0) {
                    // Only the first returned item is used, and its edited path wins over the
                    // original when it is non-empty.
                    schemeItem.video = TextUtils.isEmpty(mediaBundle.paths.get(0).editPath) ? mediaBundle.paths.get(0).originPath : mediaBundle.paths.get(0).editPath;
                    // The duration is measured only for a path that exists as a file.
                    // MediaPlayer.prepare loads it synchronously and getDuration gives
                    // milliseconds. On any exception the previous videoDurationMillisecond stays.
                    if(!TextUtils.isEmpty(schemeItem.video) && new File(schemeItem.video).exists()) {
                        try {
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(schemeItem.video);
                            mediaPlayer.prepare();
                            schemeItem.videoDurationMillisecond = Integer.toString(mediaPlayer.getDuration());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs even when no path came back. In that case the tab shows whatever video the
                // draft already held, or the placeholder.
                refreshMediaView();
            }
        } else if(requestCode == 5061) {
            if (resultCode == RESULT_OK) {
                Serializable obj = data.getSerializableExtra("SchemeItemBean");
                if(obj != null) {
                    // The returned bean replaces the draft, so content, hunterId, type and
                    // showType all come from it from here on.
                    schemeItem = (SchemeItemBean) obj;
                    refreshMediaView();
                }
            }
        } else if(requestCode == 5062) {
            if (resultCode == RESULT_OK) {
                MeTalkMediaBundle mediaBundle = (MeTalkMediaBundle)data.getSerializableExtra("media_type");
                // Appends to the current list, so images picked across several visits accumulate,
                // each resolved to its edited path when present.
                for(int i=0;i<mediaBundle.paths.size();i++) {
                    selectedImagePaths.add(TextUtils.isEmpty(mediaBundle.paths.get(i).editPath) ? mediaBundle.paths.get(i).originPath : mediaBundle.paths.get(i).editPath);
                }
                if(schemeItem == null) {
                    schemeItem = new SchemeItemBean();
                }
                // Same join as in onPicsChanged. If the list is still empty, schemeItem.images
                // keeps its earlier value.
                if(selectedImagePaths.size() > 0) {
                    String[] images = new String[selectedImagePaths.size()];
                    StringBuilder imageBuilder = new StringBuilder();
                    for(int i=0;i<selectedImagePaths.size();i++) {
                        images[i] = selectedImagePaths.get(i);
                        imageBuilder.append(images[i]);
                        imageBuilder.append(",");
                    }
                    if(imageBuilder.length() > 0 && imageBuilder.toString().endsWith(",")) {
                        schemeItem.images = imageBuilder.substring(0, imageBuilder.length() - 1);
                    }
                }
                refreshMediaView();
            }
        } else if(requestCode == 5063) {
            if(resultCode == RESULT_OK) {
                // Cleared first because the editor returns the complete list and not only the
                // changes.
                selectedImagePaths.clear();
                MeTalkMediaBundle mediaBundle = (MeTalkMediaBundle)data.getSerializableExtra("media_type");
                for(int i=0;i<mediaBundle.paths.size();i++) {
                    selectedImagePaths.add(TextUtils.isEmpty(mediaBundle.paths.get(i).editPath) ? mediaBundle.paths.get(i).originPath : mediaBundle.paths.get(i).editPath);
                }
                // For ["a.jpg","b.jpg"] this gives "a.jpg,b.jpg". An empty list stores null, which
                // refreshMediaView treats as empty and answers by showing the placeholder.
                schemeItem.images = selectedImagePaths.isEmpty() ? null : TextUtils.join(",", selectedImagePaths);
                refreshMediaView();
            }
        }
    }

    /**
     * One handler for the tabs, both placeholders, the publicize toggle and submit, chosen by view
     * id. Any other id falls through the switch and only toggles enabled.
     */
    public void onClick(View v) {
        if(v != null) {
            if(schemeItem == null) {
                schemeItem = new SchemeItemBean();
            }
            // The view is disabled only while this method runs and is re-enabled at the end. The
            // upload callbacks arrive after that.
            v.setEnabled(false);
            // scheme types: 3 = video, 1 = voice, 2 = images
            switch (v.getId()) {
                case R.id.tab_video : {
                    schemeItem.type = Integer.toString(3);
                    selectTab(0);
                    break;
                }
                case R.id.tab_voice : {
                    schemeItem.type = Integer.toString(1);
                    selectTab(1);
                    break;
                }
                case R.id.tab_image : {
                    schemeItem.type = Integer.toString(2);
                    selectTab(2);
                    break;
                }
                case R.id.empty_container : {
                    // The placeholder acts only on tabs 0 and 2. On tab 1 updateEmptyState hides
                    // it and shows the voice placeholder instead.
                    if(currentTab == 0) {
                        Intent intent = new Intent(this, MeTalkSelectMediaActivity.class);
                        intent.putExtra("media_type", MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video));
                        intent.putExtra("dynamicType", "publishTask");
                        startActivityForResult(intent, 5060);
                    } else if(currentTab == 2) {
                        Intent intent = new Intent(this, MeTalkSelectMediaActivity.class);
                        intent.putExtra("dynamicType", "DynamicTxt");
                        intent.putExtra("source", "Dynamic");
                        // The picker receives the current selection twice: as the "selectList"
                        // string list and as image operations inside the bundle.
                        intent.putStringArrayListExtra("selectList", (ArrayList<String>) selectedImagePaths);
                        MeTalkMediaBundle mediaBundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera);
                        intent.putExtra("media_type", mediaBundle);
                        for (String path : selectedImagePaths) {
                            mediaBundle.paths.add(MeTalkMediaOperation.newImageOperation(path, true));
                        }
                        startActivityForResult(intent, 5062);
                    }
                    break;
                }
                case R.id.empty_voice_view : {
                    // The voice screen gets the draft with "return" set to true. The result comes
                    // back under request 5061 as the "SchemeItemBean" extra.
                    Intent intent = new Intent(this, VoiceTaskActivity.class);
                    intent.putExtra("SchemeItemBean", schemeItem);
                    intent.putExtra("return", true);
                    intent.putExtra("modelName", SchemeItemBean.class.getName());
                    startActivityForResult(intent, 5061);
                    break;
                }
                case R.id.publicize_view : {
                    v.setSelected(!v.isSelected());
                    // A selected toggle means showType "0" and an unselected one means "2". Each
                    // tap flips both the view and the field.
                    schemeItem.showType = v.isSelected() ? "0" : "2";
                    break;
                }
                case R.id.submit : {
                    // The progress dialog opened here is dismissed in the failure callbacks and in
                    // submitScheme's onError and onNext.
                    showDialog();
                    // Local image paths go to the upload only when the type is "2" (images). For
                    // video and voice the list argument is null.
                    TaskUtils.uploadModel(schemeItem, Integer.toString(2).equals(schemeItem.type) ? selectedImagePaths : null, new TaskUtils.TaskListener() {
                        @Override
                        public void onSuccess2(MediaModel model) {
                            // Only a SchemeItemBean result is submitted. Any other model type gets
                            // no further step here.
                            if(model instanceof SchemeItemBean) {
                                submitScheme((SchemeItemBean) model);
                            }
                        }

                        @Override
                        public void onFailure2(Throwable e) {
                            dismissDialog();
                            Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
                            if(e != null){
                                Log.error(e.toString());
                            }
                        }
                    });
                    break;
                }
            }
            v.setEnabled(true);
        }
    }

    /**
     * Reselecting the current tab does nothing. A change updates the three tab highlights and then
     * shows either the new tab's media or its placeholder.
     */
    private void selectTab(int index) {
        if(currentTab != index) {
            currentTab = index;
            tabVideo.setSelected(currentTab == 0);
            tabVoice.setSelected(currentTab == 1);
            tabImage.setSelected(currentTab == 2);
            // A null draft goes straight to the placeholder, because refreshMediaView would find
            // no media in it anyway.
            if(schemeItem == null) {
                updateEmptyState();
            } else {
                refreshMediaView();
            }
        }
    }

    private void submitScheme(SchemeItemBean item) {
        if(item != null) {
            // The millisecond string becomes whole seconds by integer division, so "65432" gives
            // 65432 / 1000 = 65 and then "65". If parsing fails, for example on null or
            // non-numeric text, the raw string is sent unchanged.
            if(Integer.toString(3).equals(item.type)) {
                try {
                    item.videoDuration = Integer.toString(Integer.parseInt(item.videoDurationMillisecond) / 1000);
                } catch (Exception e) {
                    item.videoDuration = item.videoDurationMillisecond;
                    e.printStackTrace();
                }
            } else if(Integer.toString(1).equals(item.type)) {
                try {
                    item.voiceDuration = Integer.toString(Integer.parseInt(item.voiceDurationMillisecond) / 1000);
                } catch (Exception e) {
                    item.voiceDuration = item.voiceDurationMillisecond;
                    e.printStackTrace();
                }
            }
            // The fields are passed positionally after the observer: content, cover, images,
            // video, videoDuration, voiceDuration, voice, showType, type, hunterId.
            APIService.addParticipation(new Observer<SchemeItemBean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
                    if(e != null){
                        Log.error(e.toString());
                    }
                }

                @Override
                public void onNext(SchemeItemBean schemeItemBean) {
                    dismissDialog();
                    // Only a non-null response with code 200 counts as success, which shows a
                    // toast and closes the screen. Other codes show the message ErrorCodeUtil
                    // builds from code and msg, and a null response shows the connection-failure
                    // text.
                    if (schemeItemBean != null) {
                        if (schemeItemBean.code == 200) {
                            Toast.makeText(mContext, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                            PublishPlanActivity.this.finish();
                        } else {
                            Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(schemeItemBean.code, schemeItemBean.msg, getApplicationContext()), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            }, item.content, item.cover, item.images, item.video, item.videoDuration, item.voiceDuration, item.voice, item.showType, item.type, item.hunterId);
        }
    }

    /**
     * The media preview appears only when the current tab's own field is non-empty: video for tab
     * 0, voice for tab 1, images for tab 2. Otherwise, and for tab -1, control falls through to
     * updateEmptyState.
     */
    private void refreshMediaView() {
        if(currentTab == 0) {
            if(schemeItem != null && !TextUtils.isEmpty(schemeItem.video)) {
                newHomeView.setVisibility(View.VISIBLE);
                // The same showMedia call serves all three tabs. The draft's fields decide what it
                // renders.
                newHomeView.showMedia(schemeItem, true, false, false);
                emptyContainer.setVisibility(View.GONE);
                emptyVoiceView.setVisibility(View.GONE);
                return;
            }
        } else if(currentTab == 1) {
            if(schemeItem != null && !TextUtils.isEmpty(schemeItem.voice)) {
                newHomeView.setVisibility(View.VISIBLE);
                newHomeView.showMedia(schemeItem, true, false, false);
                emptyContainer.setVisibility(View.GONE);
                emptyVoiceView.setVisibility(View.GONE);
                return;
            }
        } else if(currentTab == 2) {
            if(schemeItem != null && !TextUtils.isEmpty(schemeItem.images)) {
                newHomeView.setVisibility(View.VISIBLE);
                newHomeView.showMedia(schemeItem, true, false, false);
                emptyContainer.setVisibility(View.GONE);
                emptyVoiceView.setVisibility(View.GONE);
                return;
            }
        }
        updateEmptyState();
    }

    /**
     * Tab 1 uses the separate voice placeholder. Every other value, including -1, uses the shared
     * container with "add video" text for tab 0 and "add image" text otherwise. The media preview
     * is always hidden.
     */
    private void updateEmptyState() {
        if(currentTab == 1) {
            emptyContainer.setVisibility(View.GONE);
            emptyVoiceView.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            emptyVoiceView.setVisibility(View.GONE);
            emptyText.setText(currentTab == 0 ? R.string.add_video : R.string.add_image);
        }
        newHomeView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // Each dialog is created only when first needed, so each one gets a null check before it
        // is dismissed.
        super.onPause();
        if(voiceReplaceDialog!=null){
            voiceReplaceDialog.dismiss();
        }
        if(videoReplaceDialog!=null){
            videoReplaceDialog.dismiss();
        }
        if(helpDialog!=null){
            helpDialog.dismiss();
        }
    }
}
