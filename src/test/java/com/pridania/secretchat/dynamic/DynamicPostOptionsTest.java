package com.pridania.secretchat.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.dynamic.activity.DynamicPermissonActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicTextSendActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import server.State;

/** A post's pictures and who may see it, the second-friend stamp, the novice task, a question post and sharing a post, through the app's screens against the server stand-in. */
public class DynamicPostOptionsTest extends AppTestCase {

    private State.User signIn(String account) {
        State state = backend.state();
        State.User u = state.addUser(account, "secret1");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "test-device").token);
        return u;
    }

    private Activity editor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicTextSendActivity.class);
        return Robolectric.buildActivity(MetalkDynamicTextSendActivity.class, intent).setup().get();
    }

    private State.Moment postOf(State.User author, String text) {
        for (State.Moment m : backend.state().moments.values()) {
            if (author.id.equals(m.userId) && text.equals(m.content)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void publishAPostWithAPicture() throws Exception {
        final State.User me = signIn("moments_painter");
        Activity send = editor();
        ((EditText) send.findViewById(R.id.content)).setText("My watercolour");

        // the picture button opens the picker; its answer is one picture of the phone
        tapShown(send.findViewById(R.id.botton).findViewById(R.id.send_msg));
        ShadowActivity.IntentForResult picker = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(MeTalkSelectMediaActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "watercolour.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MeTalkMediaBundle picked = (MeTalkMediaBundle) picker.intent.getSerializableExtra("media_type");
        picked.paths.add(MeTalkMediaOperation.newImageOperation(photo.getPath(), true));
        shadowOf(send).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("media_type", picked));

        // the loading dialog's endless spinner: frames wait for the clock
        ShadowChoreographer.setPaused(true);
        send.findViewById(R.id.titleView).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the post on the server", 15000, () -> postOf(me, "My watercolour") != null);
        State.Moment m = postOf(me, "My watercolour");
        assertEquals(1, m.images.size());
        // the picture as uploaded, not the phone's path
        assertTrue(m.images.get(0), m.images.get(0).endsWith(".png") && !m.images.get(0).equals(photo.getPath()));
    }

    @Test
    public void aPostOnlyFriendsMaySee() throws Exception {
        final State.User me = signIn("moments_private");
        Activity send = editor();
        ((EditText) send.findViewById(R.id.content)).setText("For friends only");

        tapShown(send.findViewById(R.id.botton).findViewById(R.id.permission_ll));
        ShadowActivity.IntentForResult open = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(DynamicPermissonActivity.class.getName(), open.intent.getComponent().getClassName());
        Activity who = Robolectric.buildActivity(DynamicPermissonActivity.class, open.intent).setup().get();
        tapShown(who.findViewById(R.id.ll_friend));
        who.findViewById(R.id.topbar).findViewById(R.id.right_layout_textview).performClick();
        assertTrue(who.isFinishing());
        shadowOf(send).receiveResult(open.intent, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());

        send.findViewById(R.id.titleView).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the post on the server", 15000, () -> postOf(me, "For friends only") != null);
        assertEquals("1", postOf(me, "For friends only").props.get("showType"));
    }

    private static void type(Activity pad, String digits) {
        for (char c : digits.toCharArray()) {
            pad.findViewById(pad.getResources().getIdentifier("button_" + c, "id", pad.getPackageName())).performClick();
        }
    }

    @Test
    public void giveAStampToASecondFriendWithThePayPassword() throws Exception {
        final State.User me = signIn("moments_giver");
        me.props.put("stamps", "1");
        backend.state().walletOf(me.id).payPassword = com.pridania.secretchat.framework.helper.media.load.utils.StringHandler.md5("135790");
        State.User ann = backend.state().addUser("moments_ann", "secret1");
        ann.nickname = "Ann";
        final State.User carl = backend.state().addUser("moments_carl", "secret1");
        backend.state().befriend(me.id, ann.id);
        backend.state().befriend(ann.id, carl.id);

        // as the friend picker of a second-degree contact starts it
        com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel friend = new com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel();
        friend.setUserId(ann.id);
        friend.setNickName("Ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.pridania.secretchat.dynamic.activity.SecondFriendPasswordActivity.class);
        intent.putExtra("user", friend);
        intent.putExtra("secondId", carl.id);
        final Activity pad = Robolectric.buildActivity(com.pridania.secretchat.dynamic.activity.SecondFriendPasswordActivity.class, intent).setup().get();
        ShadowChoreographer.setPaused(true);

        // a wrong password: asked again, nothing given
        type(pad, "111111");
        waitFor("the refusal", 10000, () -> pad.getString(R.string.please_enter_again).equals(
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.state().groups.isEmpty());

        // the pay password: the stamp is given and the three of them share a group
        type(pad, "135790");
        waitFor("the group on the server", 10000, () -> !backend.state().groups.isEmpty());
        State.Group group = backend.state().groups.values().iterator().next();
        assertTrue(group.members.contains(me.id) && group.members.contains(ann.id) && group.members.contains(carl.id));
        assertEquals("0", me.props.get("stamps"));
    }

    /** The novice tasks as the moments tab's novice banner opens them, with the profile a login leaves in the local database. */
    private ActivityController<com.pridania.secretchat.dynamic.activity.NoviceTaskActivity> noviceTasks(State.User me) {
        com.pridania.secretchat.beans.contact.PersonInfoModel profile = new com.pridania.secretchat.beans.contact.PersonInfoModel();
        profile.userId = me.id;
        profile.nickName = "Novice";
        com.pridania.secretchat.metalkdb.ChatDatabaseDao.savePersonInfo(
                com.pridania.secretchat.metalkdb.UserDatabaseManager.getInstance().getWriteDatabase(), me.id, me.id, profile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.pridania.secretchat.dynamic.activity.NoviceTaskActivity.class);
        return Robolectric.buildActivity(com.pridania.secretchat.dynamic.activity.NoviceTaskActivity.class, intent).setup();
    }

    @Test
    public void noviceTaskHalfDoneClaimsTheFirstGift() throws Exception {
        final State.User me = signIn("moments_novice");
        State.User friend = backend.state().addUser("moments_mentor", "secret1");
        backend.state().befriend(me.id, friend.id);
        State.Moment m = new State.Moment();
        m.id = backend.state().newId();
        m.userId = me.id;
        m.content = "Hello world";
        m.time = backend.state().now();
        backend.state().moments.put(m.id, m);

        final Activity tasks = noviceTasks(me).get();
        final android.widget.TextView percent = (android.widget.TextView) tasks.findViewById(R.id.finish_percent_progress);
        waitFor("half of the tasks done", 10000, () -> percent.getText().toString().endsWith("50%"));
        android.app.Dialog gift = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        gift.findViewById(R.id.confirm_new_user_gift).performClick();
        waitFor("the gift claimed on the server", 10000, () -> "1".equals(me.props.get("novice.half")));
    }

    @Test
    public void askAQuestion() throws Exception {
        final State.User me = signIn("moments_asker");
        // as the moments tab's "ask" item starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.pridania.secretchat.dynamic.activity.MetalkDynamicQuestionActivity.class);
        final Activity ask = Robolectric.buildActivity(com.pridania.secretchat.dynamic.activity.MetalkDynamicQuestionActivity.class, intent).setup().get();

        // no title: refused
        ask.findViewById(R.id.titleView).findViewById(R.id.right_layout_textview).performClick();
        assertEquals(ask.getString(R.string.content_cannot_be_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!ask.isFinishing());

        ((EditText) ask.findViewById(R.id.eet_title)).setText("Where to eat in Tiong Bahru?");
        ((EditText) ask.findViewById(R.id.eet_content)).setText("Something local, not too pricey");
        ShadowChoreographer.setPaused(true);
        ask.findViewById(R.id.titleView).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the question on the server", 15000, () -> {
            for (State.Moment m : backend.state().moments.values()) {
                if (me.id.equals(m.userId) && "13".equals(m.props.get("type"))
                        && String.valueOf(m.props).contains("Where to eat in Tiong Bahru?")) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(ask.isFinishing());
    }

    private static View rowShowing(View view, String text) {
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.findViewById(R.id.tv_forword) != null && c.getParent() instanceof android.support.v7.widget.RecyclerView
                        && textIn(c, text)) {
                    return c;
                }
                View found = rowShowing(c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean textIn(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (textIn(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A public post, "A haiku about rain", of a new friend of mine on the server. */
    private State.Moment friendsPost(State.User me, String friendAccount) {
        State.User friend = backend.state().addUser(friendAccount, "secret1");
        backend.state().befriend(me.id, friend.id);
        State.Moment original = new State.Moment();
        original.id = backend.state().newId();
        original.userId = friend.id;
        original.content = "A haiku about rain";
        original.time = backend.state().now();
        original.props.put("type", "1");
        original.props.put("showType", "0");
        backend.state().moments.put(original.id, original);
        return original;
    }

    /** The share screen as the forward button of the post's row on the moments tab opens it. */
    private Activity shareScreen() throws Exception {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.pridania.secretchat.fragment.DynamicNewFragment tab = new com.pridania.secretchat.fragment.DynamicNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final View root = tab.getView();
        waitFor("the friend's post", 15000, () -> rowShowing(root, "A haiku about rain") != null);
        tapShown(rowShowing(root, "A haiku about rain").findViewById(R.id.tv_forword));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.pridania.secretchat.dynamic.activity.MetalkShareDynamicActivity.class.getName(), open.getComponent().getClassName());

        return Robolectric.buildActivity(com.pridania.secretchat.dynamic.activity.MetalkShareDynamicActivity.class, open).setup().get();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void shareAFriendsPost() throws Exception {
        final State.User me = signIn("moments_sharer");
        final State.Moment original = friendsPost(me, "moments_poet");
        Activity share = shareScreen();
        ((EditText) share.findViewById(R.id.content)).setText("Beautiful");
        ShadowChoreographer.setPaused(true);
        share.findViewById(R.id.titleView).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the share on the server", 15000, () -> {
            State.Moment m = postOf(me, "Beautiful");
            return m != null && original.id.equals(m.props.get("shareContent"));
        });
    }

    @Test
    public void noviceTaskLeftToPublishShowsNoLateGift() throws Exception {
        final State.User me = signIn("moments_novice_late");
        for (int i = 1; i <= 3; i++) {
            me.props.put("safeQuestion." + i + ".id", String.valueOf(i));
        }
        State.User friend = backend.state().addUser("moments_late_mentor", "secret1");
        ActivityController<com.pridania.secretchat.dynamic.activity.NoviceTaskActivity> screen = noviceTasks(me);
        final Activity tasks = screen.get();
        final android.widget.TextView percent = (android.widget.TextView) tasks.findViewById(R.id.finish_percent_progress);
        waitFor("a quarter of the tasks done", 10000, () -> percent.getText().toString().endsWith("25%"));
        final android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();

        // away from the app while the friend accepts; back, the user goes to publish before the tasks reload
        screen.pause().stop();
        backend.state().befriend(me.id, friend.id);
        screen.restart().resume();
        tasks.findViewById(R.id.task_third_to_set).performClick();
        assertTrue(tasks.isFinishing());
        waitFor("the reload answered", 10000, () -> {
            int asked = 0;
            for (String r : backend.requests()) {
                asked += r.contains("newUserBenefit/get") ? 1 : 0;
            }
            return asked == 2 && !loading.isShowing();
        });
        assertFalse("no gift on the closed screen", org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        screen.pause().stop().destroy();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void shareAFriendsPostWithFriendsOnly() throws Exception {
        final State.User me = signIn("moments_quiet_sharer");
        final State.Moment original = friendsPost(me, "moments_quiet_poet");
        Activity share = shareScreen();
        ((EditText) share.findViewById(R.id.content)).setText("Just for you");

        tapShown(share.findViewById(R.id.botton).findViewById(R.id.permission_ll));
        ShadowActivity.IntentForResult open = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(DynamicPermissonActivity.class.getName(), open.intent.getComponent().getClassName());
        Activity who = Robolectric.buildActivity(DynamicPermissonActivity.class, open.intent).setup().get();
        tapShown(who.findViewById(R.id.ll_friend));
        who.findViewById(R.id.topbar).findViewById(R.id.right_layout_textview).performClick();
        shadowOf(share).receiveResult(open.intent, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());

        ShadowChoreographer.setPaused(true);
        share.findViewById(R.id.titleView).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the share on the server", 15000, () -> postOf(me, "Just for you") != null);
        assertEquals(original.id, postOf(me, "Just for you").props.get("shareContent"));
        assertEquals("1", postOf(me, "Just for you").props.get("showType"));
    }
}
