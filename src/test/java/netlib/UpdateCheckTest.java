package netlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.constant.ApiUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import netlib.model.UpdateModel;
import netlib.update.UpdateOSServiceHelper;
import netlib.update.UpdateServiceImpl;
import netlib.util.AppUtil;

/** The update check: the server has published a newer release, the notice dialog shows it. */
public class UpdateCheckTest extends AppTestCase {

    @Test
    public void newerReleaseOnServerShowsTheUpdateNotice() throws Exception {
        backend.state().config.latestVersion = "99.0.0";
        backend.state().config.apkFileId = backend.state()
                .storeFile("release.apk", "application/vnd.android.package-archive", new byte[]{1, 2, 3}, null).id;

        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "checkForUpdate");
        params.put("version", AppUtil.getVersionName(activity));
        final AtomicReference<Object> reply = new AtomicReference<Object>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                reply.set(new UpdateServiceImpl(activity).getUpdateModel(UrlBuilder.build(activity, ApiUrls.PROCESSURL), params));
            }
        }).start();
        waitFor("the update check's reply", 10000, () -> reply.get() != null);

        assertTrue("reply was " + reply.get(), reply.get() instanceof UpdateModel);
        UpdateModel model = (UpdateModel) reply.get();
        assertTrue(model.isNeedUpdate());
        final boolean[] shown = {false};
        UpdateOSServiceHelper.showUpdateDialog(activity, model, new UpdateOSServiceHelper.DialogShowListener() {
            @Override
            public void show() {
                shown[0] = true;
            }
        });

        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing() && shown[0]);
        assertEquals("New version 99.0.0",
                ((TextView) notice.findViewById(R.id.descriptionText)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.normalUpdateButton).getVisibility());
    }
}
