package com.pridania.secretchat.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.tools.activity.BackupProgressActivity;
import com.pridania.secretchat.tools.activity.MetalkBackUpsActivity;
import com.pridania.secretchat.tools.activity.MetalkWalletActivity;
import com.pridania.secretchat.tools.activity.SetPasswordActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.State;

/** Six-digit passwords typed on the keypad a user sees: the wallet's payment password and a backup's. */
public class PasswordKeypadTest extends AppTestCase {

    /** Taps the keys of the digits, as shown on the screen. */
    private static void type(Activity keypad, int... keys) {
        for (int key : keys) {
            tapShown(keypad.findViewById(key));
        }
    }

    private static final int[] DIGITS = {R.id.button_one, R.id.button_three, R.id.button_five,
            R.id.button_seven, R.id.button_nine, R.id.button_zero};

    @Test
    public void setThePaymentPasswordOnTheKeypad() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        final MetalkWalletActivity wallet = Robolectric.buildActivity(MetalkWalletActivity.class).setup().get();
        final String shown = wallet.getString(R.string.rmb_with_number, "0.00");
        waitFor("balance", 10000, () -> shown.equals(((TextView) wallet.findViewById(R.id.tv_yu_e)).getText().toString()));
        tapShown(wallet.findViewById(R.id.ll_changepsd));
        SetPasswordActivity password = ToolsJobsTest.follow(SetPasswordActivity.class);
        type(password, DIGITS);
        assertEquals(password.getString(R.string.re_enter_6_digit_payment_password),
                ((TextView) password.findViewById(R.id.tv_alert)).getText().toString());
        type(password, DIGITS);
        waitFor("the password saved", 10000, password::isFinishing);
        assertEquals(StringHandler.md5("135790"), backend.state().walletOf(u.id).payPassword);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void setABackupPasswordOnTheKeypad() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        tapShown(main.findViewById(R.id.main_tab_tools));
        tapShown(main.findViewById(R.id.rl_tools_upload));
        final MetalkBackUpsActivity backups = ToolsJobsTest.follow(MetalkBackUpsActivity.class);
        waitFor("the local backup made", 10000, () -> backups.findViewById(R.id.set_password_btn).isEnabled());
        tapShown(backups.findViewById(R.id.set_password_btn));
        SetPasswordActivity password = ToolsJobsTest.follow(SetPasswordActivity.class);
        type(password, DIGITS);
        type(password, DIGITS);
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        shadowOf(backups).receiveResult(new Intent(backups, SetPasswordActivity.class),
                shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());

        final BackupProgressActivity upload = ToolsJobsTest.follow(BackupProgressActivity.class);
        waitFor("the backup uploaded", 15000, () -> upload.getString(R.string.backup_completed)
                .contentEquals(((TextView) upload.findViewById(R.id.backup_title)).getText()));
        Map<String, Map<String, Object>> backupsOnServer = backend.state().table("tools.backup", LinkedHashMap.class);
        assertEquals(StringHandler.md5("135790"),
                ((Map<String, Object>) backupsOnServer.get(u.id).get("latest")).get("password"));
    }
}
