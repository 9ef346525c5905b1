package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.State;

/** The older person center's nickname editor: the new nickname is kept by the server and shown. */
@Config(application = BaseApplication.class)
public class PersonCenterNicknameTest extends AppTestCase {

    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void aNewNicknameIsKeptByTheServer() throws Exception {
        final State.User me = backend.state().addUser("+8613800000262", "secret");
        me.nickname = "Ann";
        UserInfoModel info = new UserInfoModel();
        info.setId(me.id);
        info.setLoginName("8613800000262");
        info.setNickName("Ann");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), backend.state().newSession(me.id, "device-1").token);

        PersonCenterSetActivity screen = Robolectric.buildActivity(PersonCenterSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonCenterSetActivity.class)).setup().get();
        tapShown(screen.findViewById(R.id.nickname_row));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        final PersonSetNicknameActivity editor = Robolectric.buildActivity(PersonSetNicknameActivity.class, asked).setup().get();
        ((EditText) editor.findViewById(R.id.id_edit_input)).setText("Bella");
        tapShown(editor.findViewById(R.id.right_text));

        waitFor("the server keeps it", 15000, () -> "Bella".equals(me.nickname));
        waitFor("the editor closes", 5000, editor::isFinishing);
        shadowOf(screen).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Bella", ((TextView) screen.findViewById(R.id.nickname_view)).getText().toString());
    }
}
