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
        box.findViewById(R.id.select_all_bt).performClick();
        new NetDocCallback(box).onSelectionChanged(new java.util.ArrayList<NetFileModel>(box.netDocs));
        assertTrue(box.findViewById(R.id.file_delete_bt).isEnabled());
        box.findViewById(R.id.file_delete_bt).performClick();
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
        screen.findViewById(R.id.local_file_details_delete_text).performClick();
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
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "record1");
        dir.mkdirs();
        File json = new File(dir, "Ann.json");
        String record = "{\"chatFromName\":\"Ann\",\"chatFromIcon\":\"\",\"isGroup\":false,\"messages\":["
                + "{\"msgId\":\"m1\",\"msg\":\"hello\",\"msgType\":\"text\",\"nickName\":\"Ann\"},"
                + "{\"msgId\":\"m2\",\"msg\":\"see you\",\"msgType\":\"text\",\"nickName\":\"Ann\"}]}";
        Files.write(json.toPath(), record.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent().putExtra("name", json.getPath()).putExtra("filename", "Ann.json")
                .putExtra("wherefrom", "imbottomview");

        MyJsonFileActivity screen = Robolectric.buildActivity(MyJsonFileActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(first.performLongClick());
        screen.findViewById(R.id.tv_delete_msg).performClick();
        assertEquals(1, list.getAdapter().getCount());
        String written = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
        assertEquals(1, written.split("\"msgId\"", -1).length - 1);
    }
}
