package com.pridania.secretchat.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.beans.shop.bean.WareBean;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.shop.activity.BuyFromShopActivity;
import com.pridania.secretchat.shop.activity.ShopAccountDetailActivity;
import com.pridania.secretchat.shop.activity.ShopGoodAccountActivity;
import com.pridania.secretchat.shop.activity.ShopMultipleActivity;
import com.pridania.secretchat.shop.activity.ShopMultipleDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ShopEndpoints;
import server.State;

/** A group of golden ids in detail, and all the skins of the shop tab's section. */
public class ShopMoreJobsTest extends AppTestCase {

    private State.User signIn() {
        State state = backend.state();
        State.User u = state.addUser("ware_fan", "pw1234");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        return u;
    }

    /** The shown TextView of that text, or null. */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding that view. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tapShown(view);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void aGroupOfGoldenIdsInDetailLeadsToBuyingOne() throws Exception {
        signIn();
        ShopEndpoints.addAccountId(backend.state(), "8888", 2, 66, 10);
        ShopEndpoints.addAccountId(backend.state(), "5678", 1, 16, 3);
        ShopEndpoints.addAccountId(backend.state(), "123456", 1, 20, 3);
        // as the shop tab's golden-id heading starts it
        final Activity ids = Robolectric.buildActivity(ShopGoodAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopGoodAccountActivity.class)).setup().get();
        waitFor("the 4-digit group", 10000, () -> textView(ids.getWindow().getDecorView(), "4 digits") != null);
        tap(textView(ids.getWindow().getDecorView(), "4 digits"));

        final ShopAccountDetailActivity detail = follow(ids, ShopAccountDetailActivity.class);
        waitFor("the ids of the group by level", 10000, () -> textView(detail.getWindow().getDecorView(), "8888") != null
                && textView(detail.getWindow().getDecorView(), "5678") != null);
        assertEquals(null, textView(detail.getWindow().getDecorView(), "123456"));
        tap(textView(detail.getWindow().getDecorView(), "8888"));
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(BuyFromShopActivity.class.getName(), buy.getComponent().getClassName());
        OrderDetailBean order = (OrderDetailBean) buy.getSerializableExtra("orderDetailBean");
        assertEquals("8888", order.name);
        assertEquals(66.0, order.price, 0.001);
    }

    @Test
    public void allTheSkinsOfTheShopTabsSectionAndOpenOne() throws Exception {
        signIn();
        ShopEndpoints.addWare(backend.state(), ShopEndpoints.TYPE_SKIN, "Ocean skin", "ocean", 6, 1, null);
        ShopEndpoints.addWare(backend.state(), ShopEndpoints.TYPE_SKIN, "Mint skin", "mint", 0, 0, null);
        final Activity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_shop).performClick();
        waitFor("the skin section", 10000, () -> {
            TextView t = main.findViewById(R.id.shop_type_textview);
            return t != null && t.isShown() && t.getText().length() > 0;
        });
        // the first section of the tab is the skins'
        tapShown(main.findViewById(R.id.shop_type_textview));

        final ShopMultipleActivity all = follow(main, ShopMultipleActivity.class);
        waitFor("both skins", 10000, () -> textView(all.getWindow().getDecorView(), "Ocean skin") != null
                && textView(all.getWindow().getDecorView(), "Mint skin") != null);
        tap(textView(all.getWindow().getDecorView(), "Ocean skin"));
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(ShopMultipleDetailActivity.class.getName(), open.getComponent().getClassName());
        WareBean ware = (WareBean) open.getSerializableExtra("wareBean");
        assertNotNull(ware);
        assertEquals("Ocean skin", ware.name);
    }
}
