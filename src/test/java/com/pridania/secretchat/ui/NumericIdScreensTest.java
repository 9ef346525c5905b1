package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import netlib.util.AppUtil;

/**
 * Older screens that name their layout, views and texts by number (setContentView(0x7f04...),
 * findViewById(0x7f0b...), getString(0x7f07...)): values/public.xml pins resources at those
 * numbers, so the screens open with their own views and words.
 */
@Config(application = BaseApplication.class)
public class NumericIdScreensTest extends AppTestCase {

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void aboutScreenShowsItsTitleAndVersionAndOpensTheInviteCodeExplanation() {
        // As SettingAboutClickListener starts it.
        AboutMeTalkActivity about = Robolectric.buildActivity(AboutMeTalkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutMeTalkActivity.class)).setup().get();

        TopBarTitleView topBar = (TopBarTitleView) about.findViewById(2131427407);
        assertNotNull(topBar);
        assertTrue(texts(topBar).toString(), texts(topBar).contains("About MeTalk"));
        TextView version = (TextView) about.findViewById(2131427420);
        assertEquals("Version " + AppUtil.getVersionName(about), version.getText().toString());

        about.findViewById(2131427410).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(InviteCodeUseExplainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void accountAnomalyScreenShowsTheMessageForItsTypeAndAButtonOnlyWhenThereIsAWayOut() {
        // As LoadingActivity.openAccountAnomaly starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountAnomalyActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("isHave", 0);
        intent.putExtra("loginName", "+8613800000001");
        AccountAnomalyActivity anomaly = Robolectric.buildActivity(AccountAnomalyActivity.class, intent).setup().get();

        assertTrue(texts(anomaly.findViewById(2131427407)).contains("Account anomaly"));
        TextView message = (TextView) anomaly.findViewById(2131427442);
        assertEquals(anomaly.getString(2131166449), message.getText().toString());
        assertTrue(message.getText().toString().startsWith("Your account was logged in on another device"));
        Button action = (Button) anomaly.findViewById(2131427443);
        assertFalse(action.isClickable());
    }
}
