package com.pridania.secretchat.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.NewHome.Activity.PublishTaskActivity;
import com.pridania.secretchat.NewHome.Activity.PublishTaskConfirmActivity;
import com.pridania.secretchat.NewHome.Activity.TextTaskActivity;
import com.pridania.secretchat.NewHome.Activity.VoiceTaskActivity;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinPayInfoActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.ExploreEndpoints;
import server.ShopEndpoints;
import server.State;

/** The tasks (home) jobs, through the app's screens against the server stand-in. */
public class TaskJobsTest extends AppTestCase {

    private State.User signIn(String account) {
        State state = backend.state();
        State.User u = state.addUser(account, "pw1234");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        return u;
    }

    /**
     * The task-type screen as the home tab's title bar opens it, with the phone at the Bund and two
     * places the map knows: the Bund's pier nearby, Century Park 6 km away.
     */
    private Activity publishScreen() throws Exception {
        deviceAtWithPlaces(31.2397, 121.4910,
                new PoiItem("p1", new LatLonPoint(31.2400, 121.4900), "Bund Pier", "Zhongshan Road 1"),
                new PoiItem("p2", new LatLonPoint(31.2195, 121.5510), "Century Park", "Jinxiu Road 1001"));
        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        tapShown(main.findViewById(R.id.main_tab_home));
        View home = main.getSupportFragmentManager().findFragmentByTag("tab" + MetalkMainActivity.TAB_HOME).getView();
        tapShown(home.findViewById(R.id.rl_right1));
        Intent open = shadowOf(main).getNextStartedActivity();
        // (the host lists a plain start among the starts for a result too)
        shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PublishTaskActivity.class.getName(), open.getComponent().getClassName());
        final Activity publish = Robolectric.buildActivity(PublishTaskActivity.class, open).setup().get();
        final ListView places = (ListView) publish.findViewById(R.id.listView);
        waitFor("the place nearby", 10000, () -> places.getChildCount() == 1
                && "Bund Pier".contentEquals(((TextView) places.getChildAt(0).findViewById(R.id.title)).getText()));
        return publish;
    }

    @After
    public void forgetPlaces() {
        PoiSearch.clearPlaces();
        LocationManagerProxy.setLocation(null);
    }

    /** Walks the task from the confirm screen (the defaults: 100 yuan for 3 days) to the payment screen. */
    private Activity payScreen(Intent confirmIntent) throws Exception {
        return payScreen(confirmScreen(confirmIntent));
    }

    /** The confirm screen once the server's reward limits are in. */
    private Activity confirmScreen(Intent confirmIntent) throws Exception {
        Activity confirm = Robolectric.buildActivity(PublishTaskConfirmActivity.class, confirmIntent).setup().get();
        waitFor("the reward limits", 10000, () -> backend.requests().toString().contains("planHunter")
                && !ShadowDialog.getLatestDialog().isShowing());
        return confirm;
    }

    /** Posts the task on the confirm screen: the payment screen. */
    private Activity payScreen(final Activity confirm) throws Exception {
        // the loading dialog's endless spinner: frames (the payment screen's first layout too) wait for the clock
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        tapShown(confirm.findViewById(R.id.rl_right1));
        waitFor("the payment screen", 10000, () -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        Intent payIntent = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(MetalkDynamicShangJinPayInfoActivity.class.getName(), payIntent.getComponent().getClassName());
        final Activity pay = Robolectric.buildActivity(MetalkDynamicShangJinPayInfoActivity.class, payIntent).setup().get();
        waitFor("the payment screen laid out", 10000, () -> pay.findViewById(R.id.rl_alipay).getHeight() > 0);
        return pay;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void publishATextTaskIsPublishedOncePaid() throws Exception {
        State.User me = signIn("task_owner");
        Activity publish = publishScreen();
        // the place searched for, then the picture-and-text task
        ((MetalkSearchView) publish.findViewById(R.id.search_view)).getEditText().setText("Park");
        final ListView places = (ListView) publish.findViewById(R.id.listView);
        waitFor("the place found", 10000, () -> places.getChildCount() == 1
                && "Century Park".contentEquals(((TextView) places.getChildAt(0).findViewById(R.id.title)).getText()));
        tapShown(places.getChildAt(0));
        tapShown(publish.findViewById(R.id.text_task));
        Intent toText = shadowOf(publish).getNextStartedActivity();
        shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(TextTaskActivity.class.getName(), toText.getComponent().getClassName());
        Activity text = Robolectric.buildActivity(TextTaskActivity.class, toText).setup().get();
        ((EditText) text.findViewById(R.id.edit_text)).setText("Photograph the sunrise in the park");
        // a picture from the picker the camera button opens, answered as the picker answers
        text.findViewById(R.id.open_camera).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(MeTalkSelectMediaActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = photo("sunrise.png");
        MeTalkMediaBundle picked = (MeTalkMediaBundle) picker.intent.getSerializableExtra("media_type");
        picked.paths.add(MeTalkMediaOperation.newImageOperation(photo.getPath(), true));
        shadowOf(text).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("media_type", picked));
        text.findViewById(R.id.rl_right1).performClick();

        ShadowActivity.IntentForResult next = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(PublishTaskConfirmActivity.class.getName(), next.intent.getComponent().getClassName());
        final Activity pay = payScreen(next.intent);
        final Map<String, ShopEndpoints.Order> orders = backend.state().table("shop.orders", LinkedHashMap.class);
        final Map<String, ExploreEndpoints.Task> tasks = backend.state().table("tasks.tasks", LinkedHashMap.class);

        // Alipay answers unpaid: an order, no task
        tapShown(pay.findViewById(R.id.rl_alipay));
        tapShown(pay.findViewById(R.id.tv_dynamic_shangjin_payinfo));
        waitFor("the first order", 10000, () -> orders.size() == 1);
        long until = System.currentTimeMillis() + 2000;
        waitFor("the payment's answer", 10000, () -> System.currentTimeMillis() > until);
        assertFalse(orders.values().iterator().next().paid);
        assertTrue(tasks.isEmpty());

        // paid (the test approves it): the task is published with its text, reward and place
        PayTask.approveNextPaymentForTest();
        tapShown(pay.findViewById(R.id.tv_dynamic_shangjin_payinfo));
        waitFor("the task published", 10000, () -> tasks.size() == 1);
        ExploreEndpoints.Task task = tasks.values().iterator().next();
        assertEquals(me.id, task.creatorId);
        assertEquals("2", task.fields.get("type"));
        assertEquals("Photograph the sunrise in the park", task.fields.get("content"));
        assertEquals(100.0, task.moneyAll, 0.001);
        assertEquals("3", task.fields.get("limitDay"));
        assertEquals(121.5510, task.lon, 1e-6);
        // the picture as uploaded (the storage stand-in's address), not the phone's path
        String images = task.fields.get("images");
        assertTrue(images, images.endsWith(".png") && !images.equals(photo.getPath()));
        waitFor("the payment screen closed", 10000, pay::isFinishing);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The cancel (0) or confirm (1) button of the entry dialog shown last, after typing the text. */
    private static View entryDialogButton(String typed, int button) {
        android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(typed);
        return ((android.view.ViewGroup) layout.getChildAt(1)).getChildAt(button);
    }

    @Test
    public void otherAmountLeftEmptyOrCancelledKeepsTheRewardAndTheValidityOpens() throws Exception {
        signIn("task_other_amount");
        Activity publish = publishScreen();
        tapShown(publish.findViewById(R.id.text_task));
        Activity text = Robolectric.buildActivity(TextTaskActivity.class, shadowOf(publish).getNextStartedActivity()).setup().get();
        ((EditText) text.findViewById(R.id.edit_text)).setText("Count the boats at the pier");
        tapShown(text.findViewById(R.id.rl_right1));
        Activity confirm = confirmScreen(shadowOf(text).getNextStartedActivityForResult().intent);
        View otherAmount = confirm.findViewById(R.id.edit_bounty_value_container_second).findViewById(R.id.text3);
        TextView total = (TextView) confirm.findViewById(R.id.total_bounty_amount_value);

        // 300 typed as the other amount; the dialog opened again and cancelled stays closed
        tapShown(otherAmount);
        tapShown(entryDialogButton("300", 1));
        assertTrue(total.getText().toString().contains("300"));
        tapShown(otherAmount);
        tapShown(entryDialogButton("", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // confirmed empty: the reward stays 300, and the other validity opens its dialog
        tapShown(otherAmount);
        tapShown(entryDialogButton("", 1));
        assertTrue(total.getText().toString().contains("300"));
        tapShown(confirm.findViewById(R.id.edit_validity_value_container).findViewById(R.id.text3));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @SuppressWarnings("unchecked")
    @Test
    @Config(shadows = com.pridania.secretchat.chat.VoiceNoteTest.MicrophoneRecorder.class)
    public void publishAVoiceTaskOncePaid() throws Exception {
        State.User me = signIn("voice_task_owner");
        // the place nearby, as the list first picks it: the voice task
        Activity publish = publishScreen();
        tapShown(publish.findViewById(R.id.voice_task));
        Intent toVoice = shadowOf(publish).getNextStartedActivity();
        shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(VoiceTaskActivity.class.getName(), toVoice.getComponent().getClassName());
        Activity voice = Robolectric.buildActivity(VoiceTaskActivity.class, toVoice).setup().get();

        // the image to hold and its tip, as a user first sees them; held two seconds, then let go
        TextView tip = (TextView) voice.findViewById(R.id.voice_record_top_tips_textview);
        assertOnScreen(tip);
        assertEquals(voice.getString(R.string.pressed_speak), tip.getText().toString());
        View mic = voice.findViewById(R.id.voice_record_middle_imageview);
        assertOnScreen(mic);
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
        final String recording = ((NewHomeModel) next.getSerializableExtra("model")).voice;
        assertTrue(recording, recording.endsWith(".amr") && new File(recording).length() > 6);

        Activity text = Robolectric.buildActivity(TextTaskActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, text.findViewById(R.id.voice_play_view).getVisibility());
        ((EditText) text.findViewById(R.id.edit_text)).setText("Tell us the way to the old lighthouse");
        tapShown(text.findViewById(R.id.rl_right1));
        ShadowActivity.IntentForResult confirmStarted = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(PublishTaskConfirmActivity.class.getName(), confirmStarted.intent.getComponent().getClassName());

        // the reward and validity picked below the first rows: 100 leaves 3 days and a typed validity,
        // 1000 (the second row) opens every validity: 7 days
        Activity confirm = confirmScreen(confirmStarted.intent);
        View amounts = confirm.findViewById(R.id.edit_bounty_value_container);
        View moreAmounts = confirm.findViewById(R.id.edit_bounty_value_container_second);
        View validity = confirm.findViewById(R.id.edit_validity_value_container);
        tapShown(amounts.findViewById(R.id.text3));
        assertTrue(amounts.findViewById(R.id.text3).isSelected());
        assertFalse(validity.findViewById(R.id.text2).isEnabled());
        tapShown(moreAmounts.findViewById(R.id.text2));
        assertTrue(validity.findViewById(R.id.text2).isEnabled());
        tapShown(validity.findViewById(R.id.text2));
        assertTrue(moreAmounts.findViewById(R.id.text2).isSelected() && !amounts.findViewById(R.id.text3).isSelected());
        assertTrue(validity.findViewById(R.id.text2).isSelected() && !validity.findViewById(R.id.text0).isSelected());
        assertEquals("7", ((TextView) confirm.findViewById(R.id.validity_value)).getText().toString());
        Activity pay = payScreen(confirm);
        assertEquals("1000", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());

        final Map<String, ExploreEndpoints.Task> tasks = backend.state().table("tasks.tasks", LinkedHashMap.class);
        PayTask.approveNextPaymentForTest();
        tapShown(pay.findViewById(R.id.rl_alipay));
        tapShown(pay.findViewById(R.id.tv_dynamic_shangjin_payinfo));
        waitFor("the task published", 10000, () -> tasks.size() == 1);
        ExploreEndpoints.Task task = tasks.values().iterator().next();
        assertEquals(me.id, task.creatorId);
        assertEquals("1", task.fields.get("type"));
        assertEquals("Tell us the way to the old lighthouse", task.fields.get("content"));
        assertEquals(1000.0, task.moneyAll, 0.001);
        assertEquals("7", task.fields.get("limitDay"));
        assertEquals(121.4900, task.lon, 1e-6);
        // the voice as uploaded (the storage stand-in's address), not the phone's path
        String voiceUrl = task.fields.get("voice");
        assertTrue(voiceUrl, voiceUrl.endsWith(".amr") && !voiceUrl.equals(recording));
    }

    /** A picture file on the phone. */
    private static File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** A text task of the owner's on the server, as its publish leaves it: the reward in yuan, three days to answer. */
    private ExploreEndpoints.Task textTask(State.User owner, String content, String reward) {
        com.google.gson.JsonObject fields = new com.google.gson.JsonObject();
        fields.addProperty("content", content);
        fields.addProperty("type", "2");
        fields.addProperty("moneyAll", reward);
        fields.addProperty("limitDay", "3");
        return ExploreEndpoints.publishTask(backend.state(), owner.id, fields);
    }

    @Test
    public void openATaskAndAnswerIt() throws Exception {
        State.User owner = backend.state().addUser("task_poster", "pw1234");
        State.User me = signIn("task_hunter");
        final ExploreEndpoints.Task task = textTask(owner, "Find the best noodles in town", "50");

        // as a row of the tasks tab opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.pridania.secretchat.NewHome.Activity.NewHomeDetailActcity.class);
        intent.putExtra("hunterId", task.id);
        final Activity detail = Robolectric.buildActivity(com.pridania.secretchat.NewHome.Activity.NewHomeDetailActcity.class, intent).setup().get();
        final android.widget.TextView content = (android.widget.TextView) detail.findViewById(R.id.tv_newhome_content);
        waitFor("the task's text", 10000, () -> content != null && "Find the best noodles in town".contentEquals(content.getText()));

        // take part: an answer with a picture and a line of text
        detail.findViewById(R.id.tv_canyu).performClick();
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(com.pridania.secretchat.NewHome.Activity.PublishPlanActivity.class.getName(), open.intent.getComponent().getClassName());
        Activity plan = Robolectric.buildActivity(com.pridania.secretchat.NewHome.Activity.PublishPlanActivity.class, open.intent).setup().get();
        plan.findViewById(R.id.tab_image).performClick();
        plan.findViewById(R.id.empty_container).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(plan).getNextStartedActivityForResult();
        assertEquals(MeTalkSelectMediaActivity.class.getName(), picker.intent.getComponent().getClassName());
        MeTalkMediaBundle picked = (MeTalkMediaBundle) picker.intent.getSerializableExtra("media_type");
        picked.paths.add(MeTalkMediaOperation.newImageOperation(photo("noodles.png").getPath(), true));
        shadowOf(plan).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("media_type", picked));
        ((EditText) plan.findViewById(R.id.edit_text)).setText("Uncle Lim's stall, Chinatown");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        plan.findViewById(R.id.submit).performClick();

        waitFor("the answer on the server", 10000, () -> task.answers.size() == 1);
        ExploreEndpoints.Answer answer = task.answers.get(0);
        assertEquals(me.id, answer.userId);
        assertEquals("Uncle Lim's stall, Chinatown", answer.fields.get("content"));
        assertTrue(answer.fields.get("images").endsWith(".png"));
    }

    /** The text shown anywhere under the view (a list's rows), one line each. */
    private static String shownText(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void theTitleBarsMessagesShowMyTasksAndMyPlansByTab() throws Exception {
        State state = backend.state();
        State.User poster = state.addUser("plan_poster", "pw1234");
        State.User me = signIn("plan_writer");
        textTask(me, "Count the bridges on the river", "80");
        ExploreEndpoints.Task asked = textTask(poster, "Where is the quietest cafe?", "20");
        ExploreEndpoints.Answer answer = new ExploreEndpoints.Answer();
        answer.id = state.newId();
        answer.taskId = asked.id;
        answer.userId = me.id;
        answer.createTime = state.now();
        answer.fields.put("type", "2");
        answer.fields.put("content", "The one behind the library");
        asked.answers.add(answer);

        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        tapShown(main.findViewById(R.id.main_tab_home));
        View home = main.getSupportFragmentManager().findFragmentByTag("tab" + MetalkMainActivity.TAB_HOME).getView();
        tapShown(home.findViewById(R.id.rl_right2));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(com.pridania.secretchat.NewHome.Activity.SwitchTabActivity.class.getName(), open.getComponent().getClassName());
        final Activity tabs = Robolectric.buildActivity(com.pridania.secretchat.NewHome.Activity.SwitchTabActivity.class, open).setup().get();
        TextView tasksTab = (TextView) tabs.findViewById(R.id.switch_tab_reward);
        TextView consultTab = (TextView) tabs.findViewById(R.id.switch_tab_consultation);
        TextView plansTab = (TextView) tabs.findViewById(R.id.switch_tab_scheme);
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) tabs.findViewById(R.id.switch_viewpager);
        // the page the pager shows: its fragment's view
        final java.util.function.Function<Integer, String> page = (Integer n) -> pager.getCurrentItem() != n ? "" : shownText(
                ((android.support.v4.app.FragmentActivity) tabs).getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.switch_viewpager + ":" + n).getView());
        assertOnScreen(tasksTab);
        assertTrue(tasksTab.isSelected() && !consultTab.isSelected() && !plansTab.isSelected());
        // my task's row: its reward (the row shows its media, not its text), not the task I answered
        waitFor("my task", 10000, () -> page.apply(0).contains("\u00a580.00"));
        assertFalse(page.apply(0).contains("\u00a520.00"));

        tapShown(consultTab);
        assertTrue(consultTab.isSelected() && !tasksTab.isSelected());
        waitFor("the consultations page", 10000, () -> page.apply(1).contains(tabs.getString(R.string.no_data)));

        tapShown(plansTab);
        assertTrue(plansTab.isSelected() && !consultTab.isSelected());
        waitFor("my plan", 10000, () -> page.apply(2).contains("The one behind the library"));
    }
}
