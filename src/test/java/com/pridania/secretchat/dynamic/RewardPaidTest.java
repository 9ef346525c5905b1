package com.pridania.secretchat.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.dynamic.DynamicShangJinModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicOutMoneyConfirmActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicSJFeedBackActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicSJRecommendActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinOutActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinOutFinishActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicSetFinishMoneyActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicSetJoinMoneyActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicSetMoneyConfirmActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinPayInfoActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinSendActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangjinReViewActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicWriteSJRecommendActivity;
import com.pridania.secretchat.dynamic.activity.ShangJinAllFeedbackActivity;
import com.pridania.secretchat.dynamic.activity.ShareShangSelectFriend;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.ShopEndpoints;
import server.State;

/** The reward (shangjin) post past "unpaid": the test approves the payment, the post goes up. */
public class RewardPaidTest extends AppTestCase {

    private State.User signIn(String account) {
        State state = backend.state();
        State.User u = state.addUser(account, "secret1");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "test-device").token);
        return u;
    }

    private State.Moment rewardPostOf(State.User author) {
        for (State.Moment m : backend.state().moments.values()) {
            if (author.id.equals(m.userId) && "11".equals(m.props.get("type"))) {
                return m;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aPaidRewardPostGoesUp() throws Exception {
        final State.User me = signIn("moments_paying_hunter");
        // the reward post as the review screen hands it on: in yuan, 2 x 5 to join, 1 x 10 to finish
        DynamicShangJinModel model = new DynamicShangJinModel();
        model.setMoneyType("2");
        model.setSubject("Find me a flat");
        model.setContent("Two rooms near the river");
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

        // the test approves the payment: the order is paid and the post goes up with its rewards
        PayTask.approveNextPaymentForTest();
        tapShown(pay.findViewById(R.id.rl_alipay));
        tapShown(pay.findViewById(R.id.tv_dynamic_shangjin_payinfo));
        waitFor("the payment screen closed", 15000, pay::isFinishing);
        Map<String, ShopEndpoints.Order> orders = backend.state().table("shop.orders", LinkedHashMap.class);
        assertEquals(1, orders.size());
        ShopEndpoints.Order order = orders.values().iterator().next();
        assertTrue(order.paid);
        assertEquals(20.0, order.money, 0.001);
        State.Moment post = rewardPostOf(me);
        assertEquals("Find me a flat", post.props.get("subject"));
        assertEquals("Two rooms near the river", post.content);
        assertTrue(post.props.get("money"), post.props.get("money").contains("\"count\":2"));
        // the user is told and taken back to the main screen
        assertEquals(pay.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals(MetalkMainActivity.class.getName(), back.getComponent().getClassName());
    }

    /** A friend's reward post on the server: in yuan, 2 x 5 to join, 1 x 10 to finish, three days left. */
    private State.Moment rewardPost(State.User author, String subject) {
        State state = backend.state();
        State.Moment m = new State.Moment();
        m.id = state.newId();
        m.userId = author.id;
        m.content = "Ask around, please";
        m.time = state.now();
        m.props.put("type", "11");
        m.props.put("showType", "0");
        m.props.put("subject", subject);
        m.props.put("moneyType", "2");
        m.props.put("totalmoney", "20");
        m.props.put("money", "[{\"type\":\"1\",\"money\":5,\"count\":2},{\"type\":\"2\",\"money\":10,\"count\":1}]");
        m.props.put("endTime", String.valueOf(state.now() + 3 * 86400000L));
        state.moments.put(m.id, m);
        return m;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void recommendAFriendForAFriendsReward() throws Exception {
        final State.User me = signIn("moments_recommender");
        State.User boss = backend.state().addUser("moments_boss", "secret1");
        boss.nickname = "Boss";
        final State.User carl = backend.state().addUser("moments_carl_r", "secret1");
        carl.nickname = "Carl";
        backend.state().befriend(me.id, boss.id);
        backend.state().befriend(me.id, carl.id);
        // carl as the contact sync leaves him in the phone's friend list
        com.pridania.secretchat.metalkdb.ChatDatabaseDao.insertFriend(
                com.pridania.secretchat.metalkdb.UserDatabaseManager.getInstance().getWriteDatabase(),
                me.id, carl.id, "Carl", "", "carl", "1", "", "", "0", "0");
        final State.Moment post = rewardPost(boss, "Who fixes old radios?");

        // the post's detail, as a row of the moments tab opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicDetailActivity.class);
        open.putExtra("type", "11");
        open.putExtra("dynamicId", post.id);
        final Activity detail = Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
        waitFor("the reward's recommend button", 15000, () -> detail.findViewById(R.id.tv_dynamic_shangjin_tuijian) != null);
        assertEquals(detail.getString(R.string.recommend_to_friends),
                ((TextView) detail.findViewById(R.id.tv_dynamic_shangjin_tuijian)).getText().toString());
        tapShown(detail.findViewById(R.id.tv_dynamic_shangjin_tuijian));
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicSJRecommendActivity.class.getName(), pick.intent.getComponent().getClassName());

        // the friends boss doesn't know: carl
        final Activity friends = Robolectric.buildActivity(MetalkDynamicSJRecommendActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) friends.findViewById(R.id.multiple_contacts_listview);
        waitFor("carl among the friends to recommend", 15000, () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult write = shadowOf(friends).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicWriteSJRecommendActivity.class.getName(), write.intent.getComponent().getClassName());

        final Activity reason = Robolectric.buildActivity(MetalkDynamicWriteSJRecommendActivity.class, write.intent).setup().get();
        // no reason: refused
        reason.findViewById(R.id.topview).findViewById(R.id.right_layout_textview).performClick();
        assertEquals(reason.getString(R.string.please_enter_the_recommendation_reasons), ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_invited_reason)).setText("Carl repairs radios every weekend");
        reason.findViewById(R.id.topview).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the recommendation sent", 15000, reason::isFinishing);
        Map<String, Map<String, String>> hunters = backend.state().table("dynamic.moneyHunters", LinkedHashMap.class);
        assertEquals(1, hunters.size());
        Map<String, String> h = hunters.values().iterator().next();
        assertEquals(post.id, h.get("dynamicId"));
        assertEquals(me.id, h.get("inviterId"));
        assertEquals(carl.id, h.get("inviteeId"));
        assertEquals("Carl repairs radios every weekend", h.get("reason"));
        assertEquals("1", post.props.get("inviteNum"));
        State.Group group = backend.state().groups.get(h.get("groupId"));
        assertTrue(group.members.contains(boss.id) && group.members.contains(me.id) && group.members.contains(carl.id));

        // back on the friend list: the three of them meet in the group chat
        shadowOf(friends).receiveResult(write.intent, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
    }

    private static void typeOnPad(android.app.Dialog pad, String digits) {
        String[] names = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
        for (char c : digits.toCharArray()) {
            pad.findViewById(pad.getContext().getResources().getIdentifier("button_" + names[c - '0'], "id",
                    pad.getContext().getPackageName())).performClick();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theAuthorReadsTheFeedbackAndPaysTheJoiningReward() throws Exception {
        final State.User boss = signIn("moments_payer");
        backend.state().walletOf(boss.id).payPassword =
                com.pridania.secretchat.framework.helper.media.load.utils.StringHandler.md5("135790");
        final State.User ann = backend.state().addUser("moments_ann_p", "secret1");
        ann.nickname = "Ann";
        State.User carl = backend.state().addUser("moments_carl_p", "secret1");
        carl.nickname = "Carl";
        final State.Moment post = rewardPost(boss, "Who tunes pianos?");
        // ann has recommended carl, as her recommendation leaves it on the server
        post.props.put("inviteNum", "1");
        final Map<String, String> h = recommendation(post, ann, carl, false);

        // the author's own post: its feedback
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicDetailActivity.class);
        open.putExtra("type", "11");
        open.putExtra("dynamicId", post.id);
        final Activity detail = Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
        waitFor("the feedback button", 15000, () -> detail.findViewById(R.id.tv_dynamic_shangjin_tuijian) != null);
        TextView feedbackButton = (TextView) detail.findViewById(R.id.tv_dynamic_shangjin_tuijian);
        assertEquals(detail.getString(R.string.view_the_feedback, "1"), feedbackButton.getText().toString());
        feedbackButton.performClick();
        Intent feedbackIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MetalkDynamicSJFeedBackActivity.class.getName(), feedbackIntent.getComponent().getClassName());
        final Activity feedback = Robolectric.buildActivity(MetalkDynamicSJFeedBackActivity.class, feedbackIntent).setup().get();
        final ListView recommendations = (ListView) feedback.findViewById(R.id.shagnjin_listview);
        waitFor("ann's recommendation, ready to pay", 15000, () -> recommendations.getAdapter().getCount() == 1
                && feedback.findViewById(R.id.ll_send_shangjin).isEnabled());

        // send the reward: ann's recommendation for joining
        tapShown(feedback.findViewById(R.id.ll_send_shangjin));
        ShadowActivity.IntentForResult outIntent = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicShangJinOutActivity.class.getName(), outIntent.intent.getComponent().getClassName());
        final Activity out = Robolectric.buildActivity(MetalkDynamicShangJinOutActivity.class, outIntent.intent).setup().get();
        final ListView joiners = (ListView) out.findViewById(R.id.out_shagnjin_listview);
        waitFor("the recommendation to choose", 15000, () -> joiners.getChildCount() > joiners.getHeaderViewsCount());
        assertEquals(out.getString(R.string.remaining_count, "2"), ((TextView) out.findViewById(R.id.head_summary)).getText().toString());
        tapShown(joiners.getChildAt(joiners.getHeaderViewsCount()).findViewById(R.id.layout));
        assertEquals("1", ((TextView) out.findViewById(R.id.tv_select_preson)).getText().toString());
        tapShown(out.findViewById(R.id.tv_next));
        ShadowActivity.IntentForResult confirmIntent = shadowOf(out).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicOutMoneyConfirmActivity.class.getName(), confirmIntent.intent.getComponent().getClassName());

        // confirm with the pay password: the server pays ann one joining share, 5 yuan
        final Activity confirm = Robolectric.buildActivity(MetalkDynamicOutMoneyConfirmActivity.class, confirmIntent.intent).setup().get();
        assertEquals("5.0", ((TextView) confirm.findViewById(R.id.tv_confirm_money)).getText().toString());
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        tapShown(confirm.findViewById(R.id.tv_confirm_out));
        waitFor("the pay password pad", 15000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        typeOnPad(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "135790");
        waitFor("the reward paid", 15000, confirm::isFinishing);
        assertEquals("1", h.get("isGivePartake"));
        assertEquals("0", h.get("isGiveComplete"));
        assertEquals(500L, backend.state().walletOf(ann.id + "#rmb").balance);
        assertEquals(confirm.getString(R.string.send_reward_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writeARewardPostSetItsRewardsAndReviewIt() throws Exception {
        State.User me = signIn("moments_reward_writer");
        // the profile a login leaves in the local database, which the preview shows
        com.pridania.secretchat.beans.contact.PersonInfoModel profile = new com.pridania.secretchat.beans.contact.PersonInfoModel();
        profile.userId = me.id;
        profile.nickName = "Hunter Hana";
        com.pridania.secretchat.metalkdb.ChatDatabaseDao.savePersonInfo(
                com.pridania.secretchat.metalkdb.UserDatabaseManager.getInstance().getWriteDatabase(), me.id, me.id, profile);

        // as the moments tab's "reward" item starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicShangJinSendActivity.class);
        final Activity send = Robolectric.buildActivity(MetalkDynamicShangJinSendActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.et_title)).setText("Find me a flat");
        ((EditText) send.findViewById(R.id.et_content)).setText("Two rooms near the river");

        // the rewards: 5 yuan to each of 2 who join, then 10 yuan to the one who finishes
        tapShown(send.findViewById(R.id.rl_money));
        ShadowActivity.IntentForResult joinIntent = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicSetJoinMoneyActivity.class.getName(), joinIntent.intent.getComponent().getClassName());
        Activity join = Robolectric.buildActivity(MetalkDynamicSetJoinMoneyActivity.class, joinIntent.intent).setup().get();
        ((EditText) join.findViewById(R.id.et_set_money)).setText("5");
        ((EditText) join.findViewById(R.id.et_set_money_copies)).setText("2");
        tapShown(join.findViewById(R.id.tv_dynamic_shangjin_next));
        ShadowActivity.IntentForResult finishIntent = shadowOf(join).getNextStartedActivityForResult();
        Activity finish = Robolectric.buildActivity(MetalkDynamicSetFinishMoneyActivity.class, finishIntent.intent).setup().get();
        ((EditText) finish.findViewById(R.id.et_set_money)).setText("10");
        ((EditText) finish.findViewById(R.id.et_set_money_copies)).setText("1");
        tapShown(finish.findViewById(R.id.tv_dynamic_shangjin_next));
        ShadowActivity.IntentForResult confirmIntent = shadowOf(finish).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicSetMoneyConfirmActivity.class.getName(), confirmIntent.intent.getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(MetalkDynamicSetMoneyConfirmActivity.class, confirmIntent.intent).setup().get();
        assertEquals("20.00", ((TextView) confirm.findViewById(R.id.tv_confirm_money)).getText().toString());
        tapShown(confirm.findViewById(R.id.tv_dynamic_shangjin_confirm));
        // each screen hands its answer back to the one that opened it
        shadowOf(finish).receiveResult(confirmIntent.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        shadowOf(join).receiveResult(finishIntent.intent, shadowOf(finish).getResultCode(), shadowOf(finish).getResultIntent());
        shadowOf(send).receiveResult(joinIntent.intent, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
        assertEquals("￥20.00", ((TextView) send.findViewById(R.id.tv_set_money)).getText().toString());

        // the end date: the picker's day
        tapShown(send.findViewById(R.id.ll_set_endtime));
        android.widget.PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.btnSubmit).performClick();
        assertTrue(((TextView) send.findViewById(R.id.tv_set_endtime)).getText().length() > 0);

        // next: the preview, then post, which goes on to the payment
        send.findViewById(R.id.topview).findViewById(R.id.right_layout_textview).performClick();
        ShadowActivity.IntentForResult reviewIntent = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicShangjinReViewActivity.class.getName(), reviewIntent.intent.getComponent().getClassName());
        final Activity review = Robolectric.buildActivity(MetalkDynamicShangjinReViewActivity.class, reviewIntent.intent).setup().get();
        assertEquals("Hunter Hana", ((TextView) review.findViewById(R.id.iv_user_name)).getText().toString());
        assertEquals("Find me a flat", ((TextView) review.findViewById(R.id.tv_shangjin_title)).getText().toString());
        assertEquals("Two rooms near the river", ((TextView) review.findViewById(R.id.tv_dynamic_shangjin_content)).getText().toString());
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        review.findViewById(R.id.topview).findViewById(R.id.right_layout_textview).performClick();
        Intent payIntent = shadowOf(review).getNextStartedActivity();
        assertEquals(MetalkDynamicShangJinPayInfoActivity.class.getName(), payIntent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(MetalkDynamicShangJinPayInfoActivity.class, payIntent).setup().get();
        assertEquals("20.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("￥10.00", ((TextView) pay.findViewById(R.id.tv_total_join_money)).getText().toString());
        assertEquals("￥10.00", ((TextView) pay.findViewById(R.id.tv_finish_total_money)).getText().toString());
    }

    @Test
    public void aRewardPostWhoseVideoStillFailedToGoUpTakesItsStillOnTheNextTry() throws Exception {
        signIn("moments_video_hunter");
        VideoMomentTest.phoneVideo();
        // the phone's decoder gives its first frame too, which the reward screen keeps as the still
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(VideoMomentTest.PhoneVideos.video, 1,
                android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicShangJinSendActivity.class);
        final Activity send = Robolectric.buildActivity(MetalkDynamicShangJinSendActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.et_title)).setText("Film my shop");
        ((EditText) send.findViewById(R.id.et_content)).setText("Like the one attached");

        // a video from the phone, from the picker the video button opens
        tapShown(send.findViewById(R.id.rl_send_video));
        ShadowActivity.IntentForResult videoIntent = shadowOf(send).getNextStartedActivityForResult();
        Activity picker = VideoMomentTest.pickThePhonesVideo(videoIntent.intent);
        shadowOf(send).receiveResult(videoIntent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the rewards: 5 yuan to each of 2 who join, then 10 yuan to the one who finishes
        tapShown(send.findViewById(R.id.rl_money));
        ShadowActivity.IntentForResult joinIntent = shadowOf(send).getNextStartedActivityForResult();
        Activity join = Robolectric.buildActivity(MetalkDynamicSetJoinMoneyActivity.class, joinIntent.intent).setup().get();
        ((EditText) join.findViewById(R.id.et_set_money)).setText("5");
        ((EditText) join.findViewById(R.id.et_set_money_copies)).setText("2");
        tapShown(join.findViewById(R.id.tv_dynamic_shangjin_next));
        ShadowActivity.IntentForResult finishIntent = shadowOf(join).getNextStartedActivityForResult();
        Activity finish = Robolectric.buildActivity(MetalkDynamicSetFinishMoneyActivity.class, finishIntent.intent).setup().get();
        ((EditText) finish.findViewById(R.id.et_set_money)).setText("10");
        ((EditText) finish.findViewById(R.id.et_set_money_copies)).setText("1");
        tapShown(finish.findViewById(R.id.tv_dynamic_shangjin_next));
        ShadowActivity.IntentForResult confirmIntent = shadowOf(finish).getNextStartedActivityForResult();
        Activity confirm = Robolectric.buildActivity(MetalkDynamicSetMoneyConfirmActivity.class, confirmIntent.intent).setup().get();
        tapShown(confirm.findViewById(R.id.tv_dynamic_shangjin_confirm));
        shadowOf(finish).receiveResult(confirmIntent.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        shadowOf(join).receiveResult(finishIntent.intent, shadowOf(finish).getResultCode(), shadowOf(finish).getResultIntent());
        shadowOf(send).receiveResult(joinIntent.intent, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
        tapShown(send.findViewById(R.id.ll_set_endtime));
        android.widget.PopupWindow endPicker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        endPicker.getContentView().findViewById(R.id.btnSubmit).performClick();

        // the preview; post: the video goes up, then the network drops before its still does
        send.findViewById(R.id.topview).findViewById(R.id.right_layout_textview).performClick();
        ShadowActivity.IntentForResult reviewIntent = shadowOf(send).getNextStartedActivityForResult();
        final Activity review = Robolectric.buildActivity(MetalkDynamicShangjinReViewActivity.class, reviewIntent.intent).setup().get();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        while (shadowOf(review).getNextStartedActivity() != null) {
            // the screens started so far are done with
        }
        final Map<?, ?> stored = backend.state().table("objects", LinkedHashMap.class);
        String server = System.getProperty("secretchat.server");
        try {
            review.findViewById(R.id.topview).findViewById(R.id.right_layout_textview).performClick();
            waitFor("the video on the server", 15000, () -> stored.size() == 1);
            System.setProperty("secretchat.server", "http://127.0.0.1:1/");
            waitFor("the upload failed", 15000, () -> review.getString(R.string.conect_fail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("secretchat.server", server);
        }
        assertEquals(null, shadowOf(review).peekNextStartedActivity());

        // back online, post again: the payment gets the still as uploaded, not the phone's file
        review.findViewById(R.id.topview).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the payment screen", 15000, () -> shadowOf(review).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(review).getNextStartedActivity();
        assertEquals(MetalkDynamicShangJinPayInfoActivity.class.getName(), payIntent.getComponent().getClassName());
        DynamicShangJinModel model = (DynamicShangJinModel) payIntent.getSerializableExtra("model");
        assertTrue(model.getVideo(), model.getVideo().startsWith("http"));
        assertTrue(model.getImages(), model.getImages().startsWith(server));
    }

    /** A recommendation for the post as the server keeps it (moneyHunter/invite); joined: its joining share already paid. */
    @SuppressWarnings("unchecked")
    private Map<String, String> recommendation(State.Moment post, State.User inviter, State.User invitee, boolean joined) {
        Map<String, String> h = new LinkedHashMap<String, String>();
        h.put("id", backend.state().newId());
        h.put("dynamicId", post.id);
        h.put("inviterId", inviter.id);
        h.put("inviteeId", invitee.id);
        h.put("reason", invitee.nickname + " is the one");
        h.put("isGivePartake", joined ? "1" : "0");
        h.put("isGiveComplete", "0");
        h.put("date", String.valueOf(backend.state().now()));
        h.put("groupId", "");
        backend.state().table("dynamic.moneyHunters", LinkedHashMap.class).put(h.get("id"), h);
        return h;
    }

    /** The author's feedback screen of the post, opened from the post's detail, once it may pay. */
    private Activity feedbackOf(State.Moment post) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicDetailActivity.class);
        open.putExtra("type", "11");
        open.putExtra("dynamicId", post.id);
        final Activity detail = Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
        waitFor("the feedback button", 15000, () -> detail.findViewById(R.id.tv_dynamic_shangjin_tuijian) != null);
        tapShown(detail.findViewById(R.id.tv_dynamic_shangjin_tuijian));
        Intent feedbackIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MetalkDynamicSJFeedBackActivity.class.getName(), feedbackIntent.getComponent().getClassName());
        final Activity feedback = Robolectric.buildActivity(MetalkDynamicSJFeedBackActivity.class, feedbackIntent).setup().get();
        waitFor("the feedback, ready to pay", 15000, () -> feedback.findViewById(R.id.ll_send_shangjin).isEnabled()
                && ((ListView) feedback.findViewById(R.id.shagnjin_listview)).getAdapter().getCount() > 0);
        return feedback;
    }

    @Test
    public void aFinishingRewardTypedFromItsDecimalPointShowsItsTotal() throws Exception {
        signIn("moments_point_typer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicShangJinSendActivity.class);
        Activity send = Robolectric.buildActivity(MetalkDynamicShangJinSendActivity.class, intent).setup().get();
        tapShown(send.findViewById(R.id.rl_money));
        ShadowActivity.IntentForResult joinIntent = shadowOf(send).getNextStartedActivityForResult();
        Activity join = Robolectric.buildActivity(MetalkDynamicSetJoinMoneyActivity.class, joinIntent.intent).setup().get();
        ((EditText) join.findViewById(R.id.et_set_money)).setText("5");
        ((EditText) join.findViewById(R.id.et_set_money_copies)).setText("2");
        tapShown(join.findViewById(R.id.tv_dynamic_shangjin_next));
        ShadowActivity.IntentForResult finishIntent = shadowOf(join).getNextStartedActivityForResult();
        Activity finish = Robolectric.buildActivity(MetalkDynamicSetFinishMoneyActivity.class, finishIntent.intent).setup().get();
        // 3 copies, then the amount ".5" typed key by key
        ((EditText) finish.findViewById(R.id.et_set_money_copies)).setText("3");
        ((EditText) finish.findViewById(R.id.et_set_money)).setText(".");
        ((EditText) finish.findViewById(R.id.et_set_money)).append("5");
        assertEquals("1.50", ((TextView) finish.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void theAuthorPaysTheFinishingRewardToOneWhoJoined() throws Exception {
        final State.User boss = signIn("moments_finisher");
        backend.state().walletOf(boss.id).payPassword =
                com.pridania.secretchat.framework.helper.media.load.utils.StringHandler.md5("135790");
        State.User ann = backend.state().addUser("moments_ann_f", "secret1");
        ann.nickname = "Ann";
        State.User carl = backend.state().addUser("moments_carl_f", "secret1");
        carl.nickname = "Carl";
        State.Moment post = rewardPost(boss, "Who paints fences?");
        post.props.put("inviteNum", "1");
        // carl, recommended by ann, has joined (its share paid): what is left is finishing
        final Map<String, String> h = recommendation(post, ann, carl, true);

        Activity feedback = feedbackOf(post);
        tapShown(feedback.findViewById(R.id.ll_send_shangjin));
        ShadowActivity.IntentForResult outIntent = shadowOf(feedback).getNextStartedActivityForResult();
        final Activity out = Robolectric.buildActivity(MetalkDynamicShangJinOutActivity.class, outIntent.intent).setup().get();
        // no one left to join: straight on to the finishing reward
        waitFor("the finishing step", 15000, () -> shadowOf(out).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult finishIntent = shadowOf(out).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicShangJinOutFinishActivity.class.getName(), finishIntent.intent.getComponent().getClassName());
        final Activity finish = Robolectric.buildActivity(MetalkDynamicShangJinOutFinishActivity.class, finishIntent.intent).setup().get();
        final ListView finishers = (ListView) finish.findViewById(R.id.out_shagnjin_listview);
        waitFor("carl to choose", 15000, () -> finishers.getChildCount() > finishers.getHeaderViewsCount());
        assertEquals(finish.getString(R.string.remaining_count, "1"), ((TextView) finish.findViewById(R.id.head_summary)).getText().toString());
        tapShown(finishers.getChildAt(finishers.getHeaderViewsCount()).findViewById(R.id.layout));
        tapShown(finish.findViewById(R.id.tv_next));
        ShadowActivity.IntentForResult confirmIntent = shadowOf(finish).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicOutMoneyConfirmActivity.class.getName(), confirmIntent.intent.getComponent().getClassName());

        final Activity confirm = Robolectric.buildActivity(MetalkDynamicOutMoneyConfirmActivity.class, confirmIntent.intent).setup().get();
        assertEquals("10.0", ((TextView) confirm.findViewById(R.id.tv_confirm_money)).getText().toString());
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        tapShown(confirm.findViewById(R.id.tv_confirm_out));
        waitFor("the pay password pad", 15000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        typeOnPad(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "135790");
        waitFor("the reward paid", 15000, confirm::isFinishing);
        assertEquals("1", h.get("isGiveComplete"));
        assertEquals(1000L, backend.state().walletOf(ann.id + "#rmb").balance);
    }

    @Test
    public void shareAFriendsRewardPostWithAnotherFriend() throws Exception {
        final State.User me = signIn("moments_reward_sharer");
        State.User boss = backend.state().addUser("moments_boss_s", "secret1");
        boss.nickname = "Boss";
        final State.User dora = backend.state().addUser("moments_dora_s", "secret1");
        dora.nickname = "Dora";
        backend.state().befriend(me.id, boss.id);
        backend.state().befriend(me.id, dora.id);
        // dora as the contact sync leaves her in the phone's friend list
        com.pridania.secretchat.metalkdb.ChatDatabaseDao.insertFriend(
                com.pridania.secretchat.metalkdb.UserDatabaseManager.getInstance().getWriteDatabase(),
                me.id, dora.id, "Dora", "", "dora", "1", "", "", "0", "0");
        State.Moment post = rewardPost(boss, "Who walks dogs?");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicDetailActivity.class);
        open.putExtra("type", "11");
        open.putExtra("dynamicId", post.id);
        final Activity detail = Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
        waitFor("the reward post", 15000, () -> detail.findViewById(R.id.tv_dynamic_shangjin_tuijian) != null);
        tapShown(detail.findViewById(R.id.rl_edit_share));
        Intent pickIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareShangSelectFriend.class.getName(), pickIntent.getComponent().getClassName());

        final Activity pick = Robolectric.buildActivity(ShareShangSelectFriend.class, pickIntent).setup().get();
        final ListView friends = (ListView) pick.findViewById(R.id.listview);
        waitFor("dora among the friends", 15000, () -> friends.getChildCount() == 1);
        // dora's row, tapped where the user sees it beside the index strip
        tapWhereShown(friends.getChildAt(0).findViewById(R.id.layout));
        android.app.Dialog sure = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("asked to send to dora", sure != null && sure.isShowing());
        android.widget.Button ensure = (android.widget.Button) sure.findViewById(R.id.cancel);
        assertEquals(pick.getString(R.string.ensure), ensure.getText().toString());
        tapShown(ensure);
        assertTrue(pick.isFinishing());
        waitFor("the shared reward with dora on the server", 15000, () -> {
            for (State.Message m : backend.state().messages.values()) {
                if (me.id.equals(m.fromId) && dora.id.equals(m.toId) && "208".equals(m.type)) {
                    return true;
                }
            }
            return false;
        });
        State.Message shared = null;
        for (State.Message m : backend.state().messages.values()) {
            shared = m;
        }
        assertTrue(String.valueOf(shared.props), String.valueOf(shared.props).contains(post.id)
                && String.valueOf(shared.props).contains("Who walks dogs?"));
    }

    @Test
    public void allRewardsPaidTheFeedbackListsWhoGotThem() throws Exception {
        State.User boss = signIn("moments_paid_all");
        State.User ann = backend.state().addUser("moments_ann_a", "secret1");
        ann.nickname = "Ann";
        State.User carl = backend.state().addUser("moments_carl_a", "secret1");
        carl.nickname = "Carl";
        State.Moment post = rewardPost(boss, "Who bakes bread?");
        post.props.put("inviteNum", "1");
        // carl, recommended by ann, has been paid both rewards
        Map<String, String> h = recommendation(post, ann, carl, true);
        h.put("isGiveComplete", "1");

        // nothing left to pay: "send" lists who got the rewards
        Activity feedback = feedbackOf(post);
        tapShown(feedback.findViewById(R.id.ll_send_shangjin));
        Intent allIntent = shadowOf(feedback).getNextStartedActivity();
        assertEquals(ShangJinAllFeedbackActivity.class.getName(), allIntent.getComponent().getClassName());
        final Activity all = Robolectric.buildActivity(ShangJinAllFeedbackActivity.class, allIntent).setup().get();
        final ListView list = (ListView) all.findViewById(R.id.listview);
        waitFor("carl under both rewards", 15000, () -> list.getChildCount() == 2);
        assertEquals(all.getString(R.string.participation_bounty_getter),
                ((TextView) list.getChildAt(0).findViewById(R.id.header_type_text)).getText().toString());
        assertEquals(all.getString(R.string.completion_bounty_getter),
                ((TextView) list.getChildAt(1).findViewById(R.id.header_type_text)).getText().toString());
        assertEquals("Carl", ((TextView) list.getChildAt(1).findViewById(R.id.tv_to_address)).getText().toString());
    }
}
