package com.pridania.secretchat.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.beans.tools.RemainingBalanceModel;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.shop.activity.BuyFromShopActivity;
import com.pridania.secretchat.tools.activity.MetalkAddReceiverActivity;
import com.pridania.secretchat.tools.activity.MetalkBillListActivity;
import com.pridania.secretchat.tools.activity.MetalkBillReceiverListActivity;
import com.pridania.secretchat.tools.activity.MetalkCreateBillActivity;
import com.pridania.secretchat.tools.activity.MetalkWalletActivity;
import com.pridania.secretchat.tools.activity.MoneyOutActivity;
import com.pridania.secretchat.tools.activity.SetPasswordActivity;
import com.pridania.secretchat.tools.activity.TakeMoneyActivity;
import com.pridania.secretchat.framework.helper.FileUploadUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** The tools tab and the wallet's withdrawal, against the server stand-in. */
public class ToolsJobsTest extends AppTestCase {

    /** The next activity the app started, made from the intent it built. */
    static <T extends Activity> T follow(Class<T> type) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " started", 10000, () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    public void toolsTabShowsCloudSpaceAndTheBackupState() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        final TextView space = main.findViewById(R.id.tools_file_summary);
        final TextView restore = main.findViewById(R.id.tools_restore_summary);
        final String free = main.getString(R.string.file_cloud_size) + ":" + FileUploadUtil.bytes2kb(1024L * 1024L * 1024L);
        waitFor("cloud space", 10000, () -> free.equals(space.getText().toString()));
        waitFor("no backup", 10000, () -> main.getString(R.string.no_backup_yet).equals(restore.getText().toString()));
        assertFalse(main.findViewById(R.id.rl_tools_down).isEnabled());
        assertNotNull(u);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withdrawFromTheWalletBooksItOnTheServer() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        backend.state().book(u.id + "#rmb", "recharge", 20000, "seed");
        backend.state().walletOf(u.id).payPassword = StringHandler.md5("123456");
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("alipayAccount", "bob@alipay");
        backend.state().table("tools.walletInfo", LinkedHashMap.class).put(u.id, info);

        final MetalkWalletActivity wallet = Robolectric.buildActivity(MetalkWalletActivity.class).setup().get();
        final String shown = wallet.getString(R.string.rmb_with_number, "200.00");
        waitFor("balance", 10000, () -> shown.equals(((TextView) wallet.findViewById(R.id.tv_yu_e)).getText().toString()));
        tapShown(wallet.findViewById(R.id.ll_tixian));
        ShadowDialog.getLatestDialog().findViewById(R.id.sOK).performClick();

        MoneyOutActivity accounts = follow(MoneyOutActivity.class);
        tapShown(accounts.findViewById(R.id.rmb_account_container));
        TakeMoneyActivity take = follow(TakeMoneyActivity.class);
        ((EditText) take.findViewById(R.id.money_input)).setText("150");
        tapShown(take.findViewById(R.id.btn_tixian));
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four,
                R.id.button_five, R.id.button_six}) {
            tapShown(keypad.findViewById(id));
        }
        waitFor("the withdrawal", 10000, take::isFinishing);
        assertEquals(5000, backend.state().walletOf(u.id + "#rmb").balance);
        assertTrue(backend.requests().toString().contains("moneyOut"));
    }

    @Test
    public void withdrawalRefusesAmountsOutsideTheLimitsAndTheBalance() throws Exception {
        WalletJobsTest.signIn(backend.state());
        RemainingBalanceModel.BalanceDetailModel model = new RemainingBalanceModel().new BalanceDetailModel();
        model.moneyRmb = "300.00";
        model.alipayAccount = "bob@alipay";
        TakeMoneyActivity take = Robolectric.buildActivity(TakeMoneyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeMoneyActivity.class)
                        .putExtra("rmb", true).putExtra("model", model)).setup().get();
        EditText amount = take.findViewById(R.id.money_input);
        amount.setText("99");
        tapShown(take.findViewById(R.id.btn_tixian));
        assertEquals(take.getString(R.string.the_amount_per_withdrawal_should_not_be_lower_than_CNY),
                ShadowToast.getTextOfLatestToast());
        amount.setText("301");
        tapShown(take.findViewById(R.id.btn_tixian));
        assertEquals(take.getString(R.string.insufficient_balance_in_the_wallet), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void applyForAnInvoiceWithANewReceiverGoesToPayTheTax() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        MetalkCreateBillActivity create = createBillWithReceiverBob(u, 20000);
        Map<String, Map<String, Map<String, Object>>> receivers = backend.state().table("tools.receivers", LinkedHashMap.class);
        assertEquals("Bob", receivers.get(u.id).values().iterator().next().get("recieverName"));
        assertEquals("Bob 13800000000", ((TextView) create.findViewById(R.id.bill_receiver_name)).getText().toString());

        OrderDetailBean order = orderToPay(create);
        assertEquals(30.0, order.price, 0.001);
        assertTrue(order.content.contains("1 Main Street"));
    }

    @Test
    public void anInvoiceForTenThousandGoesToPayTheTax() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        MetalkCreateBillActivity create = createBillWithReceiverBob(u, 1000000);

        OrderDetailBean order = orderToPay(create);
        assertEquals(1500.0, order.price, 0.001);
        assertTrue(order.content.contains("10000"));
    }

    /** The invoice screen for a top-up of that amount, with receiver Bob added and taken back from his screen. */
    private MetalkCreateBillActivity createBillWithReceiverBob(State.User u, long amount) throws Exception {
        backend.state().book(u.id + "#rmb", "recharge", amount, "top-up");
        final MetalkBillListActivity bills = Robolectric.buildActivity(MetalkBillListActivity.class).setup().get();
        final ListView list = bills.findViewById(R.id.listview);
        waitFor("the top-up to invoice", 10000, () -> list.getAdapter().getCount() == 1);
        tapShown(bills.findViewById(R.id.check_container));
        tapShown(bills.findViewById(R.id.tv_next));

        MetalkCreateBillActivity create = follow(MetalkCreateBillActivity.class);
        tapShown(create.findViewById(R.id.bill_receiver_info_container));
        final MetalkAddReceiverActivity add = follow(MetalkAddReceiverActivity.class);
        ((EditText) add.findViewById(R.id.receiver_name)).setText("Bob");
        ((EditText) add.findViewById(R.id.receiver_phone)).setText("13800000000");
        ((EditText) add.findViewById(R.id.receiver_address)).setText("1 Main Street");
        add.findViewById(R.id.right_layout_textview).performClick();
        waitFor("the receiver saved", 10000, add::isFinishing);
        shadowOf(create).receiveResult(new Intent(create, MetalkAddReceiverActivity.class),
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        return create;
    }

    /** The order the invoice screen's confirm button sends to the pay screen. */
    private static OrderDetailBean orderToPay(MetalkCreateBillActivity create) {
        tapShown(create.findViewById(R.id.bill_receiver_confirm));
        Intent pay = shadowOf(create).getNextStartedActivity();
        assertEquals(BuyFromShopActivity.class.getName(), pay.getComponent().getClassName());
        return (OrderDetailBean) pay.getSerializableExtra("orderDetailBean");
    }

    @Test
    public void setThePayPasswordFromTheWallet() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        final MetalkWalletActivity wallet = Robolectric.buildActivity(MetalkWalletActivity.class).setup().get();
        final String shown = wallet.getString(R.string.rmb_with_number, "0.00");
        waitFor("balance", 10000, () -> shown.equals(((TextView) wallet.findViewById(R.id.tv_yu_e)).getText().toString()));
        tapShown(wallet.findViewById(R.id.ll_tixian));
        ShadowDialog.getLatestDialog().findViewById(R.id.sOK).performClick();
        SetPasswordActivity password = follow(SetPasswordActivity.class);
        for (int round = 0; round < 2; round++) {
            for (int digit = 0; digit < 6; digit++) {
                tapShown(password.findViewById(R.id.button_seven));
            }
        }
        waitFor("the password saved", 10000, password::isFinishing);
        assertEquals(StringHandler.md5("777777"), backend.state().walletOf(u.id).payPassword);
    }

    @Test
    public void backFromTheReceiversAfterEditingTheChosenOneKeepsItChosen() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        MetalkCreateBillActivity create = createBillWithReceiverBob(u, 20000);
        tapShown(create.findViewById(R.id.bill_receiver_info_container));
        MetalkBillReceiverListActivity picker = follow(MetalkBillReceiverListActivity.class);
        tapShown(((ListView) picker.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.edit));
        MetalkAddReceiverActivity edit = follow(MetalkAddReceiverActivity.class);
        ((EditText) edit.findViewById(R.id.receiver_address)).setText("2 Hill Road");
        edit.findViewById(R.id.right_layout_textview).performClick();
        waitFor("the receiver saved", 10000, edit::isFinishing);
        shadowOf(picker).receiveResult(new Intent(picker, MetalkAddReceiverActivity.class),
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        picker.onBackPressed(); // the back key
        assertTrue(picker.isFinishing());
        shadowOf(create).receiveResult(new Intent(create, MetalkBillReceiverListActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Bob 13800000000", ((TextView) create.findViewById(R.id.bill_receiver_name)).getText().toString());
        assertEquals("2 Hill Road", ((TextView) create.findViewById(R.id.bill_receiver_address)).getText().toString());
    }
}
