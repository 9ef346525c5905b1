package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.adapter.ImageGridAdapter;
import com.pridania.secretchat.ui.view.ComplaintView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/** The older post detail's pictures and the report opened from it, on the screen a user sees. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class)
public class OldPostPicturesAndReportTest extends AppTestCase {

    /** A user of the server, signed in on this device as the older screens read it (profile and token). */
    private State.User signIn(String account) {
        State.User user = backend.state().addUser(account, "secret");
        user.nickname = account;
        State.Session session = backend.state().newSession(user.id, "device");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(account);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDatabase(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        return user;
    }

    /** The author's post of text and two pictures, as the feed's item hands it to the detail ("detail" and "dynamicid"). */
    private Intent picturePost(State.User author) {
        State.Moment m = new State.Moment();
        m.id = backend.state().newId();
        m.userId = author.id;
        m.content = "At the lake";
        m.time = backend.state().now();
        m.images.add("lake1");
        m.images.add("lake2");
        m.props.put("type", "1");
        m.props.put("showType", "0");
        backend.state().moments.put(m.id, m);
        DynamicDetailModel d = new DynamicDetailModel();
        d.setId(m.id);
        d.setUserId(author.id);
        d.setNickName(author.nickname);
        d.setUserIcon("");
        d.setContent(m.content);
        d.setType(1);
        d.setImages("lake1,lake2");
        d.setDate(String.valueOf(m.time));
        return new Intent().putExtra("detail", d).putExtra("dynamicid", m.id);
    }

    @Test
    public void picturePostsFirstPictureOpensTheViewer() throws Exception {
        State.User me = signIn("+8613700000001");
        DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class, picturePost(me)).setup().get();
        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.imagelist);
        tapWhereShown(grid.getChildAt(0));
        Intent viewer = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MyJsonImageDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(ImageGridAdapter.imageUrl("lake1"), viewer.getStringExtra("id"));
    }

    @Test
    public void reportFromThePostsMoreSendsTheTickedSecondReason() throws Exception {
        State.User me = signIn("+8613700000011");
        State.User ann = backend.state().addUser("+8613700000012", "secret");
        ann.nickname = "Ann";
        backend.state().befriend(me.id, ann.id);
        Intent post = picturePost(ann);
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, post).setup().get();
        tapShown(detail.findViewById(R.id.more));
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        waitFor("the menu", 5000, () -> menu.getChildCount() == 3);
        tapWhereShown(menu.getChildAt(2)); // Report
        Intent toReport = Shadows.shadowOf(detail).getNextStartedActivity();

        ComplaintsActivity screen = Robolectric.buildActivity(ComplaintsActivity.class, toReport).setup().get();
        final ComplaintView reasons = screen.complaintView;
        waitFor("the report's reasons", 15000, () -> reasons.findViewById(R.id.main_layout) != null
                && ((android.view.ViewGroup) reasons.findViewById(R.id.main_layout)).getChildCount() == 5);
        android.view.ViewGroup list = (android.view.ViewGroup) reasons.findViewById(R.id.main_layout);
        tapWhereShown(list.getChildAt(1).findViewById(R.id.item_layout)); // Fraud
        assertOnScreen(((android.widget.GridView) screen.findViewById(R.id.g_picwall)).getChildAt(0)); // the add cell
        ((EditText) screen.findViewById(R.id.content)).setText("Copies my pictures and asks for money");
        tapShown(screen.findViewById(R.id.submit_btn));
        waitFor("the report on the server", 15000, () -> !complaints().isEmpty());
        Map<String, String> row = complaints().values().iterator().next();
        assertEquals(me.id, row.get("userId"));
        assertEquals(post.getStringExtra("dynamicid"), row.get("target"));
        assertEquals("2,", row.get("types"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, String>> complaints() {
        return backend.state().table("old.complaints", LinkedHashMap.class);
    }
}
