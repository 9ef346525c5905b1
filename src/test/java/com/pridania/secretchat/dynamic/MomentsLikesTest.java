package com.pridania.secretchat.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** Likes on a post's detail, its pictures full screen, the moments tab's load more and the mutual friend picker of a
 *  second-degree post, through the app's screens against the server stand-in. */
public class MomentsLikesTest extends AppTestCase {

    @Test
    public void likeAFriendsPostAndTakeItBack() throws Exception {
        State state = backend.state();
        final State.User me = state.addUser("moments_liker", "secret1");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", state.newSession(me.id, "test-device").token);
        State.User friend = state.addUser("moments_liked", "secret1");
        state.befriend(me.id, friend.id);
        final State.Moment m = new State.Moment();
        m.id = state.newId();
        m.userId = friend.id;
        m.content = "My new bike";
        m.time = state.now();
        m.props.put("type", "1");
        m.props.put("showType", "0");
        state.moments.put(m.id, m);

        // the post's detail, as a row of the moments tab opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicDetailActivity.class);
        open.putExtra("type", "1");
        open.putExtra("dynamicId", m.id);
        final Activity detail = Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
        final TextView likes = (TextView) detail.findViewById(R.id.tv_like);
        final String none = detail.getString(R.string.like) + " 0";
        waitFor("the post's detail", 15000, () -> none.equals(likes.getText().toString()));

        // like: the server counts it, the screen shows one like
        tapShown(detail.findViewById(R.id.rl_edit_like));
        final String one = detail.getString(R.string.like) + " 1";
        waitFor("one like on the screen", 15000, () -> one.equals(likes.getText().toString()));
        assertTrue(m.likes.contains(me.id));
        assertTrue(detail.findViewById(R.id.rl_edit_like).isSelected());

        // a second tap takes it back
        tapShown(detail.findViewById(R.id.rl_edit_like));
        waitFor("no like on the screen", 15000, () -> none.equals(likes.getText().toString()));
        assertEquals(0, m.likes.size());
    }

    @Test
    public void theMomentsTabLoadsOlderPostsAtTheEndOfTheList() throws Exception {
        State state = backend.state();
        State.User me = state.addUser("moments_scroller", "secret1");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", state.newSession(me.id, "test-device").token);
        State.User friend = state.addUser("moments_poster", "secret1");
        state.befriend(me.id, friend.id);
        // twelve posts, one a minute: a page of the feed holds ten
        long now = state.now();
        for (int i = 1; i <= 12; i++) {
            State.Moment m = new State.Moment();
            m.id = state.newId();
            m.userId = friend.id;
            m.content = "Post number " + i;
            m.time = now - i * 60000L;
            m.props.put("type", "1");
            m.props.put("showType", "0");
            state.moments.put(m.id, m);
        }

        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.pridania.secretchat.fragment.DynamicNewFragment tab = new com.pridania.secretchat.fragment.DynamicNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final android.support.v7.widget.RecyclerView list =
                (android.support.v7.widget.RecyclerView) tab.getView().findViewById(R.id.listview);
        final int firstPage = 10;
        waitFor("the first page", 15000, () -> list.getAdapter() != null && posts(list) == firstPage);

        // the user scrolls to the end of the list: the next page comes in
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the older posts", 15000, () -> posts(list) == 12);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the oldest post on the screen", 5000, () -> shows(list, "Post number 12"));
    }

    /** The posts the feed's list holds (its adapter's items less headers and footer). */
    private static int posts(android.support.v7.widget.RecyclerView list) {
        return ((com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter) list.getAdapter())
                .getInnerAdapter().getItemCount();
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPostsPictureOpensFullScreen() throws Exception {
        State state = backend.state();
        State.User me = state.addUser("moments_viewer", "secret1");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", state.newSession(me.id, "test-device").token);
        State.User friend = state.addUser("moments_photographer", "secret1");
        state.befriend(me.id, friend.id);
        State.Moment m = new State.Moment();
        m.id = state.newId();
        m.userId = friend.id;
        m.content = "Two sunsets";
        m.time = state.now();
        m.props.put("type", "2");
        m.props.put("showType", "0");
        for (String name : new String[]{"sunset1.png", "sunset2.png"}) {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            m.images.add(state.storeFile(name, "image/png", png.toByteArray(), friend.id).url(backend.backend().url()));
        }
        state.moments.put(m.id, m);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicDetailActivity.class);
        open.putExtra("type", "2");
        open.putExtra("dynamicId", m.id);
        final Activity detail = Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
        waitFor("the post's two pictures", 15000, () -> detail.findViewById(R.id.dynamic_image2layout_2) != null);
        detail.findViewById(R.id.dynamic_image2layout_2).performClick();
        Intent show = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(com.pridania.secretchat.dynamic.activity.ShowImagesActivity.class.getName(), show.getComponent().getClassName());

        Activity viewer = Robolectric.buildActivity(com.pridania.secretchat.dynamic.activity.ShowImagesActivity.class, show).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.topView).findViewById(R.id.middle_layout_textview)).getText().toString());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.mViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aMutualFriendLeadsToASecondDegreeAuthorOnceAStampIsThere() throws Exception {
        State state = backend.state();
        State.User me = state.addUser("moments_reacher", "secret1");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", state.newSession(me.id, "test-device").token);
        state.walletOf(me.id).payPassword = com.pridania.secretchat.framework.helper.media.load.utils.StringHandler.md5("135790");
        State.User ann = state.addUser("moments_mutual", "secret1");
        ann.nickname = "Ann";
        State.User carl = state.addUser("moments_second", "secret1");
        state.befriend(me.id, ann.id);
        state.befriend(ann.id, carl.id);

        // as a second-degree post's detail opens it: the mutual friends, and the post's author
        com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel mutual = new com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel();
        mutual.setUserId(ann.id);
        mutual.setNickName("Ann");
        java.util.ArrayList<com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel> mutuals = new java.util.ArrayList<>();
        mutuals.add(mutual);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.pridania.secretchat.dynamic.activity.CommentSelectFriendActivity.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("model", mutuals);
        intent.putExtra("secondId", carl.id);
        intent.putExtras(bundle);
        final Activity pick = Robolectric.buildActivity(com.pridania.secretchat.dynamic.activity.CommentSelectFriendActivity.class, intent).setup().get();
        final android.widget.ListView list = (android.widget.ListView) pick.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        // no stamp: the user is told so
        list.performItemClick(null, 0, 0);
        waitFor("the stamp notice", 15000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(pick.getString(R.string.insufficient_stamp_balance), ((TextView) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(R.id.content)).getText().toString());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // with a stamp: on to the pay password, to give it through ann
        me.props.put("stamps", "1");
        list.performItemClick(null, 0, 0);
        waitFor("the pay password screen", 15000, pick::isFinishing);
        Intent next = org.robolectric.Shadows.shadowOf(pick).getNextStartedActivity();
        assertEquals(com.pridania.secretchat.dynamic.activity.SecondFriendPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(carl.id, next.getStringExtra("secondId"));
        assertEquals(ann.id, ((com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel) next.getSerializableExtra("user")).getUserId());
    }
}
