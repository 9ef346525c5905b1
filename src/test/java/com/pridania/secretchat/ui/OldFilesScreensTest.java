package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridania.secretchat.service.model.DynamicDetailModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** The older file screens (ui/): file box, cloud file, local file, chat record, pictures, collections. */
public class OldFilesScreensTest extends AppTestCase {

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

    /** A file in the user's cloud store (the tools part's files), as the server keeps it. */
    @SuppressWarnings("unchecked")
    private String storeCloudFile(State.User user, String name, String url, long size) {
        Map<String, Map<String, Object>> files = backend.state().table("tools.files", LinkedHashMap.class);
        Map<String, Object> mine = files.get(user.id);
        if (mine == null) {
            mine = new LinkedHashMap<String, Object>();
            files.put(user.id, mine);
        }
        String id = backend.state().newId();
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("_id", id);
        row.put("fileName", name);
        row.put("fileUrl", url);
        row.put("fileSize", size);
        row.put("type", 0);
        row.put("createDate", "2026-01-01 10:00:00");
        row.put("expiredDate", "");
        mine.put(id, row);
        return id;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> cloudFiles(State.User user) {
        Map<String, Map<String, Object>> files = backend.state().table("tools.files", LinkedHashMap.class);
        return files.containsKey(user.id) ? files.get(user.id) : new LinkedHashMap<String, Object>();
    }

    @Test
    public void fileBoxListsTheCloudFilesAndDeletesOne() throws Exception {
        State.User me = signIn("+8613800000101");
        String docId = storeCloudFile(me, "plan.pdf", "docs/plan.pdf", 2048);
        storeCloudFile(me, "photo.jpg", "pics/photo.jpg", 4096);

        final MyFileKuActivity box = Robolectric.buildActivity(MyFileKuActivity.class, new Intent()).setup().get();
        waitFor("the cloud files", 15000, () -> box.netDocs.size() == 1 && box.netPics.size() == 1);
        assertEquals("plan.pdf", box.netDocs.get(0).getName());
        assertEquals("photo.jpg", box.netPics.get(0).getName());

        // pick the document on the cloud documents page, then delete it
        tapShown(box.findViewById(R.id.select_all_bt));
        new NetDocCallback(box).onSelectionChanged(new java.util.ArrayList<NetFileModel>(box.netDocs));
        assertTrue(box.findViewById(R.id.file_delete_bt).isEnabled());
        tapShown(box.findViewById(R.id.file_delete_bt));
        waitFor("the server to drop the document", 15000, () -> !cloudFiles(me).containsKey(docId));
        waitFor("the pages to show what is left", 15000, () -> box.netDocs.isEmpty() && box.netPics.size() == 1);
    }

    @Test
    public void cloudFileIsDownloadedAndCanBeOpened() throws Exception {
        State.User me = signIn("+8613800000102");
        byte[] bytes = "quarterly numbers".getBytes("UTF-8");
        State.StoredFile stored = backend.state().storeFile("report.pdf", "application/pdf", bytes, me.id);
        String url = System.getProperty("secretchat.server") + "files/" + stored.id;
        NetFileModel file = new NetFileModel();
        file.setFile_id(stored.id);
        file.setName("report.pdf");
        file.setFile_size(String.valueOf(bytes.length));
        file.setUrl(url);
        Bundle bundle = new Bundle();
        bundle.putSerializable("netfile", file);
        Intent intent = new Intent().putExtra("type", "2").putExtra("bundle", bundle);

        final FileDetailsActivity screen = Robolectric.buildActivity(FileDetailsActivity.class, intent).setup().get();
        assertEquals("report", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        screen.findViewById(R.id.action).performClick();
        waitFor("the download to finish", 15000, () -> screen.expired == 1);
        assertEquals(screen.openedText, screen.actionButton.getText().toString());
        assertTrue(screen.localFile.isFile());
        assertEquals(bytes.length, screen.localFile.length());
    }

    @Test
    public void downloadedDocumentWithNoAppToShowItKeepsTheScreen() throws Exception {
        State.User me = signIn("+8613800000115");
        byte[] bytes = "minutes".getBytes("UTF-8");
        State.StoredFile stored = backend.state().storeFile("minutes.pdf", "application/pdf", bytes, me.id);
        NetFileModel file = new NetFileModel();
        file.setFile_id(stored.id);
        file.setName("minutes.pdf");
        file.setFile_size(String.valueOf(bytes.length));
        file.setUrl(System.getProperty("secretchat.server") + "files/" + stored.id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("netfile", file);
        Intent intent = new Intent().putExtra("type", "2").putExtra("bundle", bundle);

        final FileDetailsActivity screen = Robolectric.buildActivity(FileDetailsActivity.class, intent).setup().get();
        screen.findViewById(R.id.action).performClick();
        waitFor("the download to finish", 15000, () -> screen.expired == 1);
        // no installed app shows PDF files
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.action).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.cPadTip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localFileShowsItsNameAndIsDeleted() throws Exception {
        signIn("+8613800000103");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File doc = new File(dir, "notes.doc");
        FileOutputStream out = new FileOutputStream(doc);
        out.write(new byte[1500]);
        out.close();
        FilePathModel model = new FilePathModel();
        model.setName("notes.doc");
        model.setPath(doc.getPath());
        model.setFile_size(String.valueOf(doc.length()));
        Intent intent = new Intent().putExtra("file", model).putExtra("type", "doc").putExtra("forword_delete", "forword_delete");

        LocalFileDetailsActivity screen = Robolectric.buildActivity(LocalFileDetailsActivity.class, intent).setup().get();
        assertEquals("notes.doc", ((TextView) screen.findViewById(R.id.local_file_details_file_name)).getText().toString());
        tapShown(screen.findViewById(R.id.local_file_details_delete_text));
        assertFalse(doc.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phonePictureGridShowsThePicturesOfTheCamera() throws Exception {
        signIn("+8613800000104");
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dcim.mkdirs();
        File picture = new File(dcim, "beach.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        final SelectPhonePictureActivity grid = Robolectric.buildActivity(SelectPhonePictureActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        waitFor("the phone's pictures", 15000, () -> grid.adapter.getCount() == 1);
        assertEquals(picture.getAbsolutePath(), grid.adapter.getItem(0).getPath());
    }

    @Test
    public void collectionsOfATagAreListed() throws Exception {
        State.User me = signIn("+8613800000105");
        DynamicDetailModel saved = new Gson().fromJson(
                "{\"id\":\"d1\",\"tags\":\"work\",\"content\":\"meeting notes\",\"nickName\":\"Ann\",\"date\":\"1\"}",
                DynamicDetailModel.class);
        ContactDao.saveDynamicList(DatabaseManager.getInstance().getWritableDatabase(), me.id, Arrays.asList(saved));

        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class,
                new Intent().putExtra("data", "work")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) ((android.view.ViewGroup) row).getChildAt(1)).getText().toString().contains("meeting notes"));
    }

    @Test
    public void chatRecordShowsItsMessagesAndDeletesAPickedOne() throws Exception {
        signIn("+8613800000106");
        String record = "{\"chatFromName\":\"Ann\",\"chatFromIcon\":\"\",\"isGroup\":false,\"messages\":["
                + "{\"msgId\":\"m1\",\"msg\":\"hello\",\"msgType\":\"text\",\"nickName\":\"Ann\"},"
                + "{\"msgId\":\"m2\",\"msg\":\"see you\",\"msgType\":\"text\",\"nickName\":\"Ann\"}]}";
        File json = chatRecord("record1", "Ann.json", record.getBytes(StandardCharsets.UTF_8));
        MyJsonFileActivity screen = chatRecordScreen(json);
        ListView list = (ListView) screen.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(first.performLongClick());
        tapShown(screen.findViewById(R.id.tv_delete_msg));
        assertEquals(1, list.getAdapter().getCount());
        String written = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
        assertEquals(1, written.split("\"msgId\"", -1).length - 1);
    }

    @Test
    public void emptyChatRecordOpensWithNoMessages() throws Exception {
        signIn("+8613800000114");
        MyJsonFileActivity screen = chatRecordScreen(chatRecord("record2", "Bob.json", new byte[0]));
        assertEquals(0, ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount());
        assertFalse(screen.isFinishing());
    }

    /** A saved chat record: the file, in its own folder of the app's files. */
    private static File chatRecord(String folder, String name, byte[] content) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder);
        dir.mkdirs();
        File json = new File(dir, name);
        Files.write(json.toPath(), content);
        return json;
    }

    /** The chat record opened as the chat's bottom bar opens it. */
    private static MyJsonFileActivity chatRecordScreen(File json) {
        Intent intent = new Intent().putExtra("name", json.getPath()).putExtra("filename", json.getName())
                .putExtra("wherefrom", "imbottomview");
        return Robolectric.buildActivity(MyJsonFileActivity.class, intent).setup().get();
    }

    private static com.pridania.secretchat.service.model.ChatModel groupMessage(String groupId, String id, String text) {
        com.pridania.secretchat.service.model.ChatModel m = new com.pridania.secretchat.service.model.ChatModel();
        m.setGroup(true);
        m.setGroupId(groupId);
        m.setChatFrom(groupId);
        m.setMsgID(id);
        m.setMsgId(id);
        m.setMsg(text);
        m.setMsgType("text");
        m.setNickName("Ann");
        m.setTime("2026-01-01 10:00");
        m.setRead(true);
        return m;
    }

    @Test
    public void groupChatRecordShowsFromTheMessageAndDeletesAPickedOne() throws Exception {
        State.User me = signIn("+8613800000107");
        android.database.sqlite.SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        ContactDao.saveChatMessage(db, groupMessage("g1", "100", "first"), me.id);
        ContactDao.saveChatMessage(db, groupMessage("g1", "101", "second"), me.id);
        ContactDao.saveChatMessage(db, groupMessage("g1", "102", "third"), me.id);
        Intent intent = new Intent().putExtra("chatId", "g1").putExtra("msgId", "101").putExtra("nickName", "Team");

        final ShowChatRecordActivity screen = Robolectric.buildActivity(ShowChatRecordActivity.class, intent).setup().get();
        waitFor("the record from message 101", 15000, () -> screen.adapter.getCount() == 2);
        assertEquals("second", screen.adapter.getItem(0).getMsg());
        View row = screen.adapter.getView(0, null, screen.listView);
        assertTrue(row.performLongClick());
        assertEquals(View.VISIBLE, screen.bottomBar.getVisibility());
        screen.findViewById(R.id.chat_record_right_button).performClick();
        assertEquals(1, screen.adapter.getCount());
        assertEquals(2, ContactDao.getChatMessages(db, me.id, "g1", 10).size());
    }

    private static File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void cloudFileScreenListsTheStoreByKind() throws Exception {
        State.User me = signIn("+8613800000108");
        storeCloudFile(me, "budget.xlsx", "docs/budget.xlsx", 100);
        storeCloudFile(me, "chat.zip", "memo/chat.zip", 200);
        storeCloudFile(me, "cat.png", "pics/cat.png", 300);

        final MyFilesNetActivity screen = Robolectric.buildActivity(MyFilesNetActivity.class, new Intent()).setup().get();
        waitFor("the stored files", 15000, () -> screen.allFiles.size() == 3);
        assertEquals(1, screen.docFiles.size());
        assertEquals("budget.xlsx", screen.docFiles.get(0).getName());
        assertEquals("cat.png", screen.picFiles.get(0).getName());
    }

    @Test
    public void documentPickerHandsBackTheAttachments() throws Exception {
        State.User me = signIn("+8613800000109");
        storeCloudFile(me, "agenda.pdf", "docs/agenda.pdf", 100);
        com.pridania.secretchat.service.model.FuJianModel cloud = new com.pridania.secretchat.service.model.FuJianModel();
        cloud.setName("minutes.doc");
        cloud.setFile_id("f9");
        cloud.setFile_size("10");
        cloud.setNet(true);
        java.util.ArrayList<com.pridania.secretchat.service.model.FuJianModel> attached =
                new java.util.ArrayList<com.pridania.secretchat.service.model.FuJianModel>(Arrays.asList(cloud));
        Intent intent = new Intent().putExtra("wherefrom", "event").putExtra("allpath", attached);

        final DocumentActivity screen = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
        waitFor("the cloud documents", 15000, () -> screen.spareNetFiles3 != null && screen.spareNetFiles3.size() == 1);
        TextView tip = (TextView) screen.findViewById(R.id.docview_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tapShown(tip);
        Intent result = org.robolectric.Shadows.shadowOf(screen).getResultIntent();
        @SuppressWarnings("unchecked")
        java.util.List<com.pridania.secretchat.service.model.FuJianModel> back =
                (java.util.List<com.pridania.secretchat.service.model.FuJianModel>) result.getSerializableExtra("allpath");
        assertEquals(1, back.size());
        assertEquals("minutes.doc", back.get(0).getName());
        assertTrue(back.get(0).isNet());
    }

    @Test
    public void picturePreviewSendsThePickedPictureSmaller() throws Exception {
        signIn("+8613800000110");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("pics");
        com.pridania.secretchat.service.model.PictureListModel list = new com.pridania.secretchat.service.model.PictureListModel();
        list.setList(new java.util.ArrayList<com.pridania.secretchat.service.model.ShowPictureModel>(Arrays.asList(
                new com.pridania.secretchat.service.model.ShowPictureModel(png(dir, "a.png").getPath(), false),
                new com.pridania.secretchat.service.model.ShowPictureModel(png(dir, "b.png").getPath(), false))));
        Intent intent = new Intent().putExtra("data", list).putExtra("index", 1).putExtra("check", -1);

        final ShowPictureActivity screen = Robolectric.buildActivity(ShowPictureActivity.class, intent).setup().get();
        assertEquals("2/2", screen.indexText.getText().toString());
        assertFalse(screen.doneText.isEnabled());
        tapShown(screen.selectBox);
        assertTrue(screen.doneText.isEnabled());
        tapShown(screen.doneText);
        waitFor("the picture to be handed back", 15000, screen::isFinishing);
        String path = org.robolectric.Shadows.shadowOf(screen).getResultIntent().getStringExtra("path");
        assertTrue(path.endsWith(".jpg"));
        assertTrue(new File(path).isFile());
    }

    @Test
    public void previewOfPickedPicturesDropsOne() throws Exception {
        signIn("+8613800000111");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("picked");
        String a = png(dir, "a.png").getPath();
        String b = png(dir, "b.png").getPath();
        com.pridania.secretchat.service.model.SelectPictureModel picked = new com.pridania.secretchat.service.model.SelectPictureModel();
        picked.setPaths(new java.util.LinkedList<String>(Arrays.asList(a, b)));
        picked.setPs(new java.util.HashSet<Integer>(Arrays.asList(0, 1)));
        Map<String, Integer> at = new java.util.HashMap<String, Integer>();
        at.put(a, 0);
        at.put(b, 1);
        picked.setMap(at);
        Intent intent = new Intent().putExtra("paths", picked).putExtra("index", 0).putExtra("mode", 1);

        final SelectPreviewActivity screen = Robolectric.buildActivity(SelectPreviewActivity.class, intent).setup().get();
        assertEquals("All pictures(2/6)", screen.selectedCountText.getText().toString());
        tapShown(screen.checkAllBox);
        assertEquals("All pictures(1/6)", screen.selectedCountText.getText().toString());
        tapShown(screen.selectedCountText);
        waitFor("the pictures to be handed back", 15000, screen::isFinishing);
        java.util.ArrayList<String> back = org.robolectric.Shadows.shadowOf(screen).getResultIntent().getStringArrayListExtra("paths");
        assertEquals(Arrays.asList(a), back);
    }

    @Test
    public void videoRecorderRecordsAndOpensThePlayer() throws Exception {
        signIn("+8613800000112");
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        com.pridania.secretchat.replace.activity.RecorderVideoActivity screen = Robolectric.buildActivity(
                com.pridania.secretchat.replace.activity.RecorderVideoActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.recordImage).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.stopRecordImage).getVisibility());
        screen.findViewById(R.id.stopRecordImage).performClick();
        Intent player = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(RecorderVideoShowActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("path").endsWith(".mp4"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void localFileBoxDeletesAPickedPicture() throws Exception {
        signIn("+8613800000113");
        File picture = png(RuntimeEnvironment.getApplication().getExternalFilesDir("box"), "trip.png");
        MyFilesDetailsActivity box = Robolectric.buildActivity(MyFilesDetailsActivity.class, new Intent()).setup().get();
        assertEquals(View.GONE, box.bottomBar.getVisibility());
        View topBar = box.findViewById(R.id.detail_top_bar);
        tapShown(topBar.findViewById(R.id.right_text));
        assertEquals(View.VISIBLE, box.bottomBar.getVisibility());
        assertFalse(box.findViewById(R.id.file_delete_bt).isEnabled());

        // the pictures page reports the picture picked
        new DetailPicCallback(box).onPicturesSelected(new java.util.ArrayList<String>(Arrays.asList(picture.getPath())));
        assertTrue(box.findViewById(R.id.file_delete_bt).isEnabled());
        tapShown(box.findViewById(R.id.file_delete_bt));
        assertFalse(picture.exists());
        assertEquals(View.GONE, box.bottomBar.getVisibility());
    }
}
