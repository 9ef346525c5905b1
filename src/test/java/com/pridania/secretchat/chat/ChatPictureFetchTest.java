package com.pridania.secretchat.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonParser;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.chat.activity.ChattingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.State;

/** A picture sent in a chat can be fetched by the other user from the address the message carries. */
public class ChatPictureFetchTest extends AppTestCase {

    private ActivityController<ChattingActivity> chatScreen;

    @After
    public void leaveChat() {
        if (chatScreen != null) {
            chatScreen.pause().stop().destroy();
        }
    }

    @Test
    public void theOtherUserFetchesTheSentPictureFromItsAddress() throws Exception {
        final State state = backend.state();
        MessageListTest.signIn(state, "alice");
        State.User bob = ChatJobsTest.friend(state, "bob", "Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
        intent.putExtra("chatBundle", new ChatBundle(bob.nickname, bob.id, 100));
        chatScreen = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        ChattingActivity chat = chatScreen.get();
        File picture = new File(chat.getCacheDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        byte[] bytes = Files.readAllBytes(picture.toPath());

        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton3));
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        MeTalkMediaBundle media = (MeTalkMediaBundle) picker.intent.getSerializableExtra("media_type");
        media.paths.add(MeTalkMediaOperation.newImageOperation(picture.getPath(), true));
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("media_type", media));
        waitFor("the server to hold the picture", 15000,
                () -> ChatJobsTest.lastHeld(state) != null && ChatJobsTest.lastHeld(state).props.get("body") != null);
        String url = new JsonParser().parse(ChatJobsTest.lastHeld(state).props.get("body")).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.startsWith(backend.url()));

        // bob's device, on his own session, fetches it from that address
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("token", state.newSession(bob.id, "bob-phone").token);
        assertEquals(200, c.getResponseCode());
        assertArrayEquals(bytes, c.getInputStream().readAllBytes());
    }
}
