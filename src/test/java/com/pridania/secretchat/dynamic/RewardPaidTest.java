package com.pridania.secretchat.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.dynamic.DynamicShangJinModel;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinPayInfoActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.tv_dynamic_shangjin_payinfo).performClick();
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
}
