package com.pridania.secretchat.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.dynamic.activity.MeTalkSelectImgActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicExpActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicExpReviewActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicSetImgActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** An experience post: a title, text with a picture, a preview, a cover from its pictures, then posted. */
public class ExperiencePostTest extends AppTestCase {

    private State.User signIn(String account) {
        State state = backend.state();
        State.User u = state.addUser(account, "secret1");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "test-device").token);
        return u;
    }

    private static void clickRight(Activity screen, int topViewId) {
        screen.findViewById(topViewId).findViewById(R.id.right_layout_textview).performClick();
    }

    private State.Moment experienceOf(State.User author) {
        for (State.Moment m : backend.state().moments.values()) {
            if (author.id.equals(m.userId) && "4".equals(m.props.get("type"))) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void postAnExperienceWithACoverFromItsPicture() throws Exception {
        final State.User me = signIn("moments_traveller");
        // as the moments tab's "experience" item starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicExpActivity.class);
        final MetalkDynamicExpActivity exp = Robolectric.buildActivity(MetalkDynamicExpActivity.class, intent).setup().get();

        // nothing written: refused
        clickRight(exp, R.id.titleView);
        assertEquals(exp.getString(R.string.content_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) exp.findViewById(R.id.eet_title)).setText("Three days in Penang");
        final EditText content = (EditText) exp.findViewById(R.id.eet_content);
        content.setText("Start at the jetty before the crowds.");
        content.setSelection(content.length());

        // a picture from the picker the bottom bar's picture button opens
        tapShown(exp.findViewById(R.id.botton).findViewById(R.id.send_msg));
        ShadowActivity.IntentForResult picker = shadowOf(exp).getNextStartedActivityForResult();
        assertEquals(MeTalkSelectMediaActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jetty.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MeTalkMediaBundle picked = (MeTalkMediaBundle) picker.intent.getSerializableExtra("media_type");
        picked.paths.add(MeTalkMediaOperation.newImageOperation(photo.getPath(), true));
        shadowOf(exp).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("media_type", picked));
        waitFor("the picture in the text", 10000, () -> content.getText().toString().contains(photo.getPath()));

        // next: the preview, with the title
        clickRight(exp, R.id.titleView);
        ShadowActivity.IntentForResult reviewStarted = shadowOf(exp).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicExpReviewActivity.class.getName(), reviewStarted.intent.getComponent().getClassName());
        Activity review = Robolectric.buildActivity(MetalkDynamicExpReviewActivity.class, reviewStarted.intent).setup().get();
        assertEquals("Three days in Penang", ((TextView) review.findViewById(R.id.ctv_dynamic_exp_title)).getText().toString());

        // next: the cover is one of the post's pictures
        clickRight(review, R.id.exp_review_topview);
        ShadowActivity.IntentForResult coversStarted = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(MeTalkSelectImgActivity.class.getName(), coversStarted.intent.getComponent().getClassName());
        Activity covers = Robolectric.buildActivity(MeTalkSelectImgActivity.class, coversStarted.intent).setup().get();
        GridView grid = (GridView) covers.findViewById(R.id.metalk_activity_select_media_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // no cover chosen: refused
        clickRight(covers, R.id.metalk_activity_select_media_topview);
        assertEquals(covers.getString(R.string.select_at_least_one_item), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(covers).peekNextStartedActivityForResult() == null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageview).performClick();
        clickRight(covers, R.id.metalk_activity_select_media_topview);
        ShadowActivity.IntentForResult setStarted = shadowOf(covers).getNextStartedActivityForResult();
        assertEquals(MetalkDynamicSetImgActivity.class.getName(), setStarted.intent.getComponent().getClassName());
        assertEquals(photo.getPath(), setStarted.intent.getStringExtra("path"));

        // the cover set, post
        Activity setCover = Robolectric.buildActivity(MetalkDynamicSetImgActivity.class, setStarted.intent).setup().get();
        ShadowChoreographer.setPaused(true);
        tapShown(setCover.findViewById(R.id.setimg_topview).findViewById(R.id.right_layout_textview));
        assertTrue(setCover.isFinishing());
        waitFor("the experience on the server", 15000, () -> experienceOf(me) != null);
        State.Moment m = experienceOf(me);
        assertEquals("Three days in Penang", m.props.get("subject"));
        assertTrue(m.content, m.content.contains("Start at the jetty before the crowds."));
        // the picture and the cover as uploaded, not the phone's paths
        assertTrue(m.content, !m.content.contains(photo.getPath()));
        String cover = m.props.get("cover");
        assertTrue(cover, cover != null && !cover.isEmpty() && !cover.startsWith(RuntimeEnvironment.getApplication().getCacheDir().getPath()));
    }
}
