package com.pridania.secretchat.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.tools.activity.BackupProgressActivity;
import com.pridania.secretchat.tools.activity.MetalkBackUpsActivity;
import com.pridania.secretchat.tools.activity.SetPasswordActivity;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** More jobs of the tools tab, against the server stand-in. */
public class ToolsMoreJobsTest extends AppTestCase {

    /** The next activity the app started, made from the intent it built. */
    private static <T extends Activity> T follow(Class<T> type) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " started", 10000, () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void backUpTheChatsToTheCloud() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        SharedPrefsHelper.putValue("countryCode", "+86");
        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        main.findViewById(R.id.rl_tools_upload).performClick();
        final MetalkBackUpsActivity backups = follow(MetalkBackUpsActivity.class);
        waitFor("the local backup made", 10000, () -> backups.findViewById(R.id.set_password_btn).isEnabled()
                && !backups.getString(R.string.empty_data).contentEquals(((TextView) backups.findViewById(R.id.allSize)).getText()));
        backups.findViewById(R.id.set_password_btn).performClick();
        SetPasswordActivity password = follow(SetPasswordActivity.class);
        for (int round = 0; round < 2; round++) {
            for (int digit = 0; digit < 6; digit++) {
                password.findViewById(R.id.button_three).performClick();
            }
        }
        assertTrue(password.isFinishing());
        shadowOf(backups).receiveResult(new Intent(backups, SetPasswordActivity.class),
                shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        final BackupProgressActivity progress = follow(BackupProgressActivity.class);
        final TextView title = progress.findViewById(R.id.backup_title);
        waitFor("the backup uploaded", 15000,
                () -> progress.getString(R.string.backup_completed).contentEquals(title.getText()));
        Map<String, Map<String, Object>> backupsOnServer = backend.state().table("tools.backup", LinkedHashMap.class);
        Map<String, Object> latest = (Map<String, Object>) backupsOnServer.get(u.id).get("latest");
        assertNotNull(latest);
        assertTrue(Long.parseLong(String.valueOf(latest.get("chatFileSize"))) > 0);
        assertEquals(StringHandler.md5("333333"), latest.get("password"));
    }
}
