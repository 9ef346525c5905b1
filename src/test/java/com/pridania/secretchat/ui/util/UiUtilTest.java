package com.pridania.secretchat.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Small helpers of the older screens. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiUtilTest {

    @Test
    public void hexAndDates() {
        assertEquals("00ff10", HexEncoder.encode(new byte[] { 0, (byte) 0xff, 0x10 }));
        long millis = DateUtil.toTimestamp("2020-02-03 04:05");
        assertEquals("2020-02-03 04:05", DateUtil.formatTime(String.valueOf(millis)));
        assertEquals("2020-02-03 05:05", DateUtil2.formatOneHourLater("2020-02-03 04:05"));
        assertEquals(60, DateUtil2.minutesBetween("2020-02-03 05:05:00", "2020-02-03 04:05:00"));
        assertEquals("1.5KB", FileUtil.formatSize(1536));
        assertEquals(FileUtil.PDF, FileUtil.getFileType("a/b/report.PDF"));
    }

    @Test
    public void qrCodeAndBlur() {
        Bitmap qr = QRCodeEncoder.a("hello", 100, 100);
        assertNotNull(qr);
        assertEquals(100, qr.getWidth());

        Bitmap dot = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(4, 4, Color.WHITE);
        Bitmap blurred = BitmapBlur.fastBlur(dot, 1, false);
        assertEquals(Color.WHITE, dot.getPixel(4, 4));
        assertTrue(Color.red(blurred.getPixel(4, 4)) < 255);
        assertTrue(Color.red(blurred.getPixel(3, 4)) > 0);
    }

    @Test
    public void accountPrefsAndMessages() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.pridania.secretchat.service.request.AccountUtil.saveToken(context, "t1");
        assertEquals("t1", com.pridania.secretchat.service.prefs.LoginPrefs.getToken(context));
        assertTrue(com.pridania.secretchat.service.request.AccountUtil.checkAccount(context));
        assertTrue(com.pridania.secretchat.service.request.NetworkCheckUtil.needsIntroduce(context));
        assertTrue(!com.pridania.secretchat.service.request.NetworkCheckUtil.needsIntroduce(context));
    }
}
