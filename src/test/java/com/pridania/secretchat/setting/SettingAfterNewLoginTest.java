package com.pridania.secretchat.setting;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.login.PersonSettingModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalklogin.MetalkCheckCodeActivity;
import com.pridania.secretchat.metalklogin.MetalkLoginActivity;
import com.pridania.secretchat.setting.activity.MetalkSetYinSiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.LoginEndpoints;
import server.State;

/** A privacy setting the user changed is still his after he logs in again. */
public class SettingAfterNewLoginTest extends AppTestCase {

    private static Intent nextStarted(final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), 15000, () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aSwitchTurnedOffStaysOffAfterANewLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final State.User u = backend.state().addUser("+8613800000263", StringHandler.md5("secret123"));
        u.phone = "+8613800000263";
        u.props.put("countryCode", "+86");
        u.props.put("cellphone", "13800000263");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", backend.state().newSession(u.id, "device-1").token);
        SharedPrefsHelper.putValue("isLogin", true);
        PersonSettingModel settings = new PersonSettingModel(); // as the last login stored them
        settings.showMyContact = 1;
        ChatDatabaseDao.saveUserSettings(UserDatabaseManager.getInstance().getWriteDatabase(), u.id, settings);

        MetalkSetYinSiActivity privacy = Robolectric.buildActivity(MetalkSetYinSiActivity.class).setup().get();
        tapShown(privacy.findViewById(R.id.sw_show_my_contact));
        waitFor("the server keeps it", 10000, () -> "2".equals(u.props.get("setting.showMyContact")));

        Activity login = Robolectric.buildActivity(MetalkLoginActivity.class).setup().get();
        type(login, R.id.edit_area_code, "86");
        type(login, R.id.ed_phone, "13800000263");
        type(login, R.id.ed_phone_pwd, "secret123");
        tapShown(login.findViewById(R.id.btn_login));
        Activity check = Robolectric.buildActivity(MetalkCheckCodeActivity.class, nextStarted(MetalkCheckCodeActivity.class)).setup().get();
        waitFor("the picture code", 10000, () -> LoginEndpoints.lastCode(backend.state(), "login", "+8613800000263") != null);
        type(check, R.id.ed_code, LoginEndpoints.lastCode(backend.state(), "login", "+8613800000263"));
        tapShown(check.findViewById(R.id.btn_check));
        nextStarted(MetalkMainActivity.class);
        // the login's settings replace the row (its bell is set, the row above had none)
        waitFor("the login's settings stored", 10000, () -> ChatDatabaseDao.getUserSettings(
                UserDatabaseManager.getInstance().getReadDatabase(), u.id).globalBell != null);

        privacy = Robolectric.buildActivity(MetalkSetYinSiActivity.class).setup().get();
        assertFalse(((SwitchCompat) privacy.findViewById(R.id.sw_show_my_contact)).isChecked());
    }
}
