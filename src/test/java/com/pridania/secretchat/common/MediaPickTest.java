package com.pridania.secretchat.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.common.activity.MeTalkEditImageActivity;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Pictures picked from the phone and looked over before posting, as the moment and plan editors open the screens. */
public class MediaPickTest extends AppTestCase {

    /** The phone's media store: the pictures it lists, newest first. */
    public static class PhoneMedia extends ContentProvider {
        public static final List<String> pictures = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                for (String path : pictures) {
                    cursor.addRow(new Object[]{path});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void picturesArePickedInTheOrderTapped() throws Exception {
        SharedPrefsHelper.putValue("userId", "u1");
        String beach = photo("beach.png", 0xff0000ff);
        String park = photo("park.png", 0xff00ff00);
        String cafe = photo("cafe.png", 0xffff0000);
        PhoneMedia.pictures.clear();
        PhoneMedia.pictures.add(cafe);
        PhoneMedia.pictures.add(park);
        PhoneMedia.pictures.add(beach);
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);

        // as the moment editor's picture button opens it (MetalkDynamicTextSendActivity)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTalkSelectMediaActivity.class);
        intent.putExtra("dynamicType", "DynamicTxt");
        intent.putExtra("source", "Dynamic");
        intent.putStringArrayListExtra("selectList", new ArrayList<String>());
        intent.putExtra("media_type", MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera));
        Activity picker = Robolectric.buildActivity(MeTalkSelectMediaActivity.class, intent).setup().get();

        GridView grid = (GridView) picker.findViewById(R.id.select_media_grid);
        // the camera cell, then the phone's pictures newest first
        assertEquals(4, grid.getAdapter().getCount());
        TextView done = (TextView) picker.findViewById(R.id.select_media_done);
        assertTrue(!done.isEnabled());
        tap(grid, 3);
        tap(grid, 1);
        assertEquals("Done (2/9)", done.getText().toString());
        tapShown(done);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MeTalkMediaBundle picked = (MeTalkMediaBundle) shadowOf(picker).getResultIntent().getSerializableExtra("media_type");
        assertEquals(2, picked.paths.size());
        assertEquals(beach, picked.paths.get(0).originPath);
        assertEquals(cafe, picked.paths.get(1).originPath);
    }

    private static void tap(GridView grid, int position) throws Exception {
        waitFor("the grid laid out", 1000, () -> !grid.isLayoutRequested());
        tapShown(grid.getChildAt(position - grid.getFirstVisiblePosition())
                .findViewById(R.id.metalk_item_select_media_show_imageview));
    }

    @Test
    public void aPictureDeletedWhileLookingThemOverIsLeftOut() throws Exception {
        SharedPrefsHelper.putValue("userId", "u1");
        String beach = photo("beach.png", 0xff0000ff);
        String park = photo("park.png", 0xff00ff00);
        // as the plan editor opens it on a tapped picture (PublishPlanActivity)
        MeTalkMediaBundle bundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera);
        bundle.paths.add(MeTalkMediaOperation.newImageOperation(beach, true));
        bundle.paths.add(MeTalkMediaOperation.newImageOperation(park, true));
        bundle.obj = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTalkEditImageActivity.class);
        intent.putExtra("media_type", bundle);
        Activity editor = Robolectric.buildActivity(MeTalkEditImageActivity.class, intent).setup().get();

        TextView title = (TextView) editor.findViewById(R.id.edit_image_title);
        ImageView preview = (ImageView) editor.findViewById(R.id.edit_image_preview);
        assertEquals("1/2", title.getText().toString());
        assertEquals(0xff0000ff, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(1, 1));

        // the shown picture (the beach) is deleted: the park is shown
        tapShown(editor.findViewById(R.id.edit_image_delete));
        assertEquals("1/1", title.getText().toString());
        tapShown(editor.findViewById(R.id.edit_image_done));

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        MeTalkMediaBundle kept = (MeTalkMediaBundle) shadowOf(editor).getResultIntent().getSerializableExtra("media_type");
        assertNotNull(kept);
        assertEquals(1, kept.paths.size());
        assertEquals(park, kept.paths.get(0).originPath);
    }
}
