/*
 * Edits a task held in a NewHomeModel passed by the intent: typed text, plus either a set of
 * pictures or a voice clip, chosen by model.type. initData loads the model and any image path
 * list, and initView builds the screen for the type. The title-bar callback forwards the model and
 * images to PublishTaskConfirmActivity. The camera entry opens the media picker with request 5060,
 * and editing a picture opens the image editor with request 5062. onActivityResult rebuilds
 * selectedImages from either result. updateImageViews then writes the paths into model.images as
 * one comma-joined string and toggles the picture and camera views. selectedImages is the state
 * that all these handlers read and replace.
 */
package com.pridania.secretchat.NewHome.Activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.common.activity.MeTalkEditImageActivity;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.VoicePlayView;
import com.pridania.secretchat.newui.busallmanager.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class TextTaskActivity extends MeTalkScreenLockActivity {

    /**
     * Set on every text change and copied into model.content at once, so the model always holds
     * the latest text.
     */
    private String content;// 编辑的内容
    private DynamicPicView picView;// 发表的图片
    private VoicePlayView voicePlayView;// 播放语音view
    /**
     * Recreated from scratch on each camera-entry click and on each 5060 or 5062 result.
     */
    private MeTalkMediaBundle mediaBundle;// 发表的图片资源
    private NewHomeModel model;
    /**
     * Ordered image paths for the task. It starts empty and is replaced by the intent's list, by
     * DynamicPicView's list in onImagesChanged, or refilled in place from picker and editor
     * results.
     */
    private List<String> selectedImages = new ArrayList<String>();
    private View openCameraView;

    @Override
    protected void initData() {
        super.initData();

        // The model may be null; every later write to it is guarded by a null check.
        model = (NewHomeModel) getIntent().getSerializableExtra("model");
        List<String> selectList = getIntent().getStringArrayListExtra("selectList");
        // Without the extra, the empty list set at the field declaration stays in use.
        if (selectList != null) {
            selectedImages = selectList;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_text_task);
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setLeftImage(2);
        topView.setTitle(getString(R.string.publish_task));
        topView.setRightOneText(getString(R.string.next));
        topView.setTopBarLeftListener(new TopView.TopBarLeftListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        topView.setTopBarTitleViewListener(new TopView.TopBarTitleViewListener() {

            @Override
            public void onTitleViewClick(View v) {
                Intent intent = new Intent(TextTaskActivity.this, PublishTaskConfirmActivity.class);
                intent.putExtra("model", model);
                // The cast needs selectedImages to be an ArrayList; a list of another type passed
                // to onImagesChanged would make it throw ClassCastException.
                intent.putStringArrayListExtra("selectList", (ArrayList<String>) selectedImages);
                startActivityForResult(intent, 5061);
            }
        });

        openCameraView = findViewById(R.id.open_camera);
        openCameraView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guards the case where onImagesChanged stored a null list.
                if (selectedImages != null) {
                    Intent intent = new Intent(TextTaskActivity.this, MeTalkSelectMediaActivity.class);
                    intent.putExtra("dynamicType", "DynamicTxt");
                    intent.putExtra("source", "Dynamic");
                    intent.putStringArrayListExtra("selectList", (ArrayList<String>) selectedImages);
                    // A new bundle is built on each click, and every current path is added to its
                    // paths in order, so the picker gets the existing selection.
                    mediaBundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera);
                    for (String s : selectedImages) {
                        mediaBundle.paths.add(MeTalkMediaOperation.newImageOperation(s, true));
                    }
                    intent.putExtra("media_type", mediaBundle);
                    // The result comes back through the 5060 branch of onActivityResult.
                    startActivityForResult(intent, 5060);
                }
            }
        });

        final EditText editText = (EditText) findViewById(R.id.edit_text);
        editText.requestFocus();// 默认获取焦点
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Runs after every edit, so model.content matches the field even when the text
                    // is cleared to "".
                    content = s.toString();
                    if (model != null) {
                        model.content = content;
                    }
                }
            }
        });
        picView = (DynamicPicView) findViewById(R.id.dynamic_pic_view);
        // 图片删除事件

        picView.setOnDeleteImageLisetener(new DynamicPicView.setDeleteImageListener() {

            @Override
            public void onImageEdit(int i) {
                // The bundle carries every selected image; the tapped index i is not passed to the
                // editor.
                MeTalkMediaBundle mTaskMediaBundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera);
                Intent intent1 = new Intent(TextTaskActivity.this, MeTalkEditImageActivity.class);
                for (String s : selectedImages) {
                    mTaskMediaBundle.paths.add(MeTalkMediaOperation.newImageOperation(s, true));
                }
                mTaskMediaBundle.obj = false;
                intent1.putExtra("media_type", mTaskMediaBundle);
                // The edited set comes back through the 5062 branch of onActivityResult.
                startActivityForResult(intent1, 5062);

            }

            @Override
            public void onImagesChanged(List<String> images) {
                // The view's list becomes the shared list, so the clear() calls in
                // onActivityResult later act on that same object.
                selectedImages = images;
                // The two views are toggled in opposite ways: with images only picView shows,
                // without images only the camera entry shows.
                openCameraView.setVisibility(selectedImages != null && selectedImages.size() > 0 ? View.GONE : View.VISIBLE);
                picView.setVisibility(selectedImages != null && selectedImages.size() > 0 ? View.VISIBLE : View.GONE);
                updateImageViews();
            }
        });


        voicePlayView = (VoicePlayView) findViewById(R.id.voice_play_view);
        //根据类型设置不同的布局
        if (model != null) {
            //图文
            if (Integer.toString(2).equals(model.type)) {
                voicePlayView.setVisibility(View.GONE);
                // Images on the model mean a picture list already exists, so the paths are shown
                // through updateImageViews.
                if (!TextUtils.isEmpty(model.images)) {
                    // This replaces the list set in initData only when the intent has a
                    // "selectList".
                    if (getIntent().getStringArrayListExtra("selectList") != null) {
                        selectedImages = getIntent().getStringArrayListExtra("selectList");
                    }
                    updateImageViews();
                } else {
                    // Without stored images only the camera entry is shown, until something is
                    // picked.
                    openCameraView.setVisibility(View.VISIBLE);
                    picView.setVisibility(View.GONE);
                }
                editText.setVisibility(View.VISIBLE);
            }
            //语音
            else if (Integer.toString(1).equals(model.type)) {
                voicePlayView.setVisibility(View.VISIBLE);

                try {
                    // Converts a duration in seconds to milliseconds as text, for example "12"
                    // becomes "12000". A null or non-integer value such as "12.5" makes parseInt
                    // throw, and the raw value is then used unchanged.
                    model.voiceDurationMillisecond = Integer.toString(Integer.parseInt(model.voiceDuration) * 1000);
                } catch (Exception e) {
                    model.voiceDurationMillisecond = model.voiceDuration;
                }

                try {
                    voicePlayView.setUrlAndDuration(model.voice, model.voiceDurationMillisecond);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the player rejects the duration, it is set up again with "0" as the
                    // duration.
                    voicePlayView.setUrlAndDuration(model.voice, "0");
                }
                // In voice mode the camera entry stays visible and the text field is hidden.
                openCameraView.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Joins the paths into model.images and updates the views. For ["a.jpg","b.jpg"] the builder
     * holds "a.jpg,b.jpg,", and the trailing comma is cut to give "a.jpg,b.jpg". A null model or
     * an empty or null list instead sets model.images to "" (when the model exists) and shows the
     * camera entry.
     */
    public void updateImageViews() {

        if (model != null && selectedImages != null && selectedImages.size() > 0) {
            // Copies the list into an array for picView, in the same order as the joined string.
            String[] urls22 = new String[selectedImages.size()];
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selectedImages.size(); i++) {
                urls22[i] = selectedImages.get(i);
                builder.append(urls22[i]).append(",");
            }
            // With a non-empty list the builder always ends in a comma, so the last character is
            // removed.
            if (builder.length() > 0 && builder.toString().endsWith(",")) {
                model.images = builder.substring(0, builder.length() - 1);
            }
            if (picView != null && selectedImages.size() > 0) {
                picView.setImagesWithEditMode(selectedImages.size(), urls22, 1);
                picView.setVisibility(View.VISIBLE);
                openCameraView.setVisibility(View.GONE);
            } else {
                if (picView != null) {
                    picView.setVisibility(View.GONE);
                    openCameraView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (model != null) {
                model.images = "";
            }
            // These calls don't check for null, so this method requires initView to have found
            // both views first.
            openCameraView.setVisibility(View.VISIBLE);
            picView.setVisibility(View.GONE);
        }


        //根据类型设置不同的布局

        voicePlayView.setVisibility(model != null && Integer.toString(1).equals(model.type) ? View.VISIBLE : View.GONE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the list is cleared and refilled in bundle order, taking editPath when it
        // is non-empty and originPath otherwise. For example, editPath "" with originPath "/x.jpg"
        // adds "/x.jpg". data must be non-null and carry "media_type".
        if (requestCode == 5060 && resultCode == RESULT_OK) {
            // Clears in place, so the list must be non-null and modifiable.
            selectedImages.clear();
            mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
            for (int i = 0; i < mediaBundle.paths.size(); i++) {
                selectedImages.add(TextUtils.isEmpty(mediaBundle.paths.get(i).editPath) ? mediaBundle.paths.get(i).originPath
                        : mediaBundle.paths.get(i).editPath);
            }
            updateImageViews();
        }//编辑图片
        else if (requestCode == 5062 && resultCode == RESULT_OK) {
            selectedImages.clear();
            mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
            for (int i = 0; i < mediaBundle.paths.size(); i++) {
                selectedImages.add(TextUtils.isEmpty(mediaBundle.paths.get(i).editPath) ? mediaBundle.paths.get(i).originPath
                        : mediaBundle.paths.get(i).editPath);
            }
            updateImageViews();
        }

    }
}
