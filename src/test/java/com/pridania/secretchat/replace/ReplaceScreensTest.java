package com.pridania.secretchat.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.replace.activity.PayRecordActivity;
import com.pridania.secretchat.replace.activity.SearchExplorActivity;
import com.pridania.secretchat.replace.activity.TakeMoneyActivity;
import com.pridania.secretchat.replace.activity.WallelActivity;
import com.pridania.secretchat.replace.activity.WalletPasswordActivity;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.BaseApplication;
import com.pridania.secretchat.ui.WalletSetPasswordActivity;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.ExploreEndpoints;
import server.State;

/**
 * The older wallet and explore screens of replace/ (wallet, pay records, withdrawal, explore
 * search), run under the older Application, against the server stand-in. Paying is never
 * involved: the wallet's money comes from records the server books.
 */
@Config(application = BaseApplication.class)
public class ReplaceScreensTest extends AppTestCase {

    /** The older Application keeps itself in a static field: later tests (under MeTalkApplication) must not see this one. */
    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }


    /** An account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn() {
        State.User user = backend.state().addUser("+8613800000011",
                PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        user.phone = user.account;
        user.nickname = "Ann";
        State.Session session = backend.state().newSession(user.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(user.phone);
        info.setNickName(user.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        return user;
    }

    /**
     * Commit on the withdrawal screen (enabled by the amount typed), then the payment password
     * screen it opens, with the password typed and confirmed; its answer goes back to the
     * withdrawal screen.
     */
    private void commitWithPassword(TakeMoneyActivity screen, String password) {
        assertTrue(screen.findViewById(R.id.right_text).isEnabled());
        tapShown(screen.findViewById(R.id.right_text));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(WalletPasswordActivity.class.getName(), asked.getComponent().getClassName());
        ActivityController<WalletPasswordActivity> passwordController =
                Robolectric.buildActivity(WalletPasswordActivity.class, asked).setup();
        WalletPasswordActivity passwordScreen = passwordController.get();
        ((EditText) passwordScreen.findViewById(R.id.wallet_password_edit)).setText(password);
        passwordScreen.findViewById(R.id.wallet_password_confirm).performClick();
        assertTrue(passwordScreen.isFinishing());
        int resultCode = shadowOf(passwordScreen).getResultCode();
        Intent result = shadowOf(passwordScreen).getResultIntent();
        passwordController.pause().stop().destroy();
        shadowOf(screen).receiveResult(asked, resultCode, result);
    }

    @Test
    public void walletShowsTheBalance() throws Exception {
        State.User me = signIn();
        backend.state().book(me.id, "income", 12345, "reward");
        final Activity wallet = Robolectric.buildActivity(WallelActivity.class).setup().get();
        final TextView balance = (TextView) wallet.findViewById(R.id.balanceLabel);
        waitFor("the balance", 10000, () -> "123.45".equals(balance.getText().toString()));
        assertEquals(android.view.View.VISIBLE, wallet.findViewById(R.id.changeLayout).getVisibility());
    }

    /**
     * The wallet of a signed-in account with money, opened and shown with its balance, as long as
     * a user takes to see it (the screen drops taps in its first half second).
     */
    private WallelActivity openWallet(String shownBalance) throws Exception {
        final WallelActivity wallet = Robolectric.buildActivity(WallelActivity.class).setup().get();
        final TextView balance = (TextView) wallet.findViewById(R.id.balanceLabel);
        waitFor("the balance", 10000, () -> shownBalance.equals(balance.getText().toString()));
        Thread.sleep(600);
        return wallet;
    }

    /** The shown wallet tip's confirm button (its views are made in code: cancel, then confirm). */
    private static android.widget.Button tipConfirm() {
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the wallet's tip is shown", tip != null && tip.isShowing());
        android.view.ViewGroup root = (android.view.ViewGroup) tip.findViewById(android.R.id.content);
        android.view.ViewGroup column = (android.view.ViewGroup) root.getChildAt(0);
        android.view.ViewGroup buttons = (android.view.ViewGroup) column.getChildAt(2);
        return (android.widget.Button) buttons.getChildAt(1);
    }

    @Test
    public void walletWithdrawalWithAPaymentPasswordOffersTheWithdrawal() throws Exception {
        State.User me = signIn();
        backend.state().book(me.id, "income", 10000, "reward");
        backend.state().walletOf(me.id).payPassword = "246810";
        WallelActivity wallet = openWallet("100.00");
        tapShown(wallet.findViewById(R.id.withdrawLayout));
        tapShown(tipConfirm());
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(TakeMoneyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void walletPasswordEntryWithAPaymentPasswordAsksForIt() throws Exception {
        State.User me = signIn();
        backend.state().book(me.id, "income", 10000, "reward");
        backend.state().walletOf(me.id).payPassword = "246810";
        WallelActivity wallet = openWallet("100.00");
        tapShown(wallet.findViewById(R.id.setPasswordLayout));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertTrue("a screen opened", next != null);
        assertEquals(WalletSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("type"));
    }

    @Test
    public void walletWithoutAPaymentPasswordSetsOneFromItsTip() throws Exception {
        State.User me = signIn();
        backend.state().book(me.id, "income", 10000, "reward");
        WallelActivity wallet = openWallet("100.00");
        tapShown(wallet.findViewById(R.id.setPasswordLayout));
        tapShown(tipConfirm());
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        WalletSetPasswordActivity keypad = Robolectric.buildActivity(WalletSetPasswordActivity.class, next).setup().get();
        android.view.View keys = keypad.getWindow().getDecorView();
        for (int round = 0; round < 2; round++) { // typed, then typed again alike
            for (char c : "246810".toCharArray()) {
                tapShown(keys.findViewWithTag(String.valueOf(c)));
            }
        }
        waitFor("the payment password set", 10000, () -> "246810".equals(backend.state().walletOf(me.id).payPassword));
    }

    @Test
    public void payRecordsListTheWalletsRecords() throws Exception {
        State.User me = signIn();
        backend.state().book(me.id, "income", 500, "reward");
        backend.state().book(me.id, "income", 700, "reward");
        PayRecordActivity.isMoneyOnt = false;
        Activity records = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.present_list);
        waitFor("two records", 10000, () -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 2);
    }

    @Test
    public void withdrawalWithThePaymentPasswordWaitsForReview() throws Exception {
        State.User me = signIn();
        backend.state().book(me.id, "income", 10000, "reward");
        backend.state().walletOf(me.id).payPassword = "246810";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TakeMoneyActivity.class).putExtra("type", "2");
        TakeMoneyActivity screen = Robolectric.buildActivity(TakeMoneyActivity.class, open).setup().get();
        final TextView balance = (TextView) screen.findViewById(R.id.balanceText);
        waitFor("the balance", 10000, () -> "100.00".equals(balance.getText().toString()));
        ((EditText) screen.findViewById(R.id.accountEdit)).setText("ann@example.com");
        for (String refused : new String[] {"30", "150"}) { // below the screen's 50 to 1000; above the balance
            ((EditText) screen.findViewById(R.id.amountEdit)).setText(refused);
            assertTrue(!screen.findViewById(R.id.right_text).isEnabled());
        }
        ((EditText) screen.findViewById(R.id.amountEdit)).setText("60");

        commitWithPassword(screen, "246810");
        waitFor("the withdrawal", 10000, () -> backend.state().walletOf(me.id).balance == 4000);
        waitFor("the screen to close", 10000, screen::isFinishing);
        State.WalletRecord out = backend.state().walletOf(me.id).records.get(1);
        assertEquals(-6000, out.amount);
    }

    @Test
    public void wrongPaymentPasswordTakesNothing() throws Exception {
        State.User me = signIn();
        backend.state().book(me.id, "income", 10000, "reward");
        backend.state().walletOf(me.id).payPassword = "246810";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TakeMoneyActivity.class).putExtra("type", "2");
        TakeMoneyActivity screen = Robolectric.buildActivity(TakeMoneyActivity.class, open).setup().get();
        waitFor("the balance", 10000, () -> "100.00".equals(((TextView) screen.findViewById(R.id.balanceText)).getText().toString()));
        ((EditText) screen.findViewById(R.id.amountEdit)).setText("60");
        ((EditText) screen.findViewById(R.id.accountEdit)).setText("ann@example.com");
        commitWithPassword(screen, "111111");
        waitFor("the refusal", 10000, () -> backend.requests().stream().anyMatch(r -> r.endsWith("wallet/moneyOutNew")));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(10000, backend.state().walletOf(me.id).balance);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void exploreSearchListsTheTopicsFound() throws Exception {
        signIn();
        ExploreEndpoints.addTopic(backend.state(), "Mountain hiking", "2026-12-01");
        ExploreEndpoints.addTopic(backend.state(), "City food", "2026-12-02");
        Activity search = Robolectric.buildActivity(SearchExplorActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.search_box);
        box.setText("hiking");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) search.findViewById(R.id.chatlist);
        waitFor("the topic found", 10000, () -> list.getAdapter().getCount() == 1);
        assertEquals("Mountain hiking", ((com.pridania.secretchat.replace.bean.ExploreModel) list.getAdapter().getItem(0)).getSubject());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void walletWithdrawalWithOneWaitingForReviewSendsToTheRecordsFirst() throws Exception {
        State.User me = signIn();
        backend.state().book(me.id, "income", 10000, "reward");
        backend.state().walletOf(me.id).payPassword = "246810";
        // a withdrawal of 60 made before, not reviewed yet (as wallet/moneyOutNew leaves it)
        State.WalletRecord out = backend.state().book(me.id, "moneyOut", -6000, "withdrawal");
        backend.state().table("oldAccount.pendingWithdrawals", java.util.LinkedHashSet.class).add(out.id);
        WallelActivity wallet = openWallet("40.00");
        tapShown(wallet.findViewById(R.id.withdrawLayout));
        tapShown(tipConfirm());
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PayRecordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("only the records waiting for review", PayRecordActivity.isMoneyOnt);
        PayRecordActivity.isMoneyOnt = false; // as a new process has it
    }
}
