package com.pridania.secretchat.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.common.MediaPickTest;
import com.pridania.secretchat.dynamic.activity.DynamicJuBaoActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.setting.activity.CompainsSelectPicActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/** Pictures picked for a moment's report, and in the older feedback's picker. */
public class PickedFriendsAndPicturesTest extends AppTestCase {

    private State.User signIn(String account) {
        State.User u = backend.state().addUser(account, "secret1");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", backend.state().newSession(u.id, "test-device").token);
        return u;
    }

    private Activity detailOf(State.Moment post) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicDetailActivity.class);
        open.putExtra("type", post.props.get("type"));
        open.putExtra("dynamicId", post.id);
        return Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMomentsReportCarriesTwoPicturesTappedInThePicker() throws Exception {
        final State.User me = signIn("picked_reporter");
        State.User other = backend.state().addUser("picked_spammer", "secret1");
        other.nickname = "Spammer";
        backend.state().befriend(me.id, other.id);
        State.Moment post = new State.Moment();
        post.id = backend.state().newId();
        post.userId = other.id;
        post.content = "Buy cheap pills";
        post.time = backend.state().now();
        post.props.put("type", "1");
        post.props.put("showType", "0");
        backend.state().moments.put(post.id, post);
        // the phone's gallery: three pictures
        String beach = MediaPickTest.photo("beach.png", 0xff0000ff);
        String park = MediaPickTest.photo("park.png", 0xff00ff00);
        String cafe = MediaPickTest.photo("cafe.png", 0xffff0000);
        MediaPickTest.PhoneMedia.pictures.clear();
        MediaPickTest.PhoneMedia.pictures.add(beach);
        MediaPickTest.PhoneMedia.pictures.add(park);
        MediaPickTest.PhoneMedia.pictures.add(cafe);
        Robolectric.setupContentProvider(MediaPickTest.PhoneMedia.class, MediaStore.AUTHORITY);

        // the post's more menu, its report row
        final Activity detail = detailOf(post);
        final View more = detail.findViewById(R.id.topView).findViewById(R.id.right_layout_imageview);
        final TextView likes = (TextView) detail.findViewById(R.id.tv_like);
        final String none = detail.getString(R.string.like) + " 0";
        waitFor("the post", 15000, () -> more.isShown() && none.equals(likes.getText().toString()));
        tapShown(more);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        shadowOf(Looper.getMainLooper()).idle();
        View reportRow = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(R.id.tv_text);
            if (detail.getString(R.string.report).contentEquals(text.getText())) {
                reportRow = menu.getChildAt(i);
            }
        }
        tapWhereShown(reportRow);
        Intent reportIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DynamicJuBaoActivity.class.getName(), reportIntent.getComponent().getClassName());
        final Activity report = Robolectric.buildActivity(DynamicJuBaoActivity.class, reportIntent).setup().get();

        // the add cell opens the picker: the beach and the cafe, then done
        GridView pictures = report.findViewById(R.id.gridview);
        shadowOf(Looper.getMainLooper()).idle();
        tapShown(pictures.getChildAt(0).findViewById(R.id.image));
        ShadowActivity.IntentForResult toPicker = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(CompainsSelectPicActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        final Activity picker = Robolectric.buildActivity(CompainsSelectPicActivity.class, toPicker.intent).setup().get();
        final GridView gallery = picker.findViewById(R.id.gridview);
        waitFor("the gallery", 15000, () -> gallery.getChildCount() == 3);
        for (String path : new String[]{beach, cafe}) {
            for (int i = 0; i < gallery.getChildCount(); i++) {
                View cell = gallery.getChildAt(i).findViewById(R.id.imageview);
                if (path.equals(String.valueOf(cell.getTag()))) {
                    tapShown(cell);
                }
            }
        }
        tapShown(picker.findViewById(R.id.topbar).findViewById(R.id.right_layout_textview));
        assertTrue(picker.isFinishing());
        shadowOf(report).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("two pictures and the add cell", 3, pictures.getAdapter().getCount());

        // a reason, then confirm: the report goes up with both pictures
        final ListView reasons = report.findViewById(R.id.listview);
        waitFor("the complaint reasons", 15000, () -> reasons.getChildCount() > 0);
        tapShown(reasons.getChildAt(0).findViewById(R.id.layout));
        tapShown(report.findViewById(R.id.topview).findViewById(R.id.right_layout_textview));
        waitFor("the report sent", 15000, report::isFinishing);
        Map<String, Map<String, String>> complaints = backend.state().table("profile.complaint", LinkedHashMap.class);
        assertEquals(1, complaints.size());
        Map<String, String> row = complaints.values().iterator().next();
        assertEquals(post.id, row.get("accordingId"));
        String[] urls = row.get("url").split(",");
        assertEquals(row.get("url"), 2, urls.length);
        // each address is the stored picture, the beach then the cafe
        String[] chosen = {beach, cafe};
        for (int i = 0; i < 2; i++) {
            String name = urls[i].substring(urls[i].lastIndexOf('/') + 1);
            byte[] kept = null;
            for (State.StoredFile f : backend.state().files.values()) {
                kept = name.equals(f.name) ? f.bytes : kept;
            }
            assertArrayEquals(urls[i], Files.readAllBytes(new File(chosen[i]).toPath()), kept);
        }
    }

    /** The older Application keeps itself in a static field: later tests must not see this one. */
    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = com.pridania.secretchat.ui.BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    @Config(application = com.pridania.secretchat.ui.BaseApplication.class)
    public void theOlderFeedbacksPickerHandsBackThePicturesTappedOnDone() throws Exception {
        String beach = MediaPickTest.photo("beach.png", 0xff0000ff);
        String park = MediaPickTest.photo("park.png", 0xff00ff00);
        MediaPickTest.PhoneMedia.pictures.clear();
        MediaPickTest.PhoneMedia.pictures.add(beach);
        MediaPickTest.PhoneMedia.pictures.add(park);
        Robolectric.setupContentProvider(MediaPickTest.PhoneMedia.class, MediaStore.AUTHORITY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        // the older feedback screen's add cell opens the older picker
        Activity feedback = Robolectric.buildActivity(com.pridania.secretchat.ui.FeedbackProblemActivity.class, new Intent()).setup().get();
        GridView chosen = feedback.findViewById(R.id.image_grid);
        tapShown(chosen.getChildAt(0));
        ShadowActivity.IntentForResult toPicker = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(com.pridania.secretchat.ui.CompainsSelectPicActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(com.pridania.secretchat.ui.CompainsSelectPicActivity.class, toPicker.intent).setup().get();
        final GridView gallery = picker.findViewById(R.id.g_picwall);
        waitFor("the gallery", 15000, () -> gallery.getChildCount() == 2);
        assertEquals("the beach's own picture, not the placeholder", 0xff0000ff, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) gallery.getChildAt(0)).getDrawable()).getBitmap().getPixel(0, 0));
        for (int i = 0; i < gallery.getChildCount(); i++) {
            tapShown(gallery.getChildAt(i));
        }

        // done: both go back to the feedback
        tapShown(picker.findViewById(R.id.right_text));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(feedback).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("two pictures and the add cell", 3, chosen.getAdapter().getCount());
        assertEquals(beach, chosen.getAdapter().getItem(0));
        assertEquals(park, chosen.getAdapter().getItem(1));
    }
}
