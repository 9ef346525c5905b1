package com.pridania.secretchat.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicTextSendActivity;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.tools.activity.BackupProgressActivity;
import com.pridania.secretchat.tools.activity.BeforeTransmissionActivity;
import com.pridania.secretchat.tools.activity.BindAccountActivity;
import com.pridania.secretchat.tools.activity.ChattingRecordActivity;
import com.pridania.secretchat.tools.activity.CollectionListActivity;
import com.pridania.secretchat.tools.activity.FileDetailActivity;
import com.pridania.secretchat.tools.activity.FileManagerActivity;
import com.pridania.secretchat.tools.activity.FileTransmissionActivity;
import com.pridania.secretchat.tools.activity.MetalkBackUpsActivity;
import com.pridania.secretchat.tools.activity.MetalkDynamicEventDraftActivity;
import com.pridania.secretchat.tools.activity.MetalkWalletActivity;
import com.pridania.secretchat.tools.activity.MoneyOutActivity;
import com.pridania.secretchat.tools.activity.PayRecordActivity;
import com.pridania.secretchat.tools.activity.PayRecordDetailActivity;
import com.pridania.secretchat.tools.activity.SetPasswordActivity;
import com.pridania.secretchat.tools.activity.WalletScratchActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/**
 * More jobs of the tools tab, against the server stand-in: backing up the chats, the file manager,
 * a transfer, a chat record, collections, drafts, the pay records, scratch cards and binding a
 * withdraw account.
 */
public class ToolsMoreJobsTest extends AppTestCase {

    /** The next activity the app started, made from the intent it built. */
    private static <T extends Activity> T follow(Class<T> type) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " started", 10000, () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void backUpTheChatsToTheCloud() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        SharedPrefsHelper.putValue("countryCode", "+86");
        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        tapShown(main.findViewById(R.id.rl_tools_upload));
        final MetalkBackUpsActivity backups = follow(MetalkBackUpsActivity.class);
        waitFor("the local backup made", 10000, () -> backups.findViewById(R.id.set_password_btn).isEnabled()
                && ((TextView) backups.findViewById(R.id.allSize)).getText().length() > 0);
        assertTrue(!backups.getString(R.string.empty_data).contentEquals(((TextView) backups.findViewById(R.id.allSize)).getText()));
        tapShown(backups.findViewById(R.id.set_password_btn));
        SetPasswordActivity password = follow(SetPasswordActivity.class);
        for (int round = 0; round < 2; round++) {
            for (int digit = 0; digit < 6; digit++) {
                tapShown(password.findViewById(R.id.button_three));
            }
        }
        assertTrue(password.isFinishing());
        shadowOf(backups).receiveResult(new Intent(backups, SetPasswordActivity.class),
                shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        final BackupProgressActivity progress = follow(BackupProgressActivity.class);
        final TextView title = progress.findViewById(R.id.backup_title);
        waitFor("the backup uploaded", 15000,
                () -> progress.getString(R.string.backup_completed).contentEquals(title.getText()));
        Map<String, Map<String, Object>> backupsOnServer = backend.state().table("tools.backup", LinkedHashMap.class);
        Map<String, Object> latest = (Map<String, Object>) backupsOnServer.get(u.id).get("latest");
        assertNotNull(latest);
        assertTrue(Long.parseLong(String.valueOf(latest.get("chatFileSize"))) > 0);
        assertEquals(StringHandler.md5("333333"), latest.get("password"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aBackupUploadedAtOnceHasNoPassword() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        SharedPrefsHelper.putValue("countryCode", "+86");
        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        tapShown(main.findViewById(R.id.rl_tools_upload));
        final MetalkBackUpsActivity backups = follow(MetalkBackUpsActivity.class);
        waitFor("the local backup made", 10000, () -> backups.findViewById(R.id.immediately_upload_btn).isEnabled()
                && ((TextView) backups.findViewById(R.id.allSize)).getText().length() > 0);
        assertTrue(!backups.getString(R.string.empty_data).contentEquals(((TextView) backups.findViewById(R.id.allSize)).getText()));
        tapShown(backups.findViewById(R.id.immediately_upload_btn));
        final BackupProgressActivity progress = follow(BackupProgressActivity.class);
        final TextView title = progress.findViewById(R.id.backup_title);
        waitFor("the backup uploaded", 15000,
                () -> progress.getString(R.string.backup_completed).contentEquals(title.getText()));
        Map<String, Map<String, Object>> backupsOnServer = backend.state().table("tools.backup", LinkedHashMap.class);
        assertEquals("", ((Map<String, Object>) backupsOnServer.get(u.id).get("latest")).get("password"));
    }

    @Test
    public void thePayRecordsListWhatWasPaidAndOpenOne() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        backend.state().walletOf(u.id).payPassword = StringHandler.md5("123456");
        backend.state().book(u.id + "#rmb", "recharge", 2500, "top-up by card");
        final MetalkWalletActivity wallet = Robolectric.buildActivity(MetalkWalletActivity.class).setup().get();
        tapShown(wallet.findViewById(R.id.ll_payrecord));
        final PayRecordActivity records = follow(PayRecordActivity.class);
        final ListView list = records.findViewById(R.id.list);
        waitFor("the record", 10000, () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("top-up by card", ((TextView) row.findViewById(R.id.pay_record_title)).getText().toString());
        list.performItemClick(row, 0, 0);
        PayRecordDetailActivity detail = follow(PayRecordDetailActivity.class);
        assertEquals("top-up by card", ((TextView) detail.findViewById(R.id.subtitle)).getText().toString());
        assertEquals(backend.state().walletOf(u.id + "#rmb").records.get(0).id,
                ((TextView) detail.findViewById(R.id.bill_number_summary)).getText().toString());
    }

    @Test
    public void theScratchCardsShowAndOpenOne() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        backend.state().walletOf(u.id).payPassword = StringHandler.md5("123456");
        WalletScratchActivity scratch = scratchCardsWithOneCard(u, backend.state().now(), 1);
        ListView list = scratch.findViewById(R.id.listview);
        int at = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(at, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.sratch_vip).getVisibility());
        list.performItemClick(row, at, 0);
        Intent web = shadowOf(scratch).getNextStartedActivity();
        assertEquals("http://127.0.0.1/card/1", web.getStringExtra("url"));
    }

    /** A card drawn yesterday is headed with yesterday, not today. */
    @Test
    public void aScratchCardFromYesterdayIsHeadedYesterday() throws Exception {
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        yesterday.set(java.util.Calendar.HOUR_OF_DAY, 12);
        // the first of January shows the date of another year instead
        org.junit.Assume.assumeTrue(yesterday.get(java.util.Calendar.YEAR) == java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        State.User u = WalletJobsTest.signIn(backend.state());
        WalletScratchActivity scratch = scratchCardsWithOneCard(u, yesterday.getTimeInMillis(), 0);
        ListView list = scratch.findViewById(R.id.listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        String heading = ((TextView) row.findViewById(R.id.total_time)).getText().toString();
        String word = com.pridania.secretchat.framework.helper.LanguageUtil.MachineLanguageIsCH(scratch) ? "昨天" : "Ytd";
        assertTrue(heading, heading.startsWith(word));
    }

    /** The scratch cards screen opened from the wallet, once it lists the user's one card made at that time. */
    private WalletScratchActivity scratchCardsWithOneCard(State.User u, long createTime, int isVipUser) throws Exception {
        Map<String, Object> card = new LinkedHashMap<String, Object>();
        card.put("createTime", String.valueOf(createTime));
        card.put("webUrl", "http://127.0.0.1/card/1");
        card.put("picUrl", "");
        card.put("isVipUser", isVipUser);
        Map<String, Object> cards = new LinkedHashMap<String, Object>();
        cards.put("1", card);
        backend.state().table("tools.scratchCards", LinkedHashMap.class).put(u.id, cards);

        MetalkWalletActivity wallet = Robolectric.buildActivity(MetalkWalletActivity.class).setup().get();
        tapShown(wallet.findViewById(R.id.ll_gua));
        final WalletScratchActivity scratch = follow(WalletScratchActivity.class);
        final ListView list = scratch.findViewById(R.id.listview);
        waitFor("the card", 10000, () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return scratch;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bindAnAlipayAccountToWithdrawTo() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        backend.state().walletOf(u.id).payPassword = StringHandler.md5("123456");
        final MetalkWalletActivity wallet = Robolectric.buildActivity(MetalkWalletActivity.class).setup().get();
        final String shown = wallet.getString(R.string.rmb_with_number, "0.00");
        waitFor("balance", 10000, () -> shown.equals(((TextView) wallet.findViewById(R.id.tv_yu_e)).getText().toString()));
        tapShown(wallet.findViewById(R.id.ll_tixian));
        ShadowDialog.getLatestDialog().findViewById(R.id.sOK).performClick();
        MoneyOutActivity accounts = follow(MoneyOutActivity.class);
        tapShown(accounts.findViewById(R.id.rmb_account_container));
        final BindAccountActivity bind = follow(BindAccountActivity.class);
        ((EditText) bind.findViewById(R.id.ed_name)).setText("Bob");
        ((EditText) bind.findViewById(R.id.ed_accout)).setText("bob@alipay.example");
        bind.findViewById(R.id.right_layout_textview).performClick();
        waitFor("the account bound", 10000, bind::isFinishing);
        assertEquals("bob@alipay.example", shadowOf(bind).getResultIntent().getStringExtra("alipay"));
        Map<String, Map<String, Object>> info = backend.state().table("tools.walletInfo", LinkedHashMap.class);
        assertEquals("bob@alipay.example", info.get(u.id).get("alipayAccount"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCollectionsListWhatWasCollectedAndDeleteOne() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("collectionId", "c1");
        item.put("id", "m1");
        item.put("tag", "");
        item.put("date", String.valueOf(backend.state().now()));
        item.put("type", 2);
        item.put("iconUrl", "");
        item.put("isDel", 0);
        item.put("author", "Ann");
        item.put("subject", "A walk by the sea");
        item.put("content", "");
        Map<String, Object> mine = new LinkedHashMap<String, Object>();
        mine.put("c1", item);
        backend.state().table("tools.collections", LinkedHashMap.class).put(u.id, mine);

        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        tapShown(main.findViewById(R.id.rl_tools_collection));
        final CollectionListActivity collections = follow(CollectionListActivity.class);
        final RecyclerView list = collections.findViewById(R.id.listview);
        waitFor("the collected moment", 10000, () -> {
            TextView title = list.findViewById(R.id.tv_collection_title);
            return title != null && "A walk by the sea".contentEquals(title.getText());
        });
        // the screen loads the first page twice (initData and the list's refresh); the second
        // answer replaces the rows, so the menu is used once both are in and laid out
        waitFor("both first-page loads answered", 10000,
                () -> backend.requests().stream().filter(r -> r.contains("collection/get")).count() == 2);
        long settled = System.currentTimeMillis() + 500;
        waitFor("the rows laid out again", 10000,
                () -> System.currentTimeMillis() > settled && !list.hasPendingAdapterUpdates());
        tapShown(list.findViewById(R.id.collection_item_menu));
        tapMenuRow(1);
        waitFor("the collection deleted", 10000, () -> ((com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter)
                list.getAdapter()).getInnerAdapter().getItemCount() == 0);
        assertTrue(((Map<String, Object>) backend.state().table("tools.collections", LinkedHashMap.class).get(u.id)).isEmpty());
    }

    /** Taps the popup menu's row of that place (the menu the app showed last). */
    private static void tapMenuRow(int position) {
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getAdapter().getView(position, null, menu).findViewById(R.id.rl_item).performClick();
    }

    @Test
    public void aDraftMomentIsEditedAgainFromTheDrafts() throws Exception {
        WalletJobsTest.signIn(backend.state());
        // the moment editor, left with text in it: the user saves it as a draft
        MetalkDynamicTextSendActivity editor = Robolectric.buildActivity(MetalkDynamicTextSendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicTextSendActivity.class)).setup().get();
        ((EditText) editor.findViewById(R.id.content)).setText("Half-written thoughts");
        editor.findViewById(R.id.left_layout_imageview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sOK).performClick();

        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        tapShown(main.findViewById(R.id.rl_tools_draf));
        final MetalkDynamicEventDraftActivity drafts = follow(MetalkDynamicEventDraftActivity.class);
        final ListView list = drafts.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.dymamic_more).performClick();
        tapMenuRow(0);
        Intent edit = shadowOf(drafts).getNextStartedActivity();
        assertEquals(MetalkDynamicTextSendActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Half-written thoughts",
                ((MetalkDynamicModel) edit.getSerializableExtra("localModel")).getBody().getContent());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(MetalkDbDao.getDraftDynamics(UserDatabaseManager.getInstance().getReadDatabase(),
                SharedPrefsHelper.getValue("userId", "")).isEmpty());
    }

    /** The shown TextView whose text starts with that text, or null. */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSavedChatRecordOpensWithItsMessages() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        // a chat record as the chat screen exports it (its messages as JSON, in the memo folder)
        java.io.File memo = new java.io.File(LibIOUtil.getMemoPath(RuntimeEnvironment.getApplication(), u.id), "20261214_memo.zip");
        String json = "{\"isGroup\":false,\"chatFromIcon\":\"\",\"chatFromName\":\"Ann\",\"messages\":[{\"s_uid\":\"ann\","
                + "\"r_uid\":\"" + u.id + "\",\"con_id\":\"ann\",\"s_msgId\":\"s1\",\"c_msgId\":\"m1\",\"c_type\":100,\"m_type\":200,"
                + "\"s_time\":" + backend.state().now() + ",\"nickName\":\"Ann\",\"icon\":\"\",\"body\":{\"content\":\"See you at noon\"}}]}";
        java.nio.file.Files.write(memo.toPath(), json.getBytes("UTF-8"));

        // as the file manager opens a chat record
        FileManagerActivity manager = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        FileManager.openMemo(manager, new FileModel(memo, FileManager.MEMO));
        final ChattingRecordActivity record = follow(ChattingRecordActivity.class);
        waitFor("the recorded message", 10000, () -> shown(record.getWindow().getDecorView(), "See you at noon") != null);
        assertNotNull(shown(record.getWindow().getDecorView(), "Ann"));
    }

    @Test
    public void aChatRecordKeepsItsSenderAfterAMessageIsDeleted() throws Exception {
        ChattingRecordActivity reopened = reopenAfterDeletingTheFirstOfTwoMessages();
        final TextView title = reopened.findViewById(R.id.top_view).findViewById(R.id.middle_layout_textview);
        waitFor("the sender as the title", 10000, () -> "Ann".contentEquals(title.getText()));
    }

    @Test
    public void aMessageDeletedFromAChatRecordStaysDeletedAndTheOtherStays() throws Exception {
        final ChattingRecordActivity reopened = reopenAfterDeletingTheFirstOfTwoMessages();
        waitFor("the message kept", 10000, () -> shown(reopened.getWindow().getDecorView(), "Bring the map") != null);
        assertNull(shown(reopened.getWindow().getDecorView(), "See you at noon"));
    }

    /**
     * A chat record of two messages from Ann, opened from the file manager: the user deletes the
     * first (Edit from the top menu, its box, Delete) and opens the record again; the record then.
     */
    private ChattingRecordActivity reopenAfterDeletingTheFirstOfTwoMessages() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        final java.io.File memo = new java.io.File(LibIOUtil.getMemoPath(RuntimeEnvironment.getApplication(), u.id), "20261214_memo.zip");
        String json = "{\"isGroup\":false,\"chatFromIcon\":\"\",\"chatFromName\":\"Ann\",\"messages\":["
                + "{\"s_uid\":\"ann\",\"r_uid\":\"" + u.id + "\",\"con_id\":\"ann\",\"s_msgId\":\"s1\",\"c_msgId\":\"m1\",\"c_type\":100,\"m_type\":200,"
                + "\"s_time\":" + backend.state().now() + ",\"nickName\":\"Ann\",\"icon\":\"\",\"body\":{\"content\":\"See you at noon\"}},"
                + "{\"s_uid\":\"ann\",\"r_uid\":\"" + u.id + "\",\"con_id\":\"ann\",\"s_msgId\":\"s2\",\"c_msgId\":\"m2\",\"c_type\":100,\"m_type\":200,"
                + "\"s_time\":" + (backend.state().now() + 1000) + ",\"nickName\":\"Ann\",\"icon\":\"\",\"body\":{\"content\":\"Bring the map\"}}]}";
        java.nio.file.Files.write(memo.toPath(), json.getBytes("UTF-8"));
        final long written = memo.lastModified();

        FileManagerActivity manager = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        FileManager.openMemo(manager, new FileModel(memo, FileManager.MEMO));
        final ChattingRecordActivity record = follow(ChattingRecordActivity.class);
        waitFor("the recorded messages", 10000, () -> shown(record.getWindow().getDecorView(), "Bring the map") != null);
        tapShown(record.findViewById(R.id.top_view).findViewById(R.id.right_layout_imageview));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tapWhereShown(menu.getChildAt(0));
        View row = shown(record.getWindow().getDecorView(), "See you at noon");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tapShown(firstCheckBox(row));
        tapShown(record.findViewById(R.id.delete));
        waitFor("the record saved", 10000, () -> !new java.io.File(memo.getPath() + ".tmp").exists()
                && !java.util.Arrays.equals(json.getBytes("UTF-8"), java.nio.file.Files.readAllBytes(memo.toPath())));

        FileManager.openMemo(manager, new FileModel(memo, FileManager.MEMO));
        return follow(ChattingRecordActivity.class);
    }

    /** The first check box in the view, or null. */
    private static android.widget.CheckBox firstCheckBox(View view) {
        if (view instanceof android.widget.CheckBox) {
            return (android.widget.CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.CheckBox found = firstCheckBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A document the user keeps in the cloud (as api/tools/myfile/add keeps it), its bytes served by the server. */
    @SuppressWarnings("unchecked")
    private void cloudDocument(State.User u, String name, byte[] bytes) {
        State.StoredFile stored = backend.state().storeFile(name, "application/pdf", bytes, u.id);
        Map<String, Object> file = new LinkedHashMap<String, Object>();
        file.put("_id", stored.id);
        file.put("fileName", name);
        file.put("fileUrl", stored.url(System.getProperty("secretchat.server")));
        file.put("fileSize", (long) bytes.length);
        file.put("md5", "");
        file.put("type", 0);
        file.put("createDate", "2026-12-01 10:00:00");
        file.put("expiredDate", "");
        file.put("permenent", "10");
        Map<String, Object> files = new LinkedHashMap<String, Object>();
        files.put(stored.id, file);
        backend.state().table("tools.files", LinkedHashMap.class).put(u.id, files);
    }

    /** The list of the file manager's page on show, once it has groups. */
    private static ExpandableListView shownFiles(final FileManagerActivity manager) throws Exception {
        final ExpandableListView[] shownList = new ExpandableListView[1];
        waitFor("the files' groups", 10000, () -> {
            for (android.support.v4.app.Fragment f : manager.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getView() != null) {
                    shownList[0] = f.getView().findViewById(R.id.fragment_file_manager_list_view);
                }
            }
            return shownList[0] != null && shownList[0].getExpandableListAdapter().getGroupCount() > 0;
        });
        for (int g = 0; g < shownList[0].getExpandableListAdapter().getGroupCount(); g++) {
            shownList[0].expandGroup(g);
        }
        return shownList[0];
    }

    /** Taps the row showing that file name, opening the groups again as the list reloads. */
    private static void tapFile(final FileManagerActivity screen, final String name) throws Exception {
        waitFor(name + " listed", 10000, () -> shownFiles(screen) != null && shown(screen.getWindow().getDecorView(), name) != null);
        View row = shown(screen.getWindow().getDecorView(), name);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void downloadACloudFileAndWatchTheTransferEnd() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        byte[] bytes = new byte[4096];
        bytes[100] = 7;
        cloudDocument(u, "report.pdf", bytes);
        // as the backup screen's "download files from the cloud" starts it
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class)
                .putExtra("other", true).putExtra("clear", true).putExtra("right", R.string.ensure).putExtra("title", 2);
        final FileManagerActivity manager = Robolectric.buildActivity(FileManagerActivity.class, pick).setup().get();
        waitFor("the files listed", 10000, () -> !FileManager.isLoadingData());
        tapShown(manager.findViewById(R.id.button_document));
        tapFile(manager, "report");
        assertEquals(1, FileManager.getCheckedCount());
        // the download goes over a network: it is still on its way (the server holds it back)
        // while the next screen opens, as on a phone
        final BeforeTransmissionActivity transfer;
        synchronized (backend.state()) {
            tapShown(manager.findViewById(R.id.send));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(BeforeTransmissionActivity.class.getName(), next.getComponent().getClassName());
            transfer = Robolectric.buildActivity(BeforeTransmissionActivity.class, next).setup().get();
        }
        final TextView title = transfer.findViewById(R.id.title);
        waitFor("the download done", 10000, () -> transfer.getString(R.string.download_completed).contentEquals(title.getText()));
        java.io.File local = new java.io.File(LibIOUtil.getDownloadPath(transfer, u.id, FileManager.PDF) + "report.pdf");
        assertTrue(local.isFile());
        assertTrue(java.util.Arrays.equals(bytes, java.nio.file.Files.readAllBytes(local.toPath())));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCloudDocumentInTheFileManagerOpensItsDetail() throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        cloudDocument(u, "plan.pdf", new byte[2048]);

        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        tapShown(main.findViewById(R.id.rl_tools_file));
        final FileManagerActivity manager = follow(FileManagerActivity.class);
        waitFor("the files listed", 10000, () -> !FileManager.isLoadingData());
        tapShown(manager.findViewById(R.id.cloud));
        tapShown(manager.findViewById(R.id.button_document));
        tapFile(manager, "plan");
        FileDetailActivity detail = follow(FileDetailActivity.class);
        assertEquals("plan.pdf", ((FileModel) detail.getIntent().getSerializableExtra("file")).fileName);
        assertNotNull(shown(detail.getWindow().getDecorView(), "plan"));
    }

    /**
     * The transfer screen on its downloads tab, opened from the download screen's "view progress"
     * while report.pdf is still on its way from the cloud (the server holds it back): the user's
     * steps there run before the server answers, then the screen closes.
     */
    private void onTheTransferScreenWhileDownloading(java.util.function.Consumer<FileTransmissionActivity> steps) throws Exception {
        State.User u = WalletJobsTest.signIn(backend.state());
        cloudDocument(u, "report.pdf", new byte[4096]);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class)
                .putExtra("other", true).putExtra("clear", true).putExtra("right", R.string.ensure).putExtra("title", 2);
        final FileManagerActivity manager = Robolectric.buildActivity(FileManagerActivity.class, pick).setup().get();
        waitFor("the files listed", 10000, () -> !FileManager.isLoadingData());
        tapShown(manager.findViewById(R.id.button_document));
        tapFile(manager, "report");
        synchronized (backend.state()) {
            tapShown(manager.findViewById(R.id.send));
            BeforeTransmissionActivity transfer = Robolectric.buildActivity(BeforeTransmissionActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            tapShown(transfer.findViewById(R.id.file_speed));
            ActivityController<FileTransmissionActivity> shown = Robolectric.buildActivity(FileTransmissionActivity.class,
                    shadowOf(transfer).getNextStartedActivity()).setup();
            steps.accept(shown.get());
            shown.pause().stop().destroy();
        }
    }

    @Test
    public void cancelAllOnTheTransferScreenCancelsTheDownload() throws Exception {
        onTheTransferScreenWhileDownloading(screen -> {
            ListView list = screen.findViewById(R.id.upload_or_download_listview);
            assertEquals(1, list.getAdapter().getCount());
            Button cancelAll = screen.findViewById(R.id.upload_or_download_bottom_button);
            assertEquals(screen.getString(R.string.cancel_all), cancelAll.getText().toString());
            tapShown(cancelAll);
            assertEquals(0, list.getAdapter().getCount());
            assertOnScreen(screen.findViewById(R.id.upload_or_download_empty_textview));
        });
    }

    @Test
    public void aCheckedTransferIsDeletedInSelectMode() throws Exception {
        onTheTransferScreenWhileDownloading(screen -> {
            ListView list = screen.findViewById(R.id.upload_or_download_listview);
            Button bottom = screen.findViewById(R.id.upload_or_download_bottom_button);
            // the user checks the download, leaves select mode and comes back: it is still checked
            tapShown(screen.findViewById(R.id.multi_select));
            tapWhereShown(list.getChildAt(0));
            tapShown(screen.findViewById(R.id.cancel));
            tapShown(screen.findViewById(R.id.multi_select));
            assertEquals(screen.getString(R.string.delete) + "(1)", bottom.getText().toString());
            tapShown(bottom);
            assertEquals(0, list.getAdapter().getCount());
            assertEquals(screen.getString(R.string.delete), bottom.getText().toString());
        });
    }
}
