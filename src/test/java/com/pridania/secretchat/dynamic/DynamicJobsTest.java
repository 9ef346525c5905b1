package com.pridania.secretchat.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicShangJinModel;
import com.pridania.secretchat.dynamic.activity.DynamicJuBaoActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinPayInfoActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicTextSendActivity;
import com.pridania.secretchat.fragment.DynamicNewFragment;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** The moments jobs, through the app's screens against the server stand-in (a tall screen, so a
 *  post shows below the feed's headers without scrolling). */
@Config(qualifiers = "w360dp-h1600dp")
public class DynamicJobsTest extends AppTestCase {

    /** A user with a session, stored in the app as a login stores it. */
    private State.User signIn(String account) {
        State state = backend.state();
        State.User u = state.addUser(account, "secret1");
        State.Session s = state.newSession(u.id, "test-device");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", s.token);
        return u;
    }

    private State.Moment post(State.User author, String text) {
        State state = backend.state();
        State.Moment m = new State.Moment();
        m.id = state.newId();
        m.userId = author.id;
        m.content = text;
        m.time = state.now();
        m.props.put("type", "1");
        m.props.put("showType", "0");
        state.moments.put(m.id, m);
        return m;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void momentsTabListsFriendsPostsFromTheServer() throws Exception {
        State.User me = signIn("moments_me");
        State.User friend = backend.state().addUser("moments_friend", "secret1");
        State.User stranger = backend.state().addUser("moments_stranger", "secret1");
        backend.state().befriend(me.id, friend.id);
        post(friend, "Sunny day at the lake");
        post(stranger, "A stranger's post");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicNewFragment tab = new DynamicNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        final View root = tab.getView();
        waitFor("the friend's post on the moments tab", 15000, () -> shows(root, "Sunny day at the lake"));
        assertTrue(!shows(root, "A stranger's post"));
    }

    @Test
    public void publishTextPostServerHoldsIt() throws Exception {
        final State.User me = signIn("moments_writer");
        // the moments tab's post button, then the send menu's text row
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicNewFragment tab = new DynamicNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tapShown(tab.getView().findViewById(R.id.top_right_button));
        tapMenuRow(host.getString(R.string.message_photo));
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MetalkDynamicTextSendActivity.class.getName(), intent.getComponent().getClassName());
        Activity send = Robolectric.buildActivity(MetalkDynamicTextSendActivity.class, intent).setup().get();

        ((EditText) send.findViewById(R.id.content)).setText("My first moment");
        send.findViewById(R.id.titleView).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the post on the server", 15000, () -> {
            for (State.Moment m : backend.state().moments.values()) {
                if (me.id.equals(m.userId) && "My first moment".equals(m.content)) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(send.isFinishing());
    }

    /** The moments tab of a signed-in user, in an activity, once the post of that text shows. */
    private View openTab(String text) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicNewFragment tab = new DynamicNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final View root = tab.getView();
        waitFor("the post on the moments tab", 15000, () -> shows(root, text));
        return root;
    }

    /** The row of the feed's list that shows the text. */
    private static View rowShowing(View root, String text) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void postDetailTakesAComment() throws Exception {
        State.User me = signIn("moments_reader");
        State.User friend = backend.state().addUser("moments_author", "secret1");
        backend.state().befriend(me.id, friend.id);
        final State.Moment m = post(friend, "Look at my garden");

        View root = openTab("Look at my garden");
        tapShown(rowShowing(root, "Look at my garden"));
        Intent open = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(MetalkDynamicDetailActivity.class.getName(), open.getComponent().getClassName());
        final Activity detail = Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
        final View screen = detail.getWindow().getDecorView();
        waitFor("the post's detail", 15000, () -> shows(screen, "Look at my garden"));

        tapShown(detail.findViewById(R.id.rl_edit_pinglun));
        View bar = detail.findViewById(R.id.botton);
        ((EditText) bar.findViewById(R.id.edit)).setText("Lovely roses");
        bar.findViewById(R.id.send_msg).performClick();
        waitFor("the comment on the server", 15000, () ->
                m.comments.size() == 1 && "Lovely roses".equals(m.comments.get(0).content));
        assertEquals(me.id, m.comments.get(0).userId);
        // the screen reloads its comments on the reply: let that end in this test, not the next
        final String count = detail.getString(R.string.comment_new) + " 1";
        waitFor("the comment counted on the post's detail", 15000, () -> shows(screen, count));
    }

    @Test
    public void reportAPost() throws Exception {
        State.User me = signIn("moments_reporter");
        State.User other = backend.state().addUser("moments_spammer", "secret1");
        backend.state().befriend(me.id, other.id);
        State.Moment m = post(other, "Buy cheap pills");
        // the post's more menu on the moments tab, its report row
        View root = openTab("Buy cheap pills");
        tapShown(rowShowing(root, "Buy cheap pills").findViewById(R.id.image_more));
        tapMenuRow(root.getContext().getString(R.string.report));
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicJuBaoActivity.class.getName(), intent.getComponent().getClassName());
        final Activity report = Robolectric.buildActivity(DynamicJuBaoActivity.class, intent).setup().get();
        final ListView reasons = (ListView) report.findViewById(R.id.listview);
        waitFor("the complaint reasons", 15000, () -> reasons.getChildCount() > 0);

        // no reason chosen: refused
        report.findViewById(R.id.topview).findViewById(R.id.right_layout_textview).performClick();
        assertEquals(report.getString(R.string.complaints_reasons), ShadowToast.getTextOfLatestToast());

        tapShown(reasons.getChildAt(0).findViewById(R.id.layout));
        report.findViewById(R.id.topview).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the report sent", 15000, report::isFinishing);
        assertEquals(report.getString(R.string.complain_success), ShadowToast.getTextOfLatestToast());
        Map<String, Map<String, String>> complaints = backend.state().table("profile.complaint", java.util.LinkedHashMap.class);
        assertEquals(1, complaints.size());
        Map<String, String> row = complaints.values().iterator().next();
        assertEquals(m.id, row.get("accordingId"));
        assertEquals(other.id, row.get("beenComplainedUser"));
        assertEquals(me.id, row.get("userId"));
    }

    @Test
    public void hideAFriendsPostFromItsMoreMenu() throws Exception {
        final State.User me = signIn("moments_hider");
        State.User friend = backend.state().addUser("moments_loud", "secret1");
        backend.state().befriend(me.id, friend.id);
        final State.Moment m = post(friend, "Too many selfies");

        View root = openTab("Too many selfies");
        tapShown(rowShowing(root, "Too many selfies").findViewById(R.id.image_more));
        tapMenuRow(root.getContext().getString(R.string.hide_status));
        waitFor("the post hidden on the server", 15000, () ->
                String.valueOf(backend.state().table("dynamic.hiddenPosts", java.util.LinkedHashMap.class).get(me.id)).contains(m.id));
    }

    @Test
    public void deleteOwnPostFromItsMoreMenu() throws Exception {
        State.User me = signIn("moments_regret");
        final State.Moment m = post(me, "Posted in haste");

        View root = openTab("Posted in haste");
        tapShown(rowShowing(root, "Posted in haste").findViewById(R.id.image_more));
        tapMenuRow(root.getContext().getString(R.string.delete));
        waitFor("the post gone from the server", 15000, () -> !backend.state().moments.containsKey(m.id));
    }

    /** A friend's post on sharing a new job, as the work screen (MetalkWorkAddActivity) sends it: type 7, the entry as JSON. */
    private State.Moment newJobPost(State.User author) {
        com.pridania.secretchat.beans.person.WorkModel work = new com.pridania.secretchat.beans.person.WorkModel();
        work._id = backend.state().newId();
        work.company = "Harbour Freight";
        work.profession = "Logistics";
        work.workDuty = "Dispatcher";
        work.location = "Penang";
        work.remarks = "";
        work.startTime = "2019.03";
        work.endTime = "2023.08";
        work.createTime = "";
        State.Moment m = post(author, new com.amazonaws.com.google.gson.Gson().toJson(work));
        m.props.put("type", "7");
        return m;
    }

    /** Taps the author's picture on the row, as a user does, and shows the card it opens. */
    private static View openCard(View row) {
        tapShown(row.findViewById(R.id.iv_user_icon));
        Intent open = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.pridania.secretchat.contact.activity.MetalkContactDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(com.pridania.secretchat.contact.activity.MetalkContactDetailActivity.class, open).setup().get().getWindow().getDecorView();
    }

    /** The text of the view of that id in the screen's first place that shows the text. */
    private static String textNear(View root, String shown, int id) {
        if (shows(root, shown) && root.findViewById(id) != null) {
            if (root instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) root;
                for (int i = 0; i < g.getChildCount(); i++) {
                    String inner = textNear(g.getChildAt(i), shown, id);
                    if (inner != null) {
                        return inner;
                    }
                }
            }
            return ((TextView) root.findViewById(id)).getText().toString();
        }
        return null;
    }

    @Test
    public void aFriendsNewJobShowsItsCompanyAndDutyOnTheMomentsTab() throws Exception {
        State.User me = signIn("moments_colleague");
        State.User friend = backend.state().addUser("moments_wendy", "secret1");
        friend.nickname = "Wendy";
        backend.state().befriend(me.id, friend.id);
        newJobPost(friend);

        String title = "Wendy" + RuntimeEnvironment.getApplication().getString(R.string.new_info);
        View row = rowShowing(openTab(title), title);
        assertEquals("Harbour Freight\nLogistics Dispatcher", ((TextView) row.findViewById(R.id.tv_change_info_work)).getText().toString());
        assertEquals("2019.03-2023.08", ((TextView) row.findViewById(R.id.tv_change_info_date)).getText().toString());
    }

    @Test
    public void aFriendsNewSchoolShowsOnTheirCard() throws Exception {
        State.User me = signIn("moments_card_student");
        State.User friend = backend.state().addUser("moments_sam_c", "secret1");
        friend.nickname = "Sam";
        backend.state().befriend(me.id, friend.id);
        // the post on sharing a new school, as the education screen (MetalkSetEduActivity) sends it
        com.pridania.secretchat.beans.person.EducationModel school = new com.pridania.secretchat.beans.person.EducationModel();
        school._id = backend.state().newId();
        school.educateName = "Penang Free School";
        school.subject = "Maths";
        school.achievement = "Diploma";
        school.startTime = "2010.09";
        school.endTime = "2014.06";
        school.type = "1";
        school.createTime = "";
        post(friend, new com.amazonaws.com.google.gson.Gson().toJson(school)).props.put("type", "7");

        // the friend's picture on the post opens their card, with their posts
        String title = "Sam" + RuntimeEnvironment.getApplication().getString(R.string.new_info);
        final View screen = openCard(rowShowing(openTab(title), title));
        waitFor("the post on the card", 15000, () -> textNear(screen, title, R.id.tv_change_info_work) != null);
        assertEquals("Penang Free School Maths Diploma", textNear(screen, title, R.id.tv_change_info_work));
        assertEquals("2010.09-2014.06", textNear(screen, title, R.id.tv_change_info_date));
    }

    @Test
    public void aFriendsSignatureExperienceQuestionAndShareShowOnTheirCard() throws Exception {
        State.User me = signIn("moments_card_browser");
        State.User friend = backend.state().addUser("moments_olga_c", "secret1");
        friend.nickname = "Olga";
        backend.state().befriend(me.id, friend.id);
        // the posts as the app sends them: a text post and its share, a new signature, an
        // experience and a question
        State.Moment text = post(friend, "Morning swim");
        State.Moment share = post(friend, "Shared it again");
        share.props.put("type", "9");
        share.props.put("shareContent", text.id);
        post(friend, "Always curious").props.put("type", "8");
        State.Moment exp = post(friend, "Three weeks on the island");
        exp.props.put("type", "4");
        exp.props.put("subject", "Island diary");
        State.Moment question = post(friend, "Which ferry is quickest?");
        question.props.put("type", "13");
        question.props.put("subject", "Ferry to the island");

        // the friend's picture on their post opens their card, with their posts
        final View screen = openCard(rowShowing(openTab("Morning swim"), "Morning swim"));
        waitFor("the posts on the card", 15000, () -> shows(screen, "Ferry to the island"));
        for (String shown : new String[]{"Shared it again", "Always curious", "Island diary", "Ferry to the island"}) {
            assertTrue(shown, shows(screen, shown));
        }
    }

    @Test
    public void aFriendsNewJobShowsOnTheirCard() throws Exception {
        State.User me = signIn("moments_card_reader");
        State.User friend = backend.state().addUser("moments_wendy_c", "secret1");
        friend.nickname = "Wendy";
        backend.state().befriend(me.id, friend.id);
        newJobPost(friend);

        // the friend's picture on the post opens their card, with their posts
        String title = "Wendy" + RuntimeEnvironment.getApplication().getString(R.string.new_info);
        final View screen = openCard(rowShowing(openTab(title), title));
        waitFor("the post on the card", 15000, () -> textNear(screen, title, R.id.tv_change_info_work) != null);
        assertEquals("Harbour Freight\nLogistics Dispatcher", textNear(screen, title, R.id.tv_change_info_work));
        assertEquals("2019.03-2023.08", textNear(screen, title, R.id.tv_change_info_date));
    }

    @Test
    public void aFriendsNewJobShowsInItsDetail() throws Exception {
        State.User me = signIn("moments_detail_reader");
        State.User friend = backend.state().addUser("moments_wendy_d", "secret1");
        friend.nickname = "Wendy";
        backend.state().befriend(me.id, friend.id);
        newJobPost(friend);

        String title = "Wendy" + RuntimeEnvironment.getApplication().getString(R.string.new_info);
        tapShown(rowShowing(openTab(title), title));
        Intent open = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MetalkDynamicDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
        final View screen = detail.getWindow().getDecorView();
        waitFor("the post's detail", 15000, () -> textNear(screen, title, R.id.tv_change_info_work) != null);
        assertEquals("Harbour Freight\nLogistics Dispatcher", textNear(screen, title, R.id.tv_change_info_work));
        assertEquals("2019.03-2023.08", textNear(screen, title, R.id.tv_change_info_date));
    }

    /** Taps the row of the popup menu the app showed last that shows the text, as a user sees it. */
    static void tapMenuRow(String text) {
        ListView menu = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (shows(menu.getChildAt(i), text)) {
                tapShown(menu.getChildAt(i).findViewById(R.id.rl_item));
                return;
            }
        }
        throw new AssertionError("no menu row shows " + text);
    }

    @Test
    public void rewardPaymentAnswersUnpaid() throws Exception {
        signIn("moments_hunter");
        // the reward post as the review screen hands it on: in yuan, 2 x 5 to join, 1 x 10 to finish
        DynamicShangJinModel model = new DynamicShangJinModel();
        model.setMoneyType("2");
        model.setSubject("Find me a flat");
        model.setTotalmoney("20");
        List<DynamicShangJinModel.MontyModel> money = new ArrayList<>();
        DynamicShangJinModel.MontyModel join = model.new MontyModel();
        join.setType("1");
        join.setMoney(5);
        join.setCount(2);
        DynamicShangJinModel.MontyModel finish = model.new MontyModel();
        finish.setType("2");
        finish.setMoney(10);
        finish.setCount(1);
        money.add(join);
        money.add(finish);
        model.setMoney(money);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicShangJinPayInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        final Activity pay = Robolectric.buildActivity(MetalkDynamicShangJinPayInfoActivity.class, intent).setup().get();

        tapShown(pay.findViewById(R.id.rl_alipay));
        tapShown(pay.findViewById(R.id.tv_dynamic_shangjin_payinfo));
        waitFor("the order on the server", 15000, () -> backend.state().table("shop.orders", java.util.LinkedHashMap.class).size() == 1);
        // the payment stand-in answers unpaid: the order stays unpaid and the screen stays open
        long until = System.currentTimeMillis() + 3000;
        waitFor("the payment's answer", 15000, () -> System.currentTimeMillis() > until);
        Object order = backend.state().table("shop.orders", java.util.LinkedHashMap.class).values().iterator().next();
        assertEquals(false, ((server.ShopEndpoints.Order) order).paid);
        assertTrue(!pay.isFinishing());
        for (Object r : backend.requests()) {
            assertTrue(!String.valueOf(r).contains("changeStatusAfterClientPay"));
        }
    }
}
