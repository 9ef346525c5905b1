package com.pridania.secretchat.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.poisearch.PoiSearch;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.NewHome.Activity.PublishTaskConfirmActivity;
import com.pridania.secretchat.NewHome.Activity.TextTaskActivity;
import com.pridania.secretchat.NewHome.Activity.VoiceTaskActivity;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.chat.MessageListTest;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinPayInfoActivity;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.ExploreEndpoints;

/** The voice task's hold-to-talk image, the task confirm screen's amount and validity choices and its payment. */
public class TaskRecordAndConfirmTest extends AppTestCase {

    @After
    public void forgetPlaces() {
        PoiSearch.clearPlaces();
        LocationManagerProxy.setLocation(null);
    }

    /** The screen the last tap started, from the intent the app built. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent open = shadowOf(from).getNextStartedActivity();
        // (the host lists a plain start among the starts for a result too)
        shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(expected, open).setup().get();
    }

    /**
     * The voice task from the task-type screen: holds the image two seconds, lets go, and posts the
     * text screen the recording goes on to; the confirm screen's intent.
     */
    private Intent recordAVoiceTask() throws Exception {
        Activity publish = TaskJobsTest.publishScreen();
        tapShown(publish.findViewById(R.id.voice_task));
        Activity voice = next(publish, VoiceTaskActivity.class);

        // the image to hold and its tip, as a user first sees them
        TextView tip = (TextView) voice.findViewById(R.id.voice_record_top_tips_textview);
        assertOnScreen(tip);
        assertEquals(voice.getString(R.string.pressed_speak), tip.getText().toString());
        View mic = voice.findViewById(R.id.voice_record_middle_imageview);
        assertOnScreen(mic);
        TaskJobsTest.touch(mic, MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 40; i++) {
            // the recorder's 50 ms ticks
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        TaskJobsTest.touch(mic, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();

        Activity text = next(voice, TextTaskActivity.class);
        assertOnScreen(text.findViewById(R.id.voice_play_view));
        ((EditText) text.findViewById(R.id.edit_text)).setText("Count the boats at the pier");
        tapShown(text.findViewById(R.id.rl_right1));
        ShadowActivity.IntentForResult confirm = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(PublishTaskConfirmActivity.class.getName(), confirm.intent.getComponent().getClassName());
        return confirm.intent;
    }

    @Test
    @Config(shadows = com.pridania.secretchat.chat.VoiceNoteTest.MicrophoneRecorder.class)
    public void holdTheImageToRecordAVoiceTask() throws Exception {
        MessageListTest.signIn(backend.state(), "voice_holder");
        String recording = ((NewHomeModel) recordAVoiceTask().getSerializableExtra("model")).voice;
        assertTrue(recording, recording.endsWith(".amr") && new File(recording).length() > 6);
    }

    @SuppressWarnings("unchecked")
    @Test
    @Config(shadows = com.pridania.secretchat.chat.VoiceNoteTest.MicrophoneRecorder.class)
    public void pickTheAmountAndTheValidityOnTheConfirmScreen() throws Exception {
        MessageListTest.signIn(backend.state(), "task_picker");
        final Activity confirm = Robolectric.buildActivity(PublishTaskConfirmActivity.class, recordAVoiceTask()).setup().get();
        waitFor("the reward limits", 10000, () -> !ShadowDialog.getLatestDialog().isShowing());

        View amounts = confirm.findViewById(R.id.edit_bounty_value_container);
        View moreAmounts = confirm.findViewById(R.id.edit_bounty_value_container_second);
        View validity = confirm.findViewById(R.id.edit_validity_value_container);
        // 100 (the first row) leaves 3 days and a typed validity
        tapShown(amounts.findViewById(R.id.text3));
        assertTrue(amounts.findViewById(R.id.text3).isSelected());
        assertFalse(validity.findViewById(R.id.text2).isEnabled());
        // 1000 (the second row) opens every validity: 7 days
        tapShown(moreAmounts.findViewById(R.id.text2));
        assertTrue(validity.findViewById(R.id.text2).isEnabled());
        tapShown(validity.findViewById(R.id.text2));
        assertTrue(moreAmounts.findViewById(R.id.text2).isSelected() && !amounts.findViewById(R.id.text3).isSelected());
        assertTrue(validity.findViewById(R.id.text2).isSelected() && !validity.findViewById(R.id.text0).isSelected());
        assertEquals("7", ((TextView) confirm.findViewById(R.id.validity_value)).getText().toString());

        // posted, then paid by Alipay (the test approves it): the task goes up with them
        // (the loading dialog's endless spinner: frames, the payment screen's layout too, wait for the clock)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        tapShown(confirm.findViewById(R.id.rl_right1));
        waitFor("the payment screen", 10000, () -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(MetalkDynamicShangJinPayInfoActivity.class.getName(), open.getComponent().getClassName());
        final Activity pay = Robolectric.buildActivity(MetalkDynamicShangJinPayInfoActivity.class, open).setup().get();
        final View alipay = pay.findViewById(R.id.rl_alipay);
        waitFor("the payment screen laid out", 10000, () -> alipay.getHeight() > 0);
        assertOnScreen(pay.findViewById(R.id.tv_money));
        assertEquals("1000", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        tapShown(alipay);
        assertTrue(alipay.isSelected());
        PayTask.approveNextPaymentForTest();
        tapShown(pay.findViewById(R.id.tv_dynamic_shangjin_payinfo));
        final Map<String, ExploreEndpoints.Task> tasks = backend.state().table("tasks.tasks", LinkedHashMap.class);
        waitFor("the task published", 10000, () -> tasks.size() == 1);
        ExploreEndpoints.Task task = tasks.values().iterator().next();
        assertEquals(1000.0, task.moneyAll, 0.001);
        assertEquals("7", task.fields.get("limitDay"));
        waitFor("the payment screen closed", 10000, pay::isFinishing);
    }
}
