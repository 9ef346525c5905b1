package com.pridania.secretchat.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.NewHome.Activity.PublishTaskConfirmActivity;
import com.pridania.secretchat.NewHome.Activity.TextTaskActivity;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinPayInfoActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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

    @SuppressWarnings("unchecked")
    @Test
    public void publishATextTaskIsPublishedOncePaid() throws Exception {
        State.User me = signIn("task_owner");
        // the picture-and-text task as the task-type screen hands it on (PublishTaskActivity's body
        // is empty in the first commit, so the text screen is started as it would start it)
        NewHomeModel model = new NewHomeModel();
        model.type = String.valueOf(NewHomeModel.TYPE_IMAGE);
        model.lat = 1.2840;
        model.lon = 103.8510;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextTaskActivity.class);
        intent.putExtra("model", model);
        Activity text = Robolectric.buildActivity(TextTaskActivity.class, intent).setup().get();
        ((EditText) text.findViewById(R.id.edit_text)).setText("Photograph the sunrise at the pier");
        // a picture from the picker the camera button opens, answered as the picker answers
        text.findViewById(R.id.open_camera).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(MeTalkSelectMediaActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunrise.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MeTalkMediaBundle picked = (MeTalkMediaBundle) picker.intent.getSerializableExtra("media_type");
        picked.paths.add(MeTalkMediaOperation.newImageOperation(photo.getPath(), true));
        shadowOf(text).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("media_type", picked));
        text.findViewById(R.id.rl_right1).performClick();

        ShadowActivity.IntentForResult next = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(PublishTaskConfirmActivity.class.getName(), next.intent.getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(PublishTaskConfirmActivity.class, next.intent).setup().get();
        waitFor("the reward limits", 10000, () -> backend.requests().toString().contains("planHunter"));
        // the loading dialog's endless spinner: frames wait for the clock
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // the screen's defaults: 100 yuan for 3 days; post
        confirm.findViewById(R.id.rl_right1).performClick();
        waitFor("the payment screen", 10000, () -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        Intent payIntent = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(MetalkDynamicShangJinPayInfoActivity.class.getName(), payIntent.getComponent().getClassName());
        final Activity pay = Robolectric.buildActivity(MetalkDynamicShangJinPayInfoActivity.class, payIntent).setup().get();
        final Map<String, ShopEndpoints.Order> orders = backend.state().table("shop.orders", LinkedHashMap.class);
        final Map<String, ExploreEndpoints.Task> tasks = backend.state().table("tasks.tasks", LinkedHashMap.class);

        // Alipay answers unpaid: an order, no task
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.tv_dynamic_shangjin_payinfo).performClick();
        waitFor("the first order", 10000, () -> orders.size() == 1);
        long until = System.currentTimeMillis() + 2000;
        waitFor("the payment's answer", 10000, () -> System.currentTimeMillis() > until);
        assertFalse(orders.values().iterator().next().paid);
        assertTrue(tasks.isEmpty());

        // paid (the test approves it): the task is published with its text, reward and place
        PayTask.approveNextPaymentForTest();
        pay.findViewById(R.id.tv_dynamic_shangjin_payinfo).performClick();
        waitFor("the task published", 10000, () -> tasks.size() == 1);
        ExploreEndpoints.Task task = tasks.values().iterator().next();
        assertEquals(me.id, task.creatorId);
        assertEquals("Photograph the sunrise at the pier", task.fields.get("content"));
        assertEquals(100.0, task.moneyAll, 0.001);
        assertEquals("3", task.fields.get("limitDay"));
        assertEquals(1.2840, task.lat, 1e-6);
        // the picture as uploaded (the storage stand-in's address), not the phone's path
        String images = task.fields.get("images");
        assertTrue(images, images.endsWith(".png") && !images.equals(photo.getPath()));
        waitFor("the payment screen closed", 10000, pay::isFinishing);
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

    @Test
    public void openATaskAndAnswerIt() throws Exception {
        State.User owner = backend.state().addUser("task_poster", "pw1234");
        State.User me = signIn("task_hunter");
        com.google.gson.JsonObject fields = new com.google.gson.JsonObject();
        fields.addProperty("content", "Find the best noodles in town");
        fields.addProperty("type", "2");
        fields.addProperty("moneyAll", "50");
        fields.addProperty("limitDay", "3");
        final ExploreEndpoints.Task task = ExploreEndpoints.publishTask(backend.state(), owner.id, fields);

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
}
