package com.pridania.secretchat.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.State;

/** The older feedback screen with a picture: the server keeps the picture and the feedback its address. */
@Config(application = BaseApplication.class)
public class FeedbackPictureTest extends AppTestCase {

    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theFeedbacksPictureIsKeptAndItsAddressSent() throws Exception {
        State.User me = backend.state().addUser("+8613800000261", "secret");
        UserInfoModel info = new UserInfoModel();
        info.setId(me.id);
        info.setLoginName("8613800000261");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), backend.state().newSession(me.id, "device-1").token);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity screen = Robolectric.buildActivity(FeedbackProblemActivity.class, new Intent()).setup().get();
        GridView grid = screen.findViewById(R.id.image_grid);
        tapShown(grid.getChildAt(0)); // the "add" cell
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<String>(Arrays.asList(picture.getPath()))));
        ((EditText) screen.findViewById(R.id.feedback_edit)).setText("The list does not scroll");
        tapShown(screen.findViewById(R.id.right_text));

        Map<String, Map<String, String>> feedback = backend.state().table("old.feedback", LinkedHashMap.class);
        waitFor("the feedback on the server", 15000, () -> !feedback.isEmpty());
        String url = feedback.values().iterator().next().get("url");
        assertTrue(url, url.matches("http://[^,]+/files/[^/,]+"));
        State.StoredFile kept = backend.state().files.get(url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), kept.bytes);
    }
}
