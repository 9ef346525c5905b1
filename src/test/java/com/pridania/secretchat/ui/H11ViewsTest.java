package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.WheelViewDate.WheelView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/**
 * The older views and fragments (ui/fragment, ui/view, ui/widget, the wheels and the tag cloud)
 * where the screens show them, run under the older generation's own Application.
 */
@Config(application = BaseApplication.class)
public class H11ViewsTest extends AppTestCase {

    /** The older Application keeps itself in a static field: later tests must not see this one. */
    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static final String PHONE = "13800001101";

    /** The account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn() {
        State.User user = backend.state().addUser("+86" + PHONE,
                PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        user.phone = "+86" + PHONE;
        user.nickname = "Ann";
        State.Session session = backend.state().newSession(user.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(user.phone);
        info.setNickName(user.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        return user;
    }

    /** The folder of the signed-in account's memos, as the file box names it. */
    private static String memoFolder(State.User user) {
        return LibIOUtil.getMemoPath(RuntimeEnvironment.getApplication(), "+" + user.phone);
    }

    private static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file box as the tools open it, on its local tab, page 0 memos, 1 documents, 2 pictures. */
    private static MyFileKuActivity openLocalPage(int page) {
        MyFileKuActivity box = Robolectric.buildActivity(MyFileKuActivity.class, new android.content.Intent()).setup().get();
        box.findViewById(R.id.tv_tab_local).performClick();
        box.findViewById(page == 0 ? R.id.tab_all : page == 1 ? R.id.tab_docs : R.id.tab_pics).performClick();
        idle();
        return box;
    }

    /** The row of a child in an expandable list, tapped as the user taps it. */
    private static void tapChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(row, flat, child);
    }

    private static String childText(ExpandableListView list, int group, int child) {
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    /** Picking on, the picked files deleted with the bottom bar's delete. */
    private static void deletePicked(MyFileKuActivity box) {
        assertTrue(box.findViewById(R.id.file_delete_bt).isEnabled());
        box.findViewById(R.id.file_delete_bt).performClick();
        idle();
    }

    @Test
    public void memoPageListsTheMemosAndDropsADeletedOne() throws Exception {
        State.User me = signIn();
        File memo = new File(memoFolder(me), "trip.zip");
        write(new File(memo, "trip.zip"), 300);
        write(new File(memo, "plan.pdf"), 200);

        MyFileKuActivity box = openLocalPage(0);
        ExpandableListView list = (ExpandableListView) box.findViewById(R.id.elistview_file_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("trip.zip", childText(list, 0, 0));

        // picking on (the pages' receivers hear 135), the memo picked and deleted (they hear 126)
        box.findViewById(R.id.select_all_bt).performClick();
        idle();
        tapChild(list, 0, 0);
        deletePicked(box);
        assertFalse(memo.exists());
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void documentPageListsTheDocumentsByKindAndDropsADeletedOne() throws Exception {
        signIn();
        File base = new File(LibIOUtil.getMetalkPath(RuntimeEnvironment.getApplication()));
        File doc = write(new File(base, "report.docx"), 100);
        write(new File(base, "budget.xls"), 100);

        MyFileKuActivity box = openLocalPage(1);
        final ExpandableListView list = (ExpandableListView) box.findViewById(R.id.listView);
        waitFor("the documents", 15000, () -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("report.docx", childText(list, 0, 0));
        assertEquals("budget.xls", childText(list, 1, 0));

        box.findViewById(R.id.select_all_bt).performClick();
        idle();
        tapChild(list, 0, 0);
        deletePicked(box);
        assertFalse(doc.exists());
        waitFor("the page to drop the document", 15000, () -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("budget.xls", childText(list, 0, 0));
    }

    @Test
    public void picturePageListsTheMemoPicturesAndDropsADeletedOne() throws Exception {
        State.User me = signIn();
        File picture = png(new File(memoFolder(me), "beach.png"));
        png(new File(new File(memoFolder(me), "album"), "hill.jpg"));

        MyFileKuActivity box = openLocalPage(2);
        final ExpandableListView list = (ExpandableListView) box.findViewById(R.id.pic_grid);
        // group 1: the memo folder's pictures
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));

        box.findViewById(R.id.select_all_bt).performClick();
        idle();
        list.expandGroup(1);
        int beach = "beach.png".equals(childText(list, 1, 0)) ? 0 : 1;
        list.getExpandableListAdapter().getChildView(1, beach, false, null, list).performClick();
        deletePicked(box);
        assertFalse(picture.exists());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("hill.jpg", childText(list, 1, 0));
    }

    @Test
    @Config(application = com.pridania.secretchat.base.MeTalkApplication.class)
    public void birthdayIsPickedOnTheDateWheels() throws Exception {
        // signed in as the newer login leaves it; the profile edit screen as the profile page opens it
        final State.User me = backend.state().addUser("ann@example.com", "secret1");
        me.nickname = "Ann";
        com.pridania.secretchat.framework.helper.SharedPrefsHelper.putValue("userId", me.id);
        com.pridania.secretchat.framework.helper.SharedPrefsHelper.putValue("token", backend.state().newSession(me.id, "device-1").token);
        com.pridania.secretchat.beans.contact.PersonInfoModel model = new com.pridania.secretchat.beans.contact.PersonInfoModel();
        model.userId = me.id;
        model.nickName = me.nickname;
        android.content.Intent edit = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity.class).putExtra("userModel", model);
        com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity info = Robolectric.buildActivity(
                com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity.class, edit).setup().get();
        info.findViewById(R.id.rl_birth).performClick();
        android.app.Dialog wheels = ShadowDialog.getLatestDialog();
        assertTrue(wheels.isShowing());
        // the year wheel turned to 1990, the month wheel to May, the day wheel to the 20th
        WheelView year = (WheelView) wheels.findViewById(R.id.year);
        for (int i = 0; i < year.getAdapter().getItemsCount(); i++) {
            if ("1990".equals(year.getAdapter().getItem(i))) {
                year.setCurrentItem(i);
            }
        }
        ((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(4);
        ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(19);
        assertEquals("1990/05/20", ((TextView) wheels.findViewById(R.id.time_tv)).getText().toString());
        wheels.findViewById(R.id.confirm).performClick();
        waitFor("the birthday on the server", 15000, () -> "1990/05/20".equals(me.props.get("birthday")));
        final TextView birth = (TextView) info.findViewById(R.id.tv_user_birth);
        waitFor("the birthday shown", 5000, () -> "1990/05/20".equals(birth.getText().toString()));
        assertFalse(wheels.isShowing());
    }
}
