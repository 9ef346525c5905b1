package com.pridania.secretchat.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.common.activity.MeTalkMediaRecorderActivity;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

/** Recording a video from the video picker, through the camera stand-in, and picking it. */
public class VideoRecordTest extends AppTestCase {

    @Test
    public void aRecordedVideoIsPickedForThePost() throws Exception {
        SharedPrefsHelper.putValue("userId", "u1");
        MediaPickTest.PhoneMedia.pictures.clear();
        Robolectric.setupContentProvider(MediaPickTest.PhoneMedia.class, MediaStore.AUTHORITY);
        // the phone has room for a video: 1 GB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);

        // as the moments tab's "video" item opens the picker (DynamicNewFragment)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTalkSelectMediaActivity.class);
        intent.putExtra("media_type", MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video));
        intent.putExtra("dynamicType", "DynamicVideo");
        Activity picker = Robolectric.buildActivity(MeTalkSelectMediaActivity.class, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.select_media_grid);
        assertEquals(1, grid.getAdapter().getCount());

        // the record cell opens the recorder
        tapShown(grid.getChildAt(0).findViewById(R.id.metalk_item_select_media_icon_imageview));
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MeTalkMediaRecorderActivity.class.getName(), started.intent.getComponent().getClassName());
        String videoPath = started.intent.getStringExtra("videoPath");
        final Activity recorder = Robolectric.buildActivity(MeTalkMediaRecorderActivity.class, started.intent).setup().get();
        final TextView clock = (TextView) recorder.findViewById(R.id.recorder_video_topview).findViewById(R.id.middle_layout_textview);
        final TextView confirm = (TextView) recorder.findViewById(R.id.recorder_video_bottom_right_textview);
        assertEquals("00:00:00", clock.getText().toString());
        assertEquals(recorder.getString(R.string.cancel), confirm.getText().toString());

        // record two seconds of the minute, then stop
        View record = recorder.findViewById(R.id.recorder_video_bottom_middle_textview);
        tapShown(record);
        waitFor("two seconds counted down", 10000, () -> "00:00:58".equals(clock.getText().toString()));
        tapShown(record);
        waitFor("the video saved", 15000, () -> recorder.getString(R.string.confirm).contentEquals(confirm.getText()));
        File video = new File(videoPath);
        byte[] head = Files.readAllBytes(video.toPath());
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));

        tapShown(confirm);
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        shadowOf(picker).receiveResult(started.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

        // the video is in the picker, chosen; done hands it to the post
        assertEquals(2, grid.getAdapter().getCount());
        TextView done = (TextView) picker.findViewById(R.id.select_media_done);
        assertTrue(done.isEnabled());
        tapShown(done);
        assertTrue(picker.isFinishing());
        MeTalkMediaBundle picked = (MeTalkMediaBundle) shadowOf(picker).getResultIntent().getSerializableExtra("media_type");
        assertEquals(1, picked.paths.size());
        assertEquals(videoPath, picked.paths.get(0).originPath);
    }
}
