package com.pridania.secretchat.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.shop.activity.BuyFromShopActivity;
import com.pridania.secretchat.shop.activity.ShopMultipleDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import server.ShopEndpoints;
import server.State;

/** A skin's detail from the shop tab: buying it, and using a free one once downloaded; the buy records; browsing and searching golden ids. */
public class ShopDetailTest extends AppTestCase {

    private State.User signIn() {
        State state = backend.state();
        State.User u = state.addUser("skin_fan", "pw1234");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        return u;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the skin of that name on the shop tab and opens the detail screen it starts. */
    private ShopMultipleDetailActivity openFromShopTab(final String name) throws Exception {
        final Activity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_shop).performClick();
        waitFor("the skin on sale", 10000, () -> {
            TextView n = (TextView) main.findViewById(R.id.shop_skin_name_textview);
            return n != null && n.isShown() && name.contentEquals(n.getText());
        });
        View row = main.findViewById(R.id.shop_skin_name_textview);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        tapShown(row);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopMultipleDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ShopMultipleDetailActivity.class, open).setup().get();
    }

    @Test
    public void aSkinsDetailShowsItsPagesAndLeadsToBuyingIt() throws Exception {
        signIn();
        ShopEndpoints.Ware ware = ShopEndpoints.addWare(backend.state(), 4, "Ocean skin", "ocean", 6, 1, null);
        ware.pages.add(new String[]{"Ocean chat screen", ""});
        final ShopMultipleDetailActivity detail = openFromShopTab("Ocean skin");
        final Button pay = (Button) detail.findViewById(R.id.shop_multiple_detail_pay_button);
        waitFor("the skin's detail", 10000, () -> detail.getString(R.string.purchase).contentEquals(pay.getText())
                && shows(detail.getWindow().getDecorView(), "Ocean chat screen"));

        tapShown(pay);
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(BuyFromShopActivity.class.getName(), buy.getComponent().getClassName());
        OrderDetailBean order = (OrderDetailBean) buy.getSerializableExtra("orderDetailBean");
        assertNotNull(order);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFreeSkinIsDownloadedThenUsed() throws Exception {
        State.User me = signIn();
        State.StoredFile file = backend.state().storeFile("mint.skin", "application/octet-stream", new byte[]{1, 2, 3}, me.id);
        ShopEndpoints.addWare(backend.state(), 4, "Mint skin", "mint", 0, 0, file.id);
        final ShopMultipleDetailActivity detail = openFromShopTab("Mint skin");
        final Button pay = (Button) detail.findViewById(R.id.shop_multiple_detail_pay_button);
        waitFor("the free skin's detail", 10000, () -> detail.getString(R.string.download).contentEquals(pay.getText()));

        ShadowChoreographer.setPaused(true);
        tapShown(pay);
        waitFor("the skin downloaded", 10000, () -> detail.getString(R.string.use_now).contentEquals(pay.getText()));
        tapShown(pay);
        assertEquals("mint", MySkinCompatManager.getInstance().getCurrentSkinName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theBuyRecordsListWhatWasBoughtAndOpenOne() throws Exception {
        State.User me = signIn();
        ShopEndpoints.Ware ware = ShopEndpoints.addWare(backend.state(), 4, "Forest skin", "forest", 6, 1, null);
        // an order the server marked paid
        ShopEndpoints.Order order = new ShopEndpoints.Order();
        order.id = backend.state().newId();
        order.uniqueId = "SC" + order.id;
        order.userId = me.id;
        order.wareId = ware.id;
        order.wareType = 4;
        order.money = 6;
        order.moneyType = 2;
        order.payType = 1;
        order.paid = true;
        order.time = order.payTime = backend.state().now();
        ((java.util.Map<String, ShopEndpoints.Order>) backend.state().table("shop.orders", java.util.LinkedHashMap.class)).put(order.id, order);

        // as the shop tab's "buy records" button starts it
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.pridania.secretchat.shop.activity.ShopBuyRecordActivity.class);
        final Activity records = Robolectric.buildActivity(com.pridania.secretchat.shop.activity.ShopBuyRecordActivity.class, intent).setup().get();
        final android.widget.ListView list = (android.widget.ListView) records.findViewById(R.id.shop_buy_record_listview);
        waitFor("the record", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            View v = list.getChildAt(i);
            if (shows(v, "Forest skin")) {
                row = v;
            }
        }
        assertNotNull(row);
        tapShown(row);
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(com.pridania.secretchat.shop.activity.ShopBuyRecordDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(com.pridania.secretchat.shop.activity.ShopBuyRecordDetailActivity.class, open).setup().get();
        assertEquals("Forest skin", ((TextView) detail.findViewById(R.id.shop_buy_record_detail_type_name_textview)).getText().toString());
        assertEquals(order.uniqueId, ((TextView) detail.findViewById(R.id.shop_buy_record_detail_order_textview)).getText().toString());
    }

    @Test
    public void searchAGoldenIdAndOpenItsPurchase() throws Exception {
        signIn();
        ShopEndpoints.AccountId wanted = ShopEndpoints.addAccountId(backend.state(), "666888", 1, 88, 12);
        ShopEndpoints.addAccountId(backend.state(), "123450", 1, 20, 3);

        // as the golden-id page's search button starts it
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.pridania.secretchat.shop.activity.ShopSearchAccountActivity.class);
        intent.putExtra("moreAccountBundle", new com.pridania.secretchat.beans.shop.mask.MoreAccountBundle(-1, "Search", -1));
        final Activity search = Robolectric.buildActivity(com.pridania.secretchat.shop.activity.ShopSearchAccountActivity.class, intent).setup().get();
        android.widget.EditText box = ((com.pridania.secretchat.common.view.MetalkSearchView) search.findViewById(R.id.shop_search_account_metalksearchview)).getEditText();
        box.setText("666888");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        final android.support.v7.widget.RecyclerView results = (android.support.v7.widget.RecyclerView) search.findViewById(R.id.shop_search_account_recyclerview);
        waitFor("the id found", 10000, () -> results.getAdapter().getItemCount() == 1 && shows(results, "666888"));

        View row = results.findViewById(R.id.shop_account_multiple_number_textview);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        tapShown(row);
        Intent buy = shadowOf(search).getNextStartedActivity();
        assertEquals(BuyFromShopActivity.class.getName(), buy.getComponent().getClassName());
        OrderDetailBean order = (OrderDetailBean) buy.getSerializableExtra("orderDetailBean");
        assertNotNull(order);
    }

    /** The shown TextView of that text, or null. */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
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

    @Test
    public void browseTheGoldenIdsAndPickOne() throws Exception {
        signIn();
        ShopEndpoints.addAccountId(backend.state(), "777777", 1, 88, 12);
        // as the shop tab's golden-id heading starts it
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.pridania.secretchat.shop.activity.ShopGoodAccountActivity.class);
        final Activity ids = Robolectric.buildActivity(com.pridania.secretchat.shop.activity.ShopGoodAccountActivity.class, intent).setup().get();
        waitFor("the id on sale", 10000, () -> textView(ids.getWindow().getDecorView(), "777777") != null);

        View row = textView(ids.getWindow().getDecorView(), "777777");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        tapShown(row);
        Intent buy = shadowOf(ids).getNextStartedActivity();
        assertEquals(BuyFromShopActivity.class.getName(), buy.getComponent().getClassName());
        assertNotNull(buy.getSerializableExtra("orderDetailBean"));
    }
}
