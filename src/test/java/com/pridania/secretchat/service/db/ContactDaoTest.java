package com.pridania.secretchat.service.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.RsaKeyModel;
import com.pridania.secretchat.service.model.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactDaoTest {

    @Test
    public void loginAccountIsRememberedAndForgotten() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        assertSame(db, DatabaseManager.getInstance().getReadableDatabase());
        assertEquals("", ContactDao.getLoginName(db));

        ContactDao.saveLoginAccount(db, "8613800000000", "secret");
        assertEquals("8613800000000", ContactDao.getLoginName(db));
        assertEquals("secret", ContactDao.getPassword(db, "+8613800000000"));
        assertTrue(ContactDao.isAutoLogin(db, "8613800000000"));

        ContactDao.clearLoginInfo(db, "8613800000000");
        assertEquals("", ContactDao.getLoginPassword(db, "8613800000000"));
        assertFalse(ContactDao.isAutoLogin(db, "8613800000000"));
    }

    @Test
    public void profileOfTheCurrentAccount() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        assertNull(ContactDao.getUserInfo(db));

        UserInfoModel user = new UserInfoModel();
        user.setId("u1");
        user.setLoginName("alice");
        user.setNickName("Alice");
        ContactDao.saveUserInfo(db, user);
        ContactDao.saveLoginName(db, "alice");
        ContactDao.updateMySex(db, "1", "u1");
        ContactDao.saveIcon(db, "u1", "http://icon/a.png");

        UserInfoModel me = ContactDao.getCurrentUser(db);
        assertEquals("u1", me.getId());
        assertEquals("Alice", me.getNickName());
        assertEquals("1", me.getSex());
        assertEquals("http://icon/a.png", me.getIcon());
    }

    @Test
    public void keysAndCounters() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        RsaKeyModel keys = new RsaKeyModel();
        keys.setRsaVersion("3");
        ContactDao.saveRsaKeys(db, keys);
        assertEquals("3", ContactDao.getKeyVersion(db));
        RsaKeyModel device = new RsaKeyModel();
        device.setDevicePrivateKeys("priv");
        ContactDao.saveDeviceKeys(db, device);
        assertEquals("3", ContactDao.getKeyVersion(db));

        ContactDao.updateLookCount(db, "u1", "d1", 4);
        ContactDao.updateShareCount(db, "u1", "d1", 2);
        android.database.Cursor c = db.rawQuery(
                "SELECT lookCount, shareCount FROM dynamicCount WHERE clientId = ? AND dynamicId = ?",
                new String[]{"u1", "d1"});
        assertTrue(c.moveToFirst());
        assertEquals(4, c.getInt(0));
        assertEquals(2, c.getInt(1));
        c.close();
        assertEquals("0", ContactDao.getFriendModel(db, "u1", "stranger"));
    }

    @Test
    public void pushedMessagesFillTheChatList() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        ContactModel friend = new ContactModel();
        friend.setId("bob");
        friend.setModel("0");
        ContactDao.saveContact(db, "me", friend);

        ChatModel m1 = new ChatModel();
        m1.setClientId("bob");
        m1.setServerMsgId("s1");
        m1.setMsg("hi");
        ContactDao.saveChatMessage(db, m1, "me");
        ContactDao.saveChatMessage(db, m1, "me");
        ChatModel m2 = new ChatModel();
        m2.setClientId("bob");
        m2.setServerMsgId("s2");
        m2.setMsg("there");
        ContactDao.saveChatMessage(db, m2, "me");

        assertEquals(1, ContactDao.getUnreadSessionCount(db, "me"));
        assertEquals(2, ContactDao.getUnreadMessageCount(db, "me", "0"));
        assertEquals(0, ContactDao.getUnreadMessageCount(db, "me", "1"));
        java.util.List<ChatModel> sessions = ContactDao.getUnreadSessions(db, "me", "0");
        assertEquals(1, sessions.size());
        assertEquals("there", sessions.get(0).getMsg());
        assertFalse(ContactDao.isShielded(db, "me", "bob"));
        ContactDao.updateReadState(db, "me", "s1");
        assertEquals(1, ContactDao.getUnreadCount(db, "me"));
        ContactDao.setBlacklisted(db, true, "bob", "me");
        assertTrue(ContactDao.isShielded(db, "me", "bob"));

        ContactDao.clearChatData(db, "me");
        assertEquals(0, ContactDao.getUnreadSessionCount(db, "me"));
    }

    @Test
    public void privacySwitchesAndConversationSettings() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        UserInfoModel user = new UserInfoModel();
        user.setId("u9");
        user.setLoginName("carol");
        ContactDao.saveUserInfo(db, user);
        ContactDao.setCellphoneSearch(db, 1, "u9");
        ContactDao.setShowPhone(db, 1, "u9");
        ContactDao.setStrangeShow(db, "1", "u9");
        com.pridania.secretchat.service.model.PrivacyModel privacy = ContactDao.getPrivacyModel(db, "u9");
        assertFalse(privacy.isCellphoneSearch());
        assertTrue(privacy.isShowPhone());
        assertTrue(ContactDao.isStrangeShowEnabled(db, "u9"));

        assertEquals("", ContactDao.getChatBackground(db, "u9", "bob"));
        ContactDao.saveLastMessage(db, "u9", "bob", "half typed");
        ContactDao.saveChatBackground(db, "bob", "u9", "/sdcard/bg.png", "", false, 0);
        assertEquals("/sdcard/bg.png", ContactDao.getChatBackground(db, "u9", "bob"));
        assertEquals("half typed", ContactDao.getEditMode(db, "u9", "bob").getLastMsg());

        ContactModel group = new ContactModel();
        group.setId("g1");
        group.setGroupName("Team");
        group.setNotice(true);
        ContactDao.saveContact(db, "u9", group);
        ContactDao.updateReceiveMsg(db, false, "u9", "g1");
        assertFalse(ContactDao.queryReceiveMsg(db, "u9", "g1"));
        ContactDao.setSaveContactsFlag(db, "u9", "g1", 1);
        assertTrue(ContactDao.querySaveContacts(db, "u9", "g1"));
        assertEquals(0, ContactDao.getContacts(db, "u9", false, "0").size());
        assertEquals(1, ContactDao.getContacts(db, "u9", true, "0").size());
    }

    @Test
    public void eventsWithInviteesAndAttachments() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        com.pridania.secretchat.service.model.EventModel event = new com.pridania.secretchat.service.model.EventModel();
        event.setEvent_id("e1");
        event.setAlertEventTime("15");
        assertFalse(ContactDao.hasEvent(db, "me", "e1"));
        ContactDao.saveEvent(db, "me", event, "", "0");
        assertTrue(ContactDao.hasEvent(db, "me", "e1"));
        assertEquals("15", ContactDao.getEventRemindTime(db, "me", "e1", "me"));
        ContactDao.deleteEventRemind(db, "me", "e1");
        assertEquals("", ContactDao.getEventRemindTime(db, "me", "e1", "me"));

        com.pridania.secretchat.service.model.FuJianModel file = new com.pridania.secretchat.service.model.FuJianModel();
        file.setName("plan.pdf");
        ContactDao.saveFuJian(db, file, "me", "e1");
        assertEquals("plan.pdf", ContactDao.getFujianList(db, "me", "e1").get(0).getName());
        ContactDao.clearEventAttachments(db, "me", "e1");
        assertEquals(0, ContactDao.getFujianList(db, "me", "e1").size());
    }

    @Test
    public void deletingAnAccountLeavesNothingOfIt() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        UserInfoModel user = new UserInfoModel();
        user.setId("gone");
        user.setLoginName("dave");
        ContactDao.saveUserInfo(db, user);
        ContactDao.saveLoginAccount(db, "dave", "pw");
        ContactModel friend = new ContactModel();
        friend.setId("erin");
        ContactDao.saveContact(db, "gone", friend);
        ContactDao.createEmptyChat(db, "gone", "g7");

        ContactDao.deleteUserData(db, "gone");
        assertNull(ContactDao.getUserInfo(db));
        assertNull(ContactDao.getContact(db, "gone", "erin"));
        assertEquals(0, ContactDao.getUnreadCount(db, "gone"));
        assertEquals("", ContactDao.getPassword(db, "dave"));
    }
}
