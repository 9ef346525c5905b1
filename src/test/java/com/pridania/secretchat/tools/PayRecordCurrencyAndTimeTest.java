package com.pridania.secretchat.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.tools.activity.MetalkBillListActivity;
import com.pridania.secretchat.tools.activity.MetalkInvoiceActivity;
import com.pridania.secretchat.tools.activity.MetalkWalletActivity;
import com.pridania.secretchat.tools.activity.PayRecordActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** A yuan top-up in the pay records and in the bills to invoice: shown in yuan, with its time. */
public class PayRecordCurrencyAndTimeTest extends AppTestCase {

    private static <T extends Activity> T follow(Class<T> type) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " started", 10000,
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aYuanTopUpShowsInYuanWithItsTime() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        backend.state().walletOf(u.id).payPassword = StringHandler.md5("123456");
        backend.state().book(u.id + "#rmb", "recharge", 3000, "top-up by card");
        String time = new SimpleDateFormat("yyyy/MM/dd HH:mm")
                .format(new Date(backend.state().walletOf(u.id + "#rmb").records.get(0).time));

        MetalkWalletActivity wallet = Robolectric.buildActivity(MetalkWalletActivity.class).setup().get();
        tapShown(wallet.findViewById(R.id.ll_payrecord));
        final ListView records = follow(PayRecordActivity.class).findViewById(R.id.list);
        waitFor("the record", 10000, () -> records.getAdapter().getCount() == 1);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals(wallet.getString(R.string.rmb_with_number, 30.0), text(row, R.id.pay_record_money));
        assertEquals(time, text(row, R.id.pay_record_time));

        MetalkInvoiceActivity invoices = Robolectric.buildActivity(MetalkInvoiceActivity.class).setup().get();
        tapShown(invoices.findViewById(R.id.fapiao));
        final ListView bills = follow(MetalkBillListActivity.class).findViewById(R.id.listview);
        waitFor("the top-up to invoice", 10000, () -> bills.getAdapter().getCount() == 1);
        assertEquals(time, text(bills.getAdapter().getView(0, null, bills), R.id.item_bill_createDate));
    }
}
