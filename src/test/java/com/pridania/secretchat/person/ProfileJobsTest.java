package com.pridania.secretchat.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.person.activity.MetalkEditXiehuiActivity;
import com.pridania.secretchat.person.activity.MetalkMyQrCodeActivity;
import com.pridania.secretchat.person.activity.MetalkEducationListActivity;
import com.pridania.secretchat.person.activity.MetalkSetEduActivity;
import com.pridania.secretchat.person.activity.MetalkWorkAddActivity;
import com.pridania.secretchat.person.activity.MetalkWorkListActivity;
import com.pridania.secretchat.person.activity.MetalkLanguageActivity;
import com.pridania.secretchat.person.activity.MetalkPersonSetDutyActivity;
import com.pridania.secretchat.person.activity.MetalkPersonSetDutyTwoActivity;
import com.pridania.secretchat.person.activity.MetalkSetAddressActivity;
import com.pridania.secretchat.person.activity.MetalkSetAddressTwoActivity;
import com.pridania.secretchat.person.activity.MetalkSetEmailActivity;
import com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/** The profile part's jobs, against the server stand-in. */
public class ProfileJobsTest extends AppTestCase {

    /** A user signed in as the app keeps him after a login: userId and token in the prefs. */
    public static State.User signIn(State state) {
        State.User u = state.addUser("ann@example.com", "secret1");
        u.nickname = "Ann";
        State.Session s = state.newSession(u.id, "device-1");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", s.token);
        return u;
    }

    /** The edit screen as MyProfileFragment starts it: the profile model in "userModel". */
    public static MetalkSetPersonInfoActivity openEditInfo(State.User u) {
        PersonInfoModel model = new PersonInfoModel();
        model.userId = u.id;
        model.nickName = u.nickname;
        model.sign = "hello";
        Bundle bundle = new Bundle();
        bundle.putSerializable("userModel", model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkSetPersonInfoActivity.class);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(MetalkSetPersonInfoActivity.class, intent).setup().get();
    }

    /** Types a text into the edit screen the row opens and comes back with it. */
    static void editRow(Activity activity, int rowId, String text) {
        tapShown(activity.findViewById(rowId));
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.pridania.secretchat.event.activity.MetalkEditEventActivity", edit.getComponent().getClassName());
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("content", text));
    }

    @Test
    public void editNicknameIsKeptByServerAndShown() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity activity = openEditInfo(u);
        final TextView nick = activity.findViewById(R.id.tv_user_nickName);
        assertEquals("Ann", nick.getText().toString());

        editRow(activity, R.id.rl_nick_name, "Annie");

        waitFor("nickname saved", 10000, () -> "Annie".equals(u.nickname));
        waitFor("nickname shown", 5000, () -> "Annie".equals(nick.getText().toString()));
    }

    @Test
    public void editSignIsKeptByServerAndShown() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity activity = openEditInfo(u);
        final TextView sign = activity.findViewById(R.id.tv_user_sign);

        editRow(activity, R.id.rl_sign, "At the sea");

        waitFor("sign saved", 10000, () -> "At the sea".equals(u.props.get("sign")));
        waitFor("sign shown", 5000, () -> "At the sea".equals(sign.getText().toString()));
    }

    @Test
    public void contactEmailIsKeptByServerAndShown() throws Exception {
        final MetalkSetPersonInfoActivity info = contactEmailKept("ann.work@example.com");
        waitFor("e-mail shown", 5000, () -> "ann.work@example.com".equals(text(info, R.id.tv_user_email)));
    }

    @Test
    public void aContactEmailWithALongDomainAndAPlusIsKept() throws Exception {
        contactEmailKept("ann+work@example.museum");
    }

    @Test
    public void addressIsPickedByCountryThenCity() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity info = openEditInfo(u);
        ShadowActivity.IntentForResult toCountries = clickForResult(info, R.id.rl_address, MetalkSetAddressActivity.class);
        Activity countries = Robolectric.buildActivity(MetalkSetAddressActivity.class, toCountries.intent).setup().get();
        ShadowActivity.IntentForResult toCities = tapRow(countries, R.id.listview, "United Kingdom", MetalkSetAddressTwoActivity.class);
        Activity cities = Robolectric.buildActivity(MetalkSetAddressTwoActivity.class, toCities.intent).setup().get();
        tapRow(cities, R.id.listview, "London", null);
        confirm(cities, R.id.topbar);
        giveBack(countries, toCities, cities);
        giveBack(info, toCountries, countries);

        waitFor("address saved", 10000, () -> "United Kingdom London".equals(u.props.get("location")));
        assertEquals("1_0", u.props.get("locationId"));
        waitFor("address shown", 5000, () -> text(info, R.id.tv_user_address).contains("London"));
    }

    @Test
    public void dutyIsPickedByIndustryThenFunction() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity info = openEditInfo(u);
        ShadowActivity.IntentForResult toIndustries = clickForResult(info, R.id.rl_hangye, MetalkPersonSetDutyActivity.class);
        Activity industries = Robolectric.buildActivity(MetalkPersonSetDutyActivity.class, toIndustries.intent).setup().get();
        ShadowActivity.IntentForResult toFunctions = tapRow(industries, R.id.listview, "Education", MetalkPersonSetDutyTwoActivity.class);
        Activity functions = Robolectric.buildActivity(MetalkPersonSetDutyTwoActivity.class, toFunctions.intent).setup().get();
        tapRow(functions, R.id.listview, "Teacher", null);
        confirm(functions, R.id.topbar);
        giveBack(industries, toFunctions, functions);
        giveBack(info, toIndustries, industries);

        waitFor("duty saved", 10000, () -> "1_0".equals(u.props.get("dutyId")));
        waitFor("duty shown", 5000, () -> text(info, R.id.tv_user_hangye).contains("Teacher"));
    }

    @Test
    public void languagesAreCheckedAndKeptByServer() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity info = openEditInfo(u);
        ShadowActivity.IntentForResult toLanguages = clickForResult(info, R.id.ll_language, MetalkLanguageActivity.class);
        Activity languages = Robolectric.buildActivity(MetalkLanguageActivity.class, toLanguages.intent).setup().get();
        tapRow(languages, R.id.listview, "English", null);
        tapRow(languages, R.id.listview, "French", null);
        confirm(languages, R.id.topbar);
        giveBack(info, toLanguages, languages);

        waitFor("languages saved", 10000, () -> u.props.get("language") != null);
        assertEquals("English,French", u.props.get("language"));
        waitFor("languages shown", 5000, () -> "English,French".equals(text(info, R.id.tv_user_language)));
    }

    @Test
    public void anAssociationIsAddedAndKeptByServer() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity info = openEditInfo(u);
        tapShown(info.findViewById(R.id.ll_xiehui));
        Intent toAdd = shadowOf(info).getNextStartedActivity();
        assertEquals(MetalkEditXiehuiActivity.class.getName(), toAdd.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(MetalkEditXiehuiActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.ed_name)).setText("Chess Club");
        ((EditText) add.findViewById(R.id.ed_zhiwu)).setText("Treasurer");
        confirm(add, R.id.topView);

        waitFor("association saved", 10000, () -> {
            synchronized (backend.state()) {
                for (Object row : backend.state().table("profile.association", java.util.LinkedHashMap.class).values()) {
                    java.util.Map<?, ?> r = (java.util.Map<?, ?>) row;
                    if (u.id.equals(r.get("userId")) && "Chess Club".equals(r.get("associationName"))
                            && "Treasurer".equals(r.get("associationDuty"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        waitFor("the add screen closes", 5000, add::isFinishing);
    }

    @Test
    public void workIsAddedThenListed() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity info = openEditInfo(u);
        tapShown(info.findViewById(R.id.rl_work));
        Intent toAdd = shadowOf(info).getNextStartedActivity();
        assertEquals(MetalkWorkAddActivity.class.getName(), toAdd.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(MetalkWorkAddActivity.class, toAdd).setup().get();
        typed(add, R.id.rl_company, "Acme Ltd");
        ShadowActivity.IntentForResult toIndustries = clickForResult(add, R.id.rl_hangye, MetalkPersonSetDutyActivity.class);
        Activity industries = Robolectric.buildActivity(MetalkPersonSetDutyActivity.class, toIndustries.intent).setup().get();
        ShadowActivity.IntentForResult toFunctions = tapRow(industries, R.id.listview, "Education", MetalkPersonSetDutyTwoActivity.class);
        Activity functions = Robolectric.buildActivity(MetalkPersonSetDutyTwoActivity.class, toFunctions.intent).setup().get();
        tapRow(functions, R.id.listview, "Researcher", null);
        confirm(functions, R.id.topbar);
        giveBack(industries, toFunctions, functions);
        giveBack(add, toIndustries, industries);
        pickMonth(add, R.id.rl_start_time);
        pickMonth(add, R.id.rl_end_time);
        ShadowActivity.IntentForResult toCountries = clickForResult(add, R.id.rl_address, MetalkSetAddressActivity.class);
        Activity countries = Robolectric.buildActivity(MetalkSetAddressActivity.class, toCountries.intent).setup().get();
        tapRow(countries, R.id.listview, "Singapore", null);
        confirm(countries, R.id.topbar);
        giveBack(add, toCountries, countries);
        ((EditText) add.findViewById(R.id.ed_zhize)).setText("Testing the app");
        confirm(add, R.id.topView);

        waitFor("work saved", 10000, () -> row(u, "work", "company", "Acme Ltd") != null);
        java.util.Map<?, ?> work = row(u, "work", "company", "Acme Ltd");
        assertEquals("Education", work.get("profession"));
        assertEquals("Researcher", work.get("workDuty"));
        assertEquals("Singapore", work.get("location"));
        declineToShare();
        waitFor("the add screen closes", 5000, add::isFinishing);

        // the work list (the row opens it once there is work) shows it from what the phone kept
        Activity list = Robolectric.buildActivity(MetalkWorkListActivity.class).setup().get();
        waitFor("the work listed", 5000, () -> {
            ListView l = list.findViewById(R.id.listview);
            for (int i = l.getHeaderViewsCount(); i < l.getCount(); i++) {
                if (hasText(l.getAdapter().getView(i, null, l), "Acme Ltd")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void savingWorkBeforeItsJobIsPickedKeepsTheScreen() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity info = openEditInfo(u);
        tapShown(info.findViewById(R.id.rl_work));
        Activity add = Robolectric.buildActivity(MetalkWorkAddActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        typed(add, R.id.rl_company, "Acme Ltd");
        add.findViewById(R.id.topView).findViewById(R.id.right_layout_textview).performClick();
        waitFor("a moment", 500, () -> true);
        assertTrue(!add.isFinishing());
        assertNull(row(u, "work", "company", "Acme Ltd"));
    }

    @Test
    public void educationIsAddedThenListed() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity info = openEditInfo(u);
        tapShown(info.findViewById(R.id.rl_jiaoyu));
        Intent toAdd = shadowOf(info).getNextStartedActivity();
        assertEquals(MetalkSetEduActivity.class.getName(), toAdd.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(MetalkSetEduActivity.class, toAdd).setup().get();
        typed(add, R.id.rl_school, "North College");
        typed(add, R.id.rl_zhuanye, "Physics");
        tapShown(add.findViewById(R.id.rl_xueli));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        pickMonth(add, R.id.rl_start_time);
        pickMonth(add, R.id.rl_end_time);
        View save = add.findViewById(R.id.topView).findViewById(R.id.rl_right1);
        save.performClick();

        waitFor("education saved", 10000, () -> row(u, "education", "educateName", "North College") != null);
        assertEquals("Physics", row(u, "education", "educateName", "North College").get("subject"));
        declineToShare();
        waitFor("the add screen closes", 5000, add::isFinishing);
        Activity list = Robolectric.buildActivity(MetalkEducationListActivity.class).setup().get();
        waitFor("the school listed", 5000, () -> {
            ListView l = list.findViewById(R.id.listview);
            for (int i = l.getHeaderViewsCount(); i < l.getCount(); i++) {
                if (hasText(l.getAdapter().getView(i, null, l), "North College")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void profileTabShowsTheUserAndHisMomentsAndOpensHisQrCode() throws Exception {
        final State.User u = signIn(backend.state());
        SharedPrefsHelper.putValue("isLogin", true);
        synchronized (backend.state()) {
            // the user's card as the server holds it (the tab asks for it)
            u.props.put("sign", "Hello from Ann");
            State.Moment m = new State.Moment();
            m.id = backend.state().newId();
            m.userId = u.id;
            m.content = "A walk by the sea";
            m.time = backend.state().now();
            m.props.put("type", "1");
            m.props.put("showType", "0");
            backend.state().moments.put(m.id, m);
        }
        org.robolectric.android.controller.ActivityController<MetalkMainActivity> screen = Robolectric.buildActivity(MetalkMainActivity.class).setup();
        MetalkMainActivity main = screen.get();
        main.findViewById(R.id.main_tab_me).performClick();
        final View[] tab = new View[1];
        waitFor("the profile tab", 5000, () -> {
            android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + MetalkMainActivity.TAB_ME);
            tab[0] = f == null ? null : f.getView();
            return tab[0] != null && "Hello from Ann".equals(text(tab[0], R.id.tv_user_detail));
        });
        assertEquals("Ann", text(tab[0], R.id.tv_user_name));
        waitFor("his moment", 10000, () -> {
            tab[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            tab[0].layout(0, 0, 480, 1600);
            return hasText(tab[0], "A walk by the sea");
        });

        tab[0].requestLayout(); // back to the screen's own size
        tapShown(tab[0].findViewById(R.id.titleView).findViewById(R.id.right_layout_imageview));
        Intent toQr = shadowOf(main).getNextStartedActivity();
        assertEquals(MetalkMyQrCodeActivity.class.getName(), toQr.getComponent().getClassName());
        Activity qr = Robolectric.buildActivity(MetalkMyQrCodeActivity.class, toQr).setup().get();
        assertEquals("Ann", text(qr, R.id.miyunamenew));
        assertTrue(text(qr, R.id.miyu_id).endsWith(u.account));
        assertTrue(((android.widget.ImageView) qr.findViewById(R.id.qrcode)).getDrawable() != null);
        screen.pause().stop().destroy();
    }

    @Test
    public void theAvatarOpensFullSizeAndBackReturnsToTheMeTab() throws Exception {
        final State.User u = signIn(backend.state());
        SharedPrefsHelper.putValue("isLogin", true);
        // a 160x120 picture uploaded to the object store and set as his icon, as the edit screen leaves it
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(160, 120, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.BLUE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String url = backend.url() + "secretchat-files/ufile/" + u.id + "/avatar.png";
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", "image/png");
        put.getOutputStream().write(png.toByteArray());
        assertEquals(200, put.getResponseCode());
        synchronized (backend.state()) {
            u.avatar = url;
            u.props.put("icon", url);
        }

        org.robolectric.android.controller.ActivityController<MetalkMainActivity> screen = Robolectric.buildActivity(MetalkMainActivity.class).setup();
        MetalkMainActivity main = screen.get();
        tapShown(main.findViewById(R.id.main_tab_me));
        final android.widget.ImageView[] avatar = new android.widget.ImageView[1];
        waitFor("his avatar", 10000, () -> {
            avatar[0] = main.getSupportFragmentManager().findFragmentByTag("tab" + MetalkMainActivity.TAB_ME).getView().findViewById(R.id.iv_user_icon);
            return avatar[0] != null && avatar[0].getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) avatar[0].getDrawable()).getBitmap().getWidth() == 160;
        });
        tapShown(avatar[0]);
        Intent toPreview = shadowOf(main).getNextStartedActivity();
        assertEquals(com.pridania.secretchat.common.activity.MediaDisplayActivity.class.getName(), toPreview.getComponent().getClassName());

        Activity preview = Robolectric.buildActivity(com.pridania.secretchat.common.activity.MediaDisplayActivity.class, toPreview).setup().get();
        final android.widget.ImageView full = preview.findViewById(R.id.exhibition_hybrid_preview_imageview);
        final View spinner = preview.findViewById(R.id.loading_progress);
        waitFor("the avatar full size", 10000, () -> full.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) full.getDrawable()).getBitmap().getWidth() * 120
                == ((android.graphics.drawable.BitmapDrawable) full.getDrawable()).getBitmap().getHeight() * 160);
        assertEquals(full.getResources().getDisplayMetrics().widthPixels,
                ((android.graphics.drawable.BitmapDrawable) full.getDrawable()).getBitmap().getWidth());
        assertTrue("the spinner stops with the picture shown", !spinner.isShown() && spinner.getAnimation() == null);
        assertEquals("1/1", text(preview, R.id.middle_layout_textview));

        tapShown(preview.findViewById(R.id.media_display_viewpager_topview).findViewById(R.id.left_layout_imageview));
        assertTrue(preview.isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void takingAnAvatarPictureAsksForTheCameraFirst() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity info = openEditInfo(u);
        tapShown(info.findViewById(R.id.rl_user_icon));
        android.app.Dialog choose = ShadowDialog.getLatestDialog();
        ListView ways = choose.findViewById(R.id.dialog_list_view);
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);

        // no camera permission yet: the system asks the user, and no camera opens
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        assertEquals(9998, asked.requestCode);
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(info).getNextStartedActivityForResult().intent.getAction());
        assertTrue(shadowOf(info).getNextStartedActivityForResult() == null);

        // the user allows it: the camera opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        info.onRequestPermissionsResult(9998, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(100, camera.requestCode);
    }

    @Test
    public void anAssociationWithoutAJobTitleIsRefused() throws Exception {
        signIn(backend.state());
        Activity add = Robolectric.buildActivity(MetalkEditXiehuiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkEditXiehuiActivity.class).putExtra("type", "0")).setup().get();
        ((EditText) add.findViewById(R.id.ed_name)).setText("Chess Club");
        add.findViewById(R.id.topView).findViewById(R.id.right_layout_textview).performClick();
        assertEquals(add.getString(R.string.please_enter_job_title), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        waitFor("a moment", 500, () -> true);
        assertTrue(!backend.requests().toString().contains("addAssociation"));
        assertTrue(!add.isFinishing());
    }

    @Test
    public void aLanguageFoundBySearchIsPicked() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity info = openEditInfo(u);
        ShadowActivity.IntentForResult toLanguages = clickForResult(info, R.id.ll_language, MetalkLanguageActivity.class);
        Activity languages = Robolectric.buildActivity(MetalkLanguageActivity.class, toLanguages.intent).setup().get();
        search(languages, "French");
        tapRow(languages, R.id.listview, "French", null);
        confirm(languages, R.id.topbar);
        giveBack(info, toLanguages, languages);

        waitFor("languages saved", 10000, () -> u.props.get("language") != null);
        assertEquals("French", u.props.get("language"));
    }

    @Test
    public void deletingTheSearchTextEmptiesTheSearchList() throws Exception {
        final MetalkSetPersonInfoActivity info = openEditInfo(signIn(backend.state()));
        searchThenDelete(Robolectric.buildActivity(MetalkSetAddressActivity.class,
                clickForResult(info, R.id.rl_address, MetalkSetAddressActivity.class).intent).setup().get(), "United");
        searchThenDelete(Robolectric.buildActivity(MetalkLanguageActivity.class,
                clickForResult(info, R.id.ll_language, MetalkLanguageActivity.class).intent).setup().get(), "English");
        Activity industries = Robolectric.buildActivity(MetalkPersonSetDutyActivity.class,
                clickForResult(info, R.id.rl_hangye, MetalkPersonSetDutyActivity.class).intent).setup().get();
        ShadowActivity.IntentForResult toFunctions = tapRow(industries, R.id.listview, "Education", MetalkPersonSetDutyTwoActivity.class);
        searchThenDelete(Robolectric.buildActivity(MetalkPersonSetDutyTwoActivity.class, toFunctions.intent).setup().get(), "Teach");
    }

    /** Opens the search bar at the top of a picker's list and types the text into it. */
    private static EditText search(Activity screen, String text) throws Exception {
        tapShown(screen.findViewById(R.id.rl_no_search));
        final EditText box = screen.findViewById(R.id.et_search_str);
        waitFor("the search box", 5000, () -> box.isShown());
        box.setText(text);
        return box;
    }

    /** Searches a picker's list, then deletes the text: no row of the search stays listed. */
    private static void searchThenDelete(Activity screen, String text) throws Exception {
        EditText box = search(screen, text);
        ListView list = screen.findViewById(R.id.listview);
        assertTrue("the search finds " + text, list.getAdapter().getCount() > list.getHeaderViewsCount());
        box.setText("");
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
    }

    /** Signs in, types the address on the e-mail screen of the edit screen and waits for the server to keep it. */
    private MetalkSetPersonInfoActivity contactEmailKept(String address) throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity info = openEditInfo(u);
        ShadowActivity.IntentForResult toEmail = clickForResult(info, R.id.rl_email, MetalkSetEmailActivity.class);
        Activity email = Robolectric.buildActivity(MetalkSetEmailActivity.class, toEmail.intent).setup().get();
        ((EditText) email.findViewById(R.id.edit_email)).setText(address);
        email.findViewById(R.id.btn_next).performClick();
        giveBack(info, toEmail, email);
        waitFor("e-mail saved", 10000, () -> address.equals(u.email));
        return info;
    }

    /** The user's row of a profile list (work, education, ...) on the server whose field holds value. */
    private java.util.Map<?, ?> row(State.User u, String kind, String field, String value) {
        synchronized (backend.state()) {
            for (Object row : backend.state().table("profile." + kind, java.util.LinkedHashMap.class).values()) {
                java.util.Map<?, ?> r = (java.util.Map<?, ?>) row;
                if (u.id.equals(r.get("userId")) && value.equals(r.get(field))) {
                    return r;
                }
            }
            return null;
        }
    }

    /** A row that opens the text editor (MetalkEditEventActivity): the user types there and comes back. */
    private static void typed(Activity activity, int rowId, String text) {
        tapShown(activity.findViewById(rowId));
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.pridania.secretchat.event.activity.MetalkEditEventActivity", edit.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("content", text));
    }

    /** The app offers to share a new school or job in a moment; the user declines. */
    private static void declineToShare() throws Exception {
        waitFor("the share question", 5000, () -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
    }

    /** A row that opens the month wheel: the user takes the month it shows. */
    private static void pickMonth(Activity activity, int rowId) {
        tapShown(activity.findViewById(rowId));
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        wheel.findViewById(R.id.btnSubmit).performClick();
        assertTrue(!wheel.isShowing());
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static String text(View v, int id) {
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    /** Taps a row of the edit screen and gives the screen it opens for a result. */
    static ShadowActivity.IntentForResult clickForResult(Activity activity, int rowId, Class<?> screen) {
        tapShown(activity.findViewById(rowId));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    static void giveBack(Activity opener, ShadowActivity.IntentForResult request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(opener).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Taps the list row showing the given text; gives the screen it opened for a result, if one is named. */
    static ShadowActivity.IntentForResult tapRow(Activity activity, int listId, String shown, Class<?> screen) {
        ListView list = activity.findViewById(listId);
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (hasText(row, shown)) {
                row.findViewById(R.id.layout).performClick();
                if (screen == null) {
                    return null;
                }
                ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
                assertEquals(screen.getName(), next.intent.getComponent().getClassName());
                return next;
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    private static boolean hasText(View v, String shown) {
        if (v instanceof TextView) {
            return shown.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The title bar's right-hand button (save, confirm), once the screen has enabled it. */
    static void confirm(Activity activity, int topViewId) {
        View right = activity.findViewById(topViewId).findViewById(R.id.right_layout_textview);
        assertTrue("the confirm button is enabled", right.isEnabled());
        right.performClick();
    }

    @Test
    public void leavingTheProfileTabBeforeHisProfileComesKeepsTheAppRunning() throws Exception {
        final State.User u = signIn(backend.state());
        SharedPrefsHelper.putValue("isLogin", true);
        synchronized (backend.state()) {
            u.props.put("location", "London");
        }
        org.robolectric.android.controller.ActivityController<MetalkMainActivity> screen = Robolectric.buildActivity(MetalkMainActivity.class).setup();
        tapShown(screen.get().findViewById(R.id.main_tab_me));
        screen.pause().stop().destroy(); // he leaves before the server's profile has come

        // the profile comes, is kept, read again and handed to the screen he left
        final java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor)
                com.pridania.secretchat.framework.helper.ThreadUtil.getInstance(null).getFixedThreadPool();
        waitFor("his profile kept and read again", 10000, () -> "London".equals(com.pridania.secretchat.metalkdb.ChatDatabaseDao.getPersonInfo(
                com.pridania.secretchat.metalkdb.UserDatabaseManager.getInstance().getReadDatabase(), u.id, u.id).location)
                && pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    @Test
    public void hisOlderMomentsLoadAgainAfterComingBackToTheProfileTab() throws Exception {
        final State.User u = signIn(backend.state());
        SharedPrefsHelper.putValue("isLogin", true);
        synchronized (backend.state()) {
            // eleven moments, one a minute: a page holds ten
            for (int i = 1; i <= 11; i++) {
                State.Moment m = new State.Moment();
                m.id = backend.state().newId();
                m.userId = u.id;
                m.content = "Moment " + i;
                m.time = backend.state().now() - i * 60000L;
                m.props.put("type", "1");
                m.props.put("showType", "0");
                backend.state().moments.put(m.id, m);
            }
        }
        org.robolectric.android.controller.ActivityController<MetalkMainActivity> screen = Robolectric.buildActivity(MetalkMainActivity.class).setup();
        MetalkMainActivity main = screen.get();
        tapShown(main.findViewById(R.id.main_tab_me));
        final android.support.v7.widget.RecyclerView list = main.getSupportFragmentManager()
                .findFragmentByTag("tab" + MetalkMainActivity.TAB_ME).getView().findViewById(R.id.listView);
        waitFor("the first page", 10000, () -> moments(list) == 10);
        scrollToTheEnd(list);
        waitFor("the older moment", 10000, () -> moments(list) == 11);
        scrollToTheEnd(list); // nothing older: the end of his moments
        waitFor("the end of his moments", 10000, () -> backend.requests().stream().filter(r -> r.endsWith("dynamic/userList")).count() == 3);

        // he opens his QR code and comes back: the tab reloads its first page
        tapShown(main.findViewById(R.id.titleView).findViewById(R.id.right_layout_imageview));
        screen.pause().stop();
        screen.restart().resume();
        waitFor("the first page again", 10000, () -> backend.requests().stream().filter(r -> r.endsWith("dynamic/userList")).count() == 4
                && moments(list) == 10);
        scrollToTheEnd(list);
        waitFor("the older moment again", 10000, () -> moments(list) == 11);
        screen.pause().stop().destroy();
    }

    /** The moments the profile tab's list holds (its adapter's items less header and footer). */
    private static int moments(android.support.v7.widget.RecyclerView list) {
        return ((com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter) list.getAdapter())
                .getInnerAdapter().getItemCount();
    }

    /** The user scrolls the list up to its top, then down to its end. */
    private static void scrollToTheEnd(android.support.v7.widget.RecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }
}
