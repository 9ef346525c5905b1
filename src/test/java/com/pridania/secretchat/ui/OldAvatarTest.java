package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.common.MediaPickTest;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.State;

/** The older profile screen's picture: picked from the album, cropped, uploaded and kept as the avatar. */
@Config(application = BaseApplication.class)
public class OldAvatarTest extends AppTestCase {

    /** The older Application keeps itself in a static field: later tests must not see this one. */
    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void thePickedAndCroppedPictureBecomesTheProfilePicture() throws Exception {
        final State.User me = backend.state().addUser("+8613800000301", "secret");
        UserInfoModel info = new UserInfoModel();
        info.setId(me.id);
        info.setLoginName("8613800000301");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), backend.state().newSession(me.id, "device-1").token);
        MediaPickTest.PhoneMedia.pictures.clear();
        MediaPickTest.PhoneMedia.pictures.add(MediaPickTest.photo("lake.png", 0xff0000ff));
        Robolectric.setupContentProvider(MediaPickTest.PhoneMedia.class, android.provider.MediaStore.AUTHORITY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonCenterSetActivity.class);
        PersonCenterSetActivity screen = Robolectric.buildActivity(PersonCenterSetActivity.class, open).setup().get();
        tapShown(screen.findViewById(R.id.icon_row));
        ViewGroup choices = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapShown(choices.getChildAt(1)); // Choose from album
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        final ShowPhonePictureActivity picker = Robolectric.buildActivity(ShowPhonePictureActivity.class, album.intent).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.gvPictures);
        waitFor("the phone's pictures", 15000, () -> grid.getChildCount() == 1);
        tapShown(((ViewGroup) grid.getChildAt(0)).getChildAt(1)); // its tick
        tapShown(picker.findViewById(R.id.tvOk));
        waitFor("the picker closes", 15000, picker::isFinishing);
        shadowOf(screen).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, crop.intent).setup().get();
        tapShown(clip.findViewById(R.id.confirm_btn));
        shadowOf(screen).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        waitFor("the server keeps the avatar", 15000, () -> me.avatar != null && me.avatar.contains("/files/"));
        State.StoredFile kept = backend.state().files.get(me.avatar.substring(me.avatar.lastIndexOf('/') + 1));
        org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(new java.io.File(screen.croppedImagePath).toPath()), kept.bytes);
        Bitmap stored = BitmapFactory.decodeByteArray(kept.bytes, 0, kept.bytes.length);

        PersonCenterSetActivity reopened = Robolectric.buildActivity(PersonCenterSetActivity.class, open).setup().get();
        final ImageView avatar = (ImageView) reopened.findViewById(R.id.avatar_image);
        waitFor("the new avatar shown", 15000, () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(stored.getPixel(4, 4), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
