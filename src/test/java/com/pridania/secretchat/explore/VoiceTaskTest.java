package com.pridania.secretchat.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.NewHome.Activity.PublishTaskConfirmActivity;
import com.pridania.secretchat.NewHome.Activity.TextTaskActivity;
import com.pridania.secretchat.NewHome.Activity.VoiceTaskActivity;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinPayInfoActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowActivity;

import server.ExploreEndpoints;
import server.State;

/** The voice task: a task published with a voice note recorded on the voice screen. */
@Config(shadows = VoiceTaskTest.EncodingMediaRecorder.class)
public class VoiceTaskTest extends AppTestCase {

    /**
     * The host's recorder has no encoder: this one, as a phone's, leaves an AMR-NB file at the output
     * path when it stops (the header and one empty frame for each 20 ms recorded).
     */
    @Implements(android.media.MediaRecorder.class)
    public static class EncodingMediaRecorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        /** A phone's level reading takes real time; the panel's meter loop reads it about every 100 ms. */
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

    private State.User signIn(String account) {
        State state = backend.state();
        State.User u = state.addUser(account, "pw1234");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        return u;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void publishAVoiceTaskOncePaid() throws Exception {
        State.User me = signIn("voice_task_owner");
        // the voice task as the task-type screen hands it on (PublishTaskActivity's body is empty in
        // the first commit, so the voice screen is started as it would start it)
        NewHomeModel model = new NewHomeModel();
        model.type = String.valueOf(NewHomeModel.TYPE_VOICE);
        model.lat = 1.2840;
        model.lon = 103.8510;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceTaskActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("modelName", NewHomeModel.class.getName());
        Activity voice = Robolectric.buildActivity(VoiceTaskActivity.class, intent).setup().get();

        // hold the microphone two seconds, then let go
        View mic = voice.findViewById(R.id.voice_record_middle_imageview);
        touch(mic, MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 40; i++) {
            // the recorder's 50 ms ticks (its level poller moves the clock on too)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch(mic, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();

        // the recording goes on to the text screen with the task
        Intent next = shadowOf(voice).getNextStartedActivity();
        // (the host lists a plain start among the starts for a result too)
        shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(TextTaskActivity.class.getName(), next.getComponent().getClassName());
        NewHomeModel recorded = (NewHomeModel) next.getSerializableExtra("model");
        final String recording = recorded.voice;
        assertTrue(recording, recording.endsWith(".amr") && new File(recording).length() > 6);

        Activity text = Robolectric.buildActivity(TextTaskActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, text.findViewById(R.id.voice_play_view).getVisibility());
        ((EditText) text.findViewById(R.id.edit_text)).setText("Tell us the way to the old lighthouse");
        text.findViewById(R.id.rl_right1).performClick();
        ShadowActivity.IntentForResult confirmStarted = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(PublishTaskConfirmActivity.class.getName(), confirmStarted.intent.getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(PublishTaskConfirmActivity.class, confirmStarted.intent).setup().get();
        waitFor("the reward limits", 10000, () -> backend.requests().toString().contains("planHunter"));
        // the loading dialog's endless spinner: frames wait for the clock
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        confirm.findViewById(R.id.rl_right1).performClick();
        waitFor("the payment screen", 10000, () -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        Intent payIntent = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(MetalkDynamicShangJinPayInfoActivity.class.getName(), payIntent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(MetalkDynamicShangJinPayInfoActivity.class, payIntent).setup().get();

        final Map<String, ExploreEndpoints.Task> tasks = backend.state().table("tasks.tasks", LinkedHashMap.class);
        PayTask.approveNextPaymentForTest();
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.tv_dynamic_shangjin_payinfo).performClick();
        waitFor("the task published", 10000, () -> tasks.size() == 1);
        ExploreEndpoints.Task task = tasks.values().iterator().next();
        assertEquals(me.id, task.creatorId);
        assertEquals("1", task.fields.get("type"));
        assertEquals("Tell us the way to the old lighthouse", task.fields.get("content"));
        // the voice as uploaded (the storage stand-in's address), not the phone's path
        String voiceUrl = task.fields.get("voice");
        assertTrue(voiceUrl, voiceUrl.endsWith(".amr") && !voiceUrl.equals(recording));
    }
}
