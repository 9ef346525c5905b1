package com.pridania.secretchat.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.common.MediaPickTest;
import com.pridania.secretchat.dynamic.activity.DynamicJuBaoActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.dynamic.activity.ShareShangSelectFriend;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.setting.activity.CompainsSelectPicActivity;

import java.io.File;
import java.io.FileOutputStream;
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

/** A friend picked from a list beside the index strip, and pictures picked for a moment's report. */
public class PickedFriendsAndPicturesTest extends AppTestCase {

    private State.User signIn(String account) {
        State.User u = backend.state().addUser(account, "secret1");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", backend.state().newSession(u.id, "test-device").token);
        return u;
    }

    /** A finger's tap on the screen at the middle of the view: the view on top there takes it. */
    private static void tapWhereShown(View view) {
        assertOnScreen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a list's row answers once its pressed look has shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private Activity detailOf(State.Moment post) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicDetailActivity.class);
        open.putExtra("type", post.props.get("type"));
        open.putExtra("dynamicId", post.id);
        return Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
    }

    @Test
    public void aRewardPostIsSharedWithAFriendTappedInTheList() throws Exception {
        final State.User me = signIn("picked_sharer");
        State.User boss = backend.state().addUser("picked_boss", "secret1");
        boss.nickname = "Boss";
        final State.User dora = backend.state().addUser("picked_dora", "secret1");
        dora.nickname = "Dora";
        backend.state().befriend(me.id, boss.id);
        backend.state().befriend(me.id, dora.id);
        // dora as the contact sync leaves her in the phone's friend list
        ChatDatabaseDao.insertFriend(UserDatabaseManager.getInstance().getWriteDatabase(),
                me.id, dora.id, "Dora", "", "dora", "1", "", "", "101", "0");
        // boss's reward post: 2 x 5 yuan to join, 1 x 10 to finish, three days left
        State.Moment post = new State.Moment();
        post.id = backend.state().newId();
        post.userId = boss.id;
        post.content = "Ask around, please";
        post.time = backend.state().now();
        post.props.put("type", "11");
        post.props.put("showType", "0");
        post.props.put("subject", "Who walks dogs?");
        post.props.put("moneyType", "2");
        post.props.put("totalmoney", "20");
        post.props.put("money", "[{\"type\":\"1\",\"money\":5,\"count\":2},{\"type\":\"2\",\"money\":10,\"count\":1}]");
        post.props.put("endTime", String.valueOf(backend.state().now() + 3 * 86400000L));
        backend.state().moments.put(post.id, post);

        final Activity detail = detailOf(post);
        waitFor("the reward post", 15000, () -> detail.findViewById(R.id.tv_dynamic_shangjin_tuijian) != null);
        tapShown(detail.findViewById(R.id.rl_edit_share));
        Intent pickIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareShangSelectFriend.class.getName(), pickIntent.getComponent().getClassName());

        // dora's row, tapped where the user sees it beside the index strip
        final Activity pick = Robolectric.buildActivity(ShareShangSelectFriend.class, pickIntent).setup().get();
        final ListView friends = (ListView) pick.findViewById(R.id.listview);
        waitFor("dora among the friends", 15000, () -> friends.getChildCount() == 1);
        tapWhereShown(friends.getChildAt(0).findViewById(R.id.layout));
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue("asked to send to dora", sure != null && sure.isShowing());
        TextView ensure = (TextView) sure.findViewById(R.id.cancel);
        assertEquals(pick.getString(R.string.ensure), ensure.getText().toString());
        tapShown(ensure);
        assertTrue(pick.isFinishing());
        waitFor("the shared reward with dora on the server", 15000, () -> {
            for (State.Message m : backend.state().messages.values()) {
                if (me.id.equals(m.fromId) && dora.id.equals(m.toId) && "208".equals(m.type)
                        && String.valueOf(m.props).contains(post.id) && String.valueOf(m.props).contains("Who walks dogs?")) {
                    return true;
                }
            }
            return false;
        });
    }

    private static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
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
        String beach = picture("beach.png", 0xff0000ff);
        String park = picture("park.png", 0xff00ff00);
        String cafe = picture("cafe.png", 0xffff0000);
        MediaPickTest.PhoneMedia.pictures.clear();
        MediaPickTest.PhoneMedia.pictures.add(beach);
        MediaPickTest.PhoneMedia.pictures.add(park);
        MediaPickTest.PhoneMedia.pictures.add(cafe);
        Robolectric.setupContentProvider(MediaPickTest.PhoneMedia.class, MediaStore.AUTHORITY);

        // the post's more menu, its report row
        final Activity detail = detailOf(post);
        final View more = detail.findViewById(R.id.topView).findViewById(R.id.right_layout_imageview);
        waitFor("the post", 15000, more::isShown);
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
        String beach = picture("beach.png", 0xff0000ff);
        String park = picture("park.png", 0xff00ff00);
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
