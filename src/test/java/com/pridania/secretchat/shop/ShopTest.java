package com.pridania.secretchat.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.shop.activity.BuyFromShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.ShopEndpoints;
import server.State;

/** The shop tab and buying from the shop, against the server stand-in. */
public class ShopTest extends AppTestCase {



    private State.User signIn() {
        State state = backend.state();
        State.User u = state.addUser("alice", "pw1234");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        return u;
    }

    @Test
    public void shopTabShowsTheWaresOnSale() throws Exception {
        signIn();
        ShopEndpoints.addWare(backend.state(), 4, "Blue skin", "blue", 6, 1, null);
        final Activity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_shop).performClick();
        waitFor("the skin on sale", 10000, () -> {
            TextView name = (TextView) main.findViewById(R.id.shop_skin_name_textview);
            return name != null && name.isShown() && "Blue skin".contentEquals(name.getText());
        });
    }

    @SuppressWarnings("unchecked")
    @Test
    public void buyingStaysUnpaidUntilThePaymentIsApproved() throws Exception {
        State.User u = signIn();
        ShopEndpoints.AccountId id = ShopEndpoints.addAccountId(backend.state(), "888888", 1, 88, 12);
        // as the shop's golden-id page starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyFromShopActivity.class);
        intent.putExtra("orderDetailBean", new OrderDetailBean("Golden ID", id.number, id.wareId, 6, id.price, id.priceDollar));
        final Activity buy = Robolectric.buildActivity(BuyFromShopActivity.class, intent).setup().get();
        final Map<String, ShopEndpoints.Order> orders = backend.state().table("shop.orders", LinkedHashMap.class);

        // WeChat pay: the payment stand-in does not pay, the order stays unpaid
        tapShown(buy.findViewById(R.id.buy_pay_wechat));
        waitFor("the order", 10000, () -> orders.size() == 1);
        waitFor("the failure", 5000, () -> buy.getString(R.string.pay_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ShopEndpoints.Order first = orders.values().iterator().next();
        assertFalse(first.paid);
        assertEquals(u.id, first.userId);
        assertEquals(null, id.buyerId);

        // PayPal, approved by the test: the server marks the order paid and the id is the user's
        PaymentActivity.approveNextPaymentForTest("PAY-1");
        tapShown(buy.findViewById(R.id.buy_pay_paypal));
        waitFor("the second order", 10000, () -> orders.size() == 2);
        waitFor("the PayPal screen", 5000, () -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        Intent payIntent = shadowOf(buy).getNextStartedActivityForResult().intent;
        Activity paypal = Robolectric.buildActivity(PaymentActivity.class, payIntent).setup().get();
        assertTrue(paypal.isFinishing());
        shadowOf(buy).receiveResult(payIntent, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
        waitFor("the account id bought", 10000, () -> u.id.equals(id.buyerId));
        assertTrue(buy.isFinishing());
        assertNotNull(first);
        assertFalse(first.paid);
    }
}
