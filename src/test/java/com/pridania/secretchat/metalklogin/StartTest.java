package com.pridania.secretchat.metalklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: the launcher, from the manifest's launcher intent, for a new user. */
public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsTheWelcomeGuideThenOpensLogin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(MetalkLoadingActivity.class.getName(), launch.getComponent().getClassName());
        // the user has granted what the launcher asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        final Activity loading = Robolectric.buildActivity(MetalkLoadingActivity.class, launch).setup().get();
        // a new user is shown the welcome guide once the start-up checks have answered
        waitFor("the welcome guide", 15000, () ->
                loading.findViewById(R.id.view_pager_welcome).getVisibility() == View.VISIBLE);

        // the last page offers the button into the app
        ViewPager pager = (ViewPager) loading.findViewById(R.id.view_pager_welcome);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View start = loading.findViewById(R.id.btnHome);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MetalkLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedUpgradeDownloadGoesOnToTheWelcomeGuide() throws Exception {
        final State.StoredFile apk;
        synchronized (backend.state()) {
            backend.state().config.latestVersion = "99.0.0";
            apk = backend.state().storeFile("release.apk", "application/octet-stream", new byte[]{1}, null);
            backend.state().config.apkFileId = apk.id;
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        final Activity loading = Robolectric.buildActivity(MetalkLoadingActivity.class, launch).setup().get();
        waitFor("the new version offered", 15000, () -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // the download then fails: the server has lost the file
        synchronized (backend.state()) {
            backend.state().files.remove(apk.id);
        }
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.sOK));
        waitFor("the welcome guide", 15000, () ->
                loading.findViewById(R.id.view_pager_welcome).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
