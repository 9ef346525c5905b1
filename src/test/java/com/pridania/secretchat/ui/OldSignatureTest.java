package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ScreenRunner;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.State;

/**
 * The older Me page (ui.MainActivity's fourth tab): its signature row opens the signature editor
 * holding the current signature, and the one saved there reaches the server and the page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class)
public class OldSignatureTest extends AppTestCase {

    @Test
    public void signatureRowEditsTheSignatureShownOnTheMePage() throws Exception {
        FragmentFactory.recycle();
        // signed in as the older login leaves it, with a signature
        State.User me = backend.state().addUser("+8613800000031",
                PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        me.props.put("sign", "old words");
        State.Session session = backend.state().newSession(me.id, netlib.util.PhoneUtil.getIMEI(RuntimeEnvironment.getApplication()));
        UserInfoModel info = new UserInfoModel();
        info.setId(me.id);
        info.setLoginName(me.account);
        info.setSign("old words");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        new ScreenRunner().grantManifestPermissions();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        tapShown(main.get().findViewById(R.id.tab_four));
        shadowOf(Looper.getMainLooper()).idle();
        tapShown(main.get().findViewById(R.id.tv_sign));
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        ChangeSignActivity editor = Robolectric.buildActivity(ChangeSignActivity.class, started.intent).setup().get();
        EditText sign = (EditText) editor.findViewById(R.id.secretmobile_edit);
        assertEquals("old words", sign.getText().toString());

        sign.setText("new words");
        tapShown(editor.findViewById(R.id.topbartitleview).findViewById(R.id.right_text));
        waitFor("the editor to close", 15000, editor::isFinishing);
        assertEquals("new words", me.props.get("sign"));
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("new words", ((TextView) main.get().findViewById(R.id.miyu_sign)).getText().toString());
        main.pause().stop().destroy();
    }
}
