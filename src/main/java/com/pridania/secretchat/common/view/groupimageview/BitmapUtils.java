/*
 * Builds a group avatar by tiling up to nine member bitmaps on a 480 by 480 white canvas, and
 * loads those member bitmaps for a group. loadGroupIcon takes the first nine members, uses the
 * default drawable for empty icons, and sends the others through a local file named from the icon,
 * downloading it when absent. loadMemberIcon appends each loaded image to a list shared across
 * callbacks. When that list reaches the expected count, it composes on a new thread and posts the
 * result back through the static handler. The callback gets null when the group has no members or
 * a download fails.
 */
package com.pridania.secretchat.common.view.groupimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.contact.news.bean.MemberBean;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.ui.util.DownLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    /**
     * Handler's no-argument constructor binds to the Looper of the thread that first loads this
     * class, and results are posted to that thread.
     */
    private static final UiHandler handler = new UiHandler();

    private static final class UiHandler extends Handler {

    }

    public static Bitmap createGroupBitmap(Bitmap[] bitmaps, final Context context) {
        // Zero or more than nine bitmaps yield null rather than a composite.
        if (bitmaps.length < 1 || bitmaps.length > 9) {
            return null;
        }
        final Bitmap sourceBitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        final int num = bitmaps.length;
        Canvas canvasAll = new Canvas(sourceBitmap);
        canvasAll.drawColor(Color.WHITE);
        //每排图片的数量
        int eachLine = 0;
        // One to four images go two per row, and five to nine go three per row.
        if (num > 0 && num < 5) {
            eachLine = 2;
        } else if (num > 4 && num < 10) {
            eachLine = 3;
        }

        float num1 = 1.0f / eachLine;
        // This scaled copy only supplies the cell size: 240 px square for two per row, 160 px for
        // three.
        Bitmap oneBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (num1 * 480), (int) (num1 * 480), false);
        int padding = PhoneUtil.dip2px(context, 2);
        //计算缩放比例 = (总图片宽度-(每排图片个数+1)*边长)/每排图片个数/oneBitmap.getWidth()
        float num2 = ((float) (480 - (eachLine + 1) * padding) / eachLine) / oneBitmap.getWidth();
        //按比例对oneBitmap进行缩放,使它的宽度正好为每格的宽度
        oneBitmap = Bitmap.createScaledBitmap(oneBitmap, (int) (oneBitmap.getWidth() * num2), (int) (num2 * oneBitmap.getHeight()), false);
        //总行数
        int count = num % eachLine > 0 ? (num / eachLine+1) : (num / eachLine);
        //最后一行图片个数
        int lastEachLine = num % eachLine == 0 ? eachLine : num % eachLine;
        //图片宽度
        int bitmapWidth = oneBitmap.getWidth();
        int bitmapHeight = oneBitmap.getHeight();
        //(canvas的高度-(总图片高度+总边长))/2 + 边长为开始绘制的起点
        int beginHeight = padding + (480 - (bitmapHeight * count + padding * (count + 1))) / 2;
        //(canvas的宽度 - (最后一排图片宽度和+边长和))/2 + 边长为开始绘制的起点
        int beginWidth = padding + (480 - (bitmapWidth * lastEachLine + padding * (lastEachLine + 1))) / 2;
        for (int i = 0; i < bitmaps.length; i++) {
            if (i == 9) {
                break;
            }
            // Skipped entries do not advance the position, so later images slide into their slot.
            if (bitmaps[i] == null || bitmaps[i].isRecycled()) {
                continue;
            }
            Bitmap bitmap = Bitmap.createScaledBitmap(bitmaps[i], bitmapWidth, bitmapHeight, false);
            canvasAll.drawBitmap(bitmap, beginWidth, beginHeight, null);
            beginWidth += bitmapWidth + padding;
            // A row ends after the top partial row's last index, or when another tile no longer
            // fits. With three 154 px tiles, x reaches 478, and 480 - 478 = 2 is less than 154.
            if (i == (lastEachLine - 1) || (480 - beginWidth)< bitmapWidth) {
                beginHeight += bitmapHeight + padding;
                beginWidth = padding;
            }
        }
        canvasAll.save(Canvas.ALL_SAVE_FLAG);
        canvasAll.restore();
        return sourceBitmap;
    }

    public static void loadGroupIcon(Context context, GroupListBean groupListBean, Callback callback) {
        // The cast below needs this drawable to be a BitmapDrawable.
        Drawable defaultIcon = context.getResources().getDrawable(R.drawable.dy_defaut_user_icon);
        List<MemberBean> members = groupListBean.members;
        if (members != null && members.size() > 0) {
            // count is both the tile limit and the number of bitmaps loadMemberIcon waits for
            // before composing.
            final int count = Math.min(members.size(), 9);
            final List<Bitmap> bitmaps = new ArrayList<>();
            List<String> icons = new ArrayList<>();
            // This stays false only if every icon is empty, and then the composite is built right
            // away on the caller's thread.
            boolean started = false;
            for(int i = 0; i < count; i++){
                icons.add(members.get(i).icon);
            }
            for (String icon : icons) {
                if (TextUtils.isEmpty(icon)) {
                    bitmaps.add(((BitmapDrawable) defaultIcon).getBitmap());
                } else {
                    // The cache file name comes from an MD5 of the icon string with a .png suffix,
                    // so an existing file skips the download.
                    File file = FileHandler.generateMd5File(icon, ".png");
                    final String localPath = file.getPath();
                    started = true;
                    if (!file.exists()) {
                        DownLoadUtils.downloadFileWithProgress(icon, localPath, new DownLoadUtils.OnProgressListener() {
                            @Override
                            public void onStart() {
                                loadMemberIcon(context, callback, count, bitmaps, localPath);
                            }

                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onFailure() {
                                // A failed download reports null to the callback.
                                callback.onLoadFinish(null);
                            }
                        });
                    } else {
                        loadMemberIcon(context, callback, count, bitmaps, localPath);
                    }

                }
            }
            if (!started) {
                callback.onLoadFinish(createGroupBitmap(bitmaps.toArray(new Bitmap[0]), context));
            }

        } else {
            // A group with no member list, or an empty one, reports null.
            callback.onLoadFinish(null);
        }
    }

    private static void loadMemberIcon(final Context context, final Callback callback, final int count, final List<Bitmap> bitmaps, String localPath) {
        ImageLoader.getInstance(context).loadImage(localPath, new ImageLoader.ImageCallback() {
            @Override
            public void loadImage(String url, final Bitmap bm) {
                // Default bitmaps already added in loadGroupIcon count toward the total. With four
                // members and one empty icon, the list starts at one and composes after three
                // loads.
                bitmaps.add(bm);
                if (bitmaps.size() == count) {
                    // Composing runs on a new thread, and the result is posted to the handler's
                    // thread before the callback sees it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap icon = createGroupBitmap(bitmaps.toArray(new Bitmap[0]), context);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onLoadFinish(icon);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public int onProgress(String path, final float current, final float max) {
                // Progress is ignored; the callback only reacts to the finished bitmap.
                return 0;
            }
        });
    }

    public interface Callback {
        void onLoadFinish(final Bitmap bitmap);
    }
}
