package com.pridania.secretchat.newui.replace;

import com.google.gson.Gson;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the video recording screens. The init steps are empty here, so subclasses may call
 * super on them. saveMediaObject writes what was recorded (key, parts and their times) as JSON to
 * <outputDirectory>/<key>.obj, so a recording can be told apart and resumed.
 */
public abstract class BaseActivity extends MeTalkBaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initWidgetActions() {
    }

    public static boolean saveMediaObject(MediaObject mediaObject) {
        if (mediaObject == null || mediaObject.getOutputDirectory() == null) {
            return false;
        }
        File dir = new File(mediaObject.getOutputDirectory());
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        SavedMedia saved = new SavedMedia();
        saved.key = mediaObject.getKey();
        saved.duration = mediaObject.getDuration();
        saved.maxDuration = mediaObject.getMaxDuration();
        saved.videoBitrate = mediaObject.getVideoBitrate();
        for (MediaObject.MediaPart part : mediaObject.getMedaParts()) {
            saved.parts.add(part);
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, saved.key + ".obj")), "UTF-8");
            writer.write(new Gson().toJson(saved));
            return true;
        } catch (IOException e) {
            LogUtil.e("BaseActivity", "saveMediaObject " + e.getMessage());
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static class SavedMedia {
        String key;
        int duration;
        int maxDuration;
        int videoBitrate;
        List<MediaObject.MediaPart> parts = new ArrayList<>();
    }
}
