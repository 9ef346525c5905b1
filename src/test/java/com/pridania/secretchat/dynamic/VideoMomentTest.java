package com.pridania.secretchat.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.common.MediaPickTest;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicTextSendActivity;
import com.pridania.secretchat.fragment.DynamicNewFragment;
import com.pridania.secretchat.person.ProfileJobsTest;
import com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import server.State;

/** A video moment: the moments tab's send menu, a video picked from the phone, its editor, posted;
 *  the profile's video from the same picker still comes back to the profile. */
@Config(qualifiers = "w360dp-h1600dp")
public class VideoMomentTest extends AppTestCase {

    /** The phone's media store, with its videos as well. */
    public static class PhoneVideos extends MediaPickTest.PhoneMedia {
        static String video;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
                return super.query(uri, projection, selection, args, order);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{video});
            return cursor;
        }
    }

    private State.Moment videoOf(State.User author) {
        for (State.Moment m : backend.state().moments.values()) {
            if (author.id.equals(m.userId) && "3".equals(m.props.get("type"))) {
                return m;
            }
        }
        return null;
    }

    /** A two-second video on the phone, and a still of it from the phone's decoder. */
    static void phoneVideo() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "harbour.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 8, 'm', 'd', 'a', 't'});
        PhoneVideos.video = video.getPath();
        Robolectric.setupContentProvider(PhoneVideos.class, MediaStore.AUTHORITY);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }

    /** The picker the intent opens: the phone's video (after the record cell) tapped, then done. */
    static Activity pickThePhonesVideo(Intent intent) throws Exception {
        Activity picker = Robolectric.buildActivity(MeTalkSelectMediaActivity.class, intent).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.select_media_grid);
        waitFor("the grid laid out", 5000, () -> grid.getChildCount() == 2 && !grid.isLayoutRequested());
        tapShown(grid.getChildAt(1).findViewById(R.id.metalk_item_select_media_show_imageview));
        tapShown(picker.findViewById(R.id.select_media_done));
        assertTrue(picker.isFinishing());
        return picker;
    }

    @Test
    public void theProfilesVideoComesBackToTheProfile() throws Exception {
        State.User me = ProfileJobsTest.signIn(backend.state());
        phoneVideo();
        MetalkSetPersonInfoActivity profile = ProfileJobsTest.openEditInfo(me);
        tapShown(profile.findViewById(R.id.rl_shipin));
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals("avatar", started.getStringExtra("Type"));

        // the picker answers the profile and opens no moment editor
        Activity picker = pickThePhonesVideo(started);
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MeTalkMediaBundle picked = (MeTalkMediaBundle) shadowOf(picker).getResultIntent().getSerializableExtra("media_type");
        assertEquals(PhoneVideos.video, picked.paths.get(0).originPath);
    }

    @Test
    public void aVideoFromTheSendMenuIsPostedAndShownInTheFeed() throws Exception {
        final State.User me = ProfileJobsTest.signIn(backend.state());
        phoneVideo();

        // the moments tab's post button, then the send menu's video row
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicNewFragment tab = new DynamicNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tapShown(tab.getView().findViewById(R.id.top_right_button));
        DynamicJobsTest.tapMenuRow(host.getString(R.string.video));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MeTalkSelectMediaActivity.class.getName(), started.intent.getComponent().getClassName());

        // done opens the moment editor with the video
        Activity picker = pickThePhonesVideo(started.intent);
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(MetalkDynamicTextSendActivity.class.getName(), open.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(MetalkDynamicTextSendActivity.class, open).setup().get();
        assertOnScreen(editor.findViewById(R.id.ll_video));

        ((EditText) editor.findViewById(R.id.content)).setText("Boats at the harbour");
        tapShown(editor.findViewById(R.id.titleView).findViewById(R.id.right_layout_textview));
        assertTrue(editor.isFinishing());
        waitFor("the video moment on the server", 15000, () -> videoOf(me) != null);
        State.Moment m = videoOf(me);
        assertEquals("Boats at the harbour", m.content);
        // the video and its still as uploaded, not the phone's paths
        String cacheDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        assertTrue(m.props.get("video"), !m.props.get("video").isEmpty() && !m.props.get("video").startsWith(cacheDir));
        assertTrue(m.props.get("images"), !m.props.get("images").isEmpty() && !m.props.get("images").startsWith(cacheDir));

        // the feed, as the server now gives it, shows the video
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicNewFragment feed = new DynamicNewFragment();
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        final RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.listview);
        waitFor("the video in the feed", 15000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                android.view.View player = list.getChildAt(i).findViewById(R.id.dynamic_video_view);
                android.widget.TextView caption = (android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_dynamic_content);
                if (player != null && player.isShown() && "Boats at the harbour".contentEquals(caption.getText())) {
                    return true;
                }
            }
            return false;
        });
    }
}
