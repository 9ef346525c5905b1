package com.pridania.secretchat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import server.State;

/** A voice note recorded on the chat screen's voice panel and sent through the server stand-in. */
@Config(shadows = VoiceNoteTest.MicrophoneRecorder.class)
public class VoiceNoteTest extends AppTestCase {

    /**
     * The host's recorder has no microphone or encoder: this one, standing in for the phone's, leaves
     * an AMR-NB file at the output path when it stops (the header and one silent frame per 20 ms).
     */
    @Implements(android.media.MediaRecorder.class)
    public static class MicrophoneRecorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        /** A level reading takes the time a phone's takes, so the panel's level poller keeps a phone's pace. */
        @Implementation
        protected int getMaxAmplitude() {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return 0;
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            int frames = (int) Math.max(1, (SystemClock.uptimeMillis() - started) / 20);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
                for (int i = 0; i < frames; i++) {
                    out.write(0x7C);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private ActivityController<ChattingActivity> chatScreen;

    @After
    public void leaveChat() {
        if (chatScreen != null) {
            chatScreen.pause().stop().destroy();
        }
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void recordAVoiceNoteAndSendIt() throws Exception {
        final State state = backend.state();
        State.User alice = MessageListTest.signIn(state, "alice");
        State.User bob = ChatJobsTest.friend(state, "bob", "Bob");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // the chat with bob, started as the message list starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
        intent.putExtra("chatBundle", new ChatBundle(bob.nickname, bob.id, 100));
        chatScreen = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        final ChattingActivity chat = chatScreen.get();

        // the microphone button opens the voice panel; hold its microphone two seconds, let go
        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton1));
        View mic = chat.findViewById(R.id.voice_record_middle_imageview);
        touch(mic, MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 40; i++) {
            // the panel's 50 ms ticks
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch(mic, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();

        waitFor("the server to hold the voice note", 15000, () -> ChatJobsTest.lastHeld(state) != null);
        State.Message held = ChatJobsTest.lastHeld(state);
        assertEquals("202", held.type);
        assertEquals(alice.id, held.fromId);
        assertEquals(bob.id, held.toId);
        JsonObject body = new JsonParser().parse(held.props.get("body")).getAsJsonObject();
        String url = body.get("url").getAsString();
        // the recording as uploaded: an AMR file in the storage stand-in
        assertTrue(url, url.endsWith(".amr"));
        byte[] uploaded = new java.net.URL(url).openStream().readAllBytes();
        assertTrue(new String(uploaded, 0, 6, "US-ASCII").equals("#!AMR\n") && uploaded.length > 6);
        waitFor("the chat to show it sent", 5000, () -> {
            ChatModel shown = ChatJobsTest.lastShown(chat);
            return shown != null && shown.m_type == 202 && shown.sendState == 1 && url.equals(shown.url);
        });
    }
}
