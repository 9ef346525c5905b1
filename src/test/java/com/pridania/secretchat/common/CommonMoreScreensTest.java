package com.pridania.secretchat.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.common.activity.MeTalkMediaRecorderProgressActivity;
import com.pridania.secretchat.common.activity.MediaDisplayActivity;
import com.pridania.secretchat.common.activity.MetalkGeMapActivity;
import com.pridania.secretchat.common.activity.WebViewJsActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.shop.activity.BuyFromShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import server.State;

/** The common screens: pictures shown full screen, a web page that calls the app, a place on the map, the video recorder's countdown. */
public class CommonMoreScreensTest extends AppTestCase {

    private State.User signIn(String phone) {
        State.User me = backend.state().addUser(phone, "pw");
        State.Session session = backend.state().newSession(me.id, "device1");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", session.token);
        return me;
    }

    private State.StoredFile picture(String name) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return backend.state().storeFile(name, "image/png", png.toByteArray(), null);
    }

    @Test
    public void picturesOfAPostShowFullScreenFromTheTappedOne() throws Exception {
        signIn("+6592220001");
        final State.StoredFile first = picture("a.png");
        final State.StoredFile second = picture("b.png");
        // as a moment's picture grid opens it on the second picture (DynamicImageAdapter)
        ArrayList<String> medias = new ArrayList<String>();
        medias.add(first.url(backend.url()));
        medias.add(second.url(backend.url()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaDisplayActivity.class);
        intent.putExtra("medias", medias);
        intent.putExtra("currentItem", 1);
        Activity screen = Robolectric.buildActivity(MediaDisplayActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.media_display_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.media_display_viewpager_topview)
                .findViewById(R.id.middle_layout_textview)).getText().toString());
        waitFor("the picture fetched from the server", 10000,
                () -> backend.requests().contains("GET /files/" + second.id));

        // the back arrow closes it
        tapShown(screen.findViewById(R.id.media_display_viewpager_topview).findViewById(R.id.left_layout_imageview));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shopPageBuysAStampThroughTheJavaScriptBridge() throws Exception {
        State.User me = signIn("+6592220002");
        String token = backend.state().sessions.values().iterator().next().token;
        State.StoredFile page = backend.state().storeFile("stamps.html", "text/html",
                "<html><body>Stamps</body></html>".getBytes("UTF-8"), null);
        // as the shop's banner opens it (ShopFragment)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewJsActivity.class);
        intent.putExtra("url", page.url(backend.url()));
        // the loading dialog's endless spinner: frames wait for the clock
        ShadowChoreographer.setPaused(true);
        Activity screen = Robolectric.buildActivity(WebViewJsActivity.class, intent).setup().get();

        WebView web = (WebView) screen.findViewById(R.id.webView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page.url(backend.url()) + "?theme="));
        assertEquals(token, shadowOf(web).getLastAdditionalHttpHeaders().get("token"));

        // the page's buy button calls the app through the bridge
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge");
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "testObjcStampCallback",
                "{\"wareId\":\"w7\",\"wareName\":\"Blue stamp\",\"wareType\":3,\"priceRMB\":6.0,\"priceDollar\":1.0}");
        final Activity shop = screen;
        waitFor("the buy screen", 5000, () -> shadowOf(shop).peekNextStartedActivity() != null);

        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyFromShopActivity.class.getName(), buy.getComponent().getClassName());
        OrderDetailBean order = (OrderDetailBean) buy.getSerializableExtra("orderDetailBean");
        assertEquals("w7", order.wareId);
        assertEquals("Blue stamp", order.name);
        assertEquals(3, order.wareType);
    }

    @Test
    public void aSharedPlaceShowsOnTheMapWithItsAddress() throws Exception {
        signIn("+6592220003");
        // a place as a location message carries it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkGeMapActivity.class);
        intent.putExtra("lat", "1.2868");
        intent.putExtra("lon", "103.8545");
        intent.putExtra("city", "Singapore");
        intent.putExtra("address", "1 Fullerton Rd");
        Activity screen = Robolectric.buildActivity(MetalkGeMapActivity.class, intent).setup().get();

        assertEquals(View.GONE, screen.findViewById(R.id.list_layout).getVisibility());
        AMap map = findMap((ViewGroup) screen.findViewById(R.id.map)).getMap();
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(1.2868, markers.get(0).getPosition().latitude, 1e-5);
        assertEquals(103.8545, markers.get(0).getPosition().longitude, 1e-4);
        assertTrue(markers.get(0).isInfoWindowShown());

        View popup = map.infoWindowFor(markers.get(0));
        assertEquals("1 Fullerton Rd", ((TextView) popup.findViewById(R.id.address)).getText().toString());
        // its button offers to navigate there
        popup.findViewById(R.id.btn).performClick();
        Dialog nav = ShadowDialog.getLatestDialog();
        assertNotNull(nav);
        assertTrue(nav.isShowing());
        assertEquals(screen.getString(R.string.NavTo) + "1 Fullerton Rd" + screen.getString(R.string.Loc),
                ((TextView) nav.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void recordingCountsDownAndRefusesAVideoTooShort() throws Exception {
        signIn("+6592220004");
        String videoPath = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4").getPath();
        // the ten-second recorder, through the camera stand-in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTalkMediaRecorderProgressActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("Is10miao", 1);
        final Activity recorder = Robolectric.buildActivity(MeTalkMediaRecorderProgressActivity.class, intent).setup().get();
        final TextView clock = (TextView) recorder.findViewById(R.id.recorder_video_topview).findViewById(R.id.middle_layout_textview);
        assertEquals("00:00:00", clock.getText().toString());

        View record = recorder.findViewById(R.id.recorder_video_bottom_middle_textview);
        tapShown(record);
        assertTrue(record.isSelected());
        waitFor("a second counted down", 5000, () -> "00:00:09".equals(clock.getText().toString()));
        tapShown(record);
        assertTrue(!record.isSelected());

        // about a second recorded: next refuses it and the recorder stays open
        tapShown(recorder.findViewById(R.id.recorder_video_topview).findViewById(R.id.right_layout_textview));
        assertEquals(recorder.getString(R.string.video_length_too_small), ShadowToast.getTextOfLatestToast());
        assertTrue(!recorder.isFinishing());
    }

    private static MapView findMap(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MapView) {
                return (MapView) child;
            }
            if (child instanceof ViewGroup) {
                MapView inner = findMap((ViewGroup) child);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
