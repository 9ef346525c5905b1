package netlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.constant.ApiUrls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import netlib.downloadzip.AsyncZipFileLoader;
import netlib.helper.DataServiceHelper;
import netlib.model.UpdateModel;
import netlib.net.DataAsyncTaskPool;
import netlib.net.DataJsonAsyncTask;
import netlib.net.DataMode;
import netlib.net.UploadEncryptFileUtil;
import netlib.net.UploadListener;
import netlib.util.AppUtil;
import server.State;

/** The network library's tasks against the server stand-in: a JSON request kept in the local data DB, an html zip, an upload. */
public class NetlibTasksTest extends AppTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user of the server, signed in on this device as the older screens read it (profile and token). */
    private State.User signIn(String account) {
        State.User user = backend.state().addUser(account, "secret");
        State.Session session = backend.state().newSession(user.id, "device");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(account);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDatabase(), info);
        AccountUtil.saveToken(app(), session.token);
        return user;
    }

    /** One JSON request of the older screens (the update check) run by the task pool; the result its helper gets. */
    private Object runJsonTask(String tag, DataMode mode) throws Exception {
        JsonRequestHelper json = new JsonRequestHelper(app());
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "checkForUpdate");
        params.put("version", AppUtil.getVersionName(app()));
        json.setRequest(ApiUrls.PROCESSURL, params, UpdateModel.class.getName());
        final AtomicReference<Object> result = new AtomicReference<Object>();
        DataAsyncTaskPool.getInstance(app()).execute(new DataJsonAsyncTask(tag, new DataServiceHelper() {
            @Override
            public void postExecute(String url, Object r, Object... objs) {
                result.set(r);
            }

            @Override
            public void onUpdateProgress(String url, int step, Object... objs) {
            }

            @Override
            public void preExecute() {
            }

            @Override
            public Object doInBackground(Object... p) {
                return null;
            }
        }, json, mode, true));
        waitFor("the task's result", 10000, () -> result.get() != null);
        return result.get();
    }

    @Test
    public void jsonReplyIsKeptInTheLocalDataDbAndReadBackOffline() throws Exception {
        backend.state().config.latestVersion = "99.0.0";
        backend.state().config.apkFileId = backend.state().storeFile("release.apk", "application/octet-stream", new byte[]{1}, null).id;

        // nothing kept yet: asked of the server, its answer kept
        Object first = runJsonTask("update", DataMode.LOCAL_SERVER);
        assertTrue("got " + first, first instanceof UpdateModel && ((UpdateModel) first).isNeedUpdate());

        // the server's release withdrawn; the local mode answers from the kept reply without asking
        backend.state().config.latestVersion = null;
        int asked = backend.requests().size();
        Object second = runJsonTask("update", DataMode.LOCAL);
        assertTrue("got " + second, second instanceof UpdateModel && ((UpdateModel) second).isNeedUpdate());
        assertEquals(asked, backend.requests().size());

        // the server mode asks again and sees no release
        Object third = runJsonTask("update", DataMode.SERVER);
        assertTrue("got " + third, third instanceof UpdateModel && !((UpdateModel) third).isNeedUpdate());
    }

    @Test
    public void htmlZipIsDownloadedAndUnpacked() throws Exception {
        signIn("zip_reader");
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html><body>Guide</body></html>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        State.StoredFile pack = backend.state().storeFile("guide.zip", "application/zip", zipped.toByteArray(), null);
        String url = backend.url() + "html/" + pack.id + ".zip";

        final AtomicReference<String> folder = new AtomicReference<String>();
        final AtomicReference<String> error = new AtomicReference<String>();
        new AsyncZipFileLoader(app()).loadZipHtmlFile(url, new AsyncZipFileLoader.ZipFileCallback() {
            @Override
            public void getFilePath(String zipFilePath, String userId) {
                folder.set(zipFilePath);
            }

            @Override
            public void netError(String err) {
                error.set(err);
            }
        }, "zip_reader");
        waitFor("the unpacked page", 10000, () -> folder.get() != null || error.get() != null);

        assertEquals(null, error.get());
        File page = new File(folder.get(), "index.html");
        assertEquals("<html><body>Guide</body></html>", new String(Files.readAllBytes(page.toPath()), "UTF-8"));
        assertTrue(new AsyncZipFileLoader(app()).hasHtmlPath(url));
    }

    @Test
    public void uploadedFileArrivesDecodedOnTheServer() throws Exception {
        signIn("uploader");
        byte[] content = new byte[3000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        File file = new File(app().getCacheDir(), "report.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }

        // as a chat's file message sends a local file (ui.FileSendTask)
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "file");
        Map<String, String> files = new HashMap<String, String>();
        files.put("file1", file.getPath());
        final AtomicReference<String> reply = new AtomicReference<String>();
        final AtomicReference<Integer> progress = new AtomicReference<Integer>(0);
        UploadEncryptFileUtil.getInstance(app()).excute(UrlBuilder.buildUrl(app(), 3) + "command=uploadFile",
                params, files, new UploadListener() {
                    @Override
                    public void Success(String data) {
                        reply.set(data);
                    }

                    @Override
                    public void Fail(String errcode) {
                        reply.set("fail: " + errcode);
                    }

                    @Override
                    public void updateProgress(int p) {
                        progress.set(p);
                    }
                });
        waitFor("the upload's reply", 10000, () -> reply.get() != null);

        assertEquals(1, backend.state().files.size());
        State.StoredFile stored = backend.state().files.values().iterator().next();
        assertEquals(stored.url(backend.url()), reply.get().trim());
        assertEquals("report.bin", stored.name);
        assertArrayEquals(content, stored.bytes);
        assertEquals(Integer.valueOf(100), progress.get());
    }
}
