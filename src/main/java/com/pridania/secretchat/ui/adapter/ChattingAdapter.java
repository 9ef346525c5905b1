/*
 * Renders a chat conversation as list rows: each ChatModel in chatModels becomes a row inflated
 * from one of two layouts, one for the local user's messages and one for everyone else's, and a
 * ChatViewHolder stored in the row's tag rebinds the recycled views on every getView call. The
 * bind method runs a fixed order: rows of msgType "system" return early, then the time header,
 * avatar and sender name, then either the burn widget (msgMode 1) or the normal bubble chosen by
 * msgType, and last the click listeners. Image callbacks compare the loaded URL against the
 * ImageView's tag so a recycled row drops results meant for an earlier message, and view updates
 * are posted through the shared handler. Adapter-level maps cache avatar URLs and display names
 * per device id, while editMode, actionEnabled, selectedPosition and selectedModels are read by
 * every row's listeners to gate taps and track a multi-selection capped at 50 messages.
 */
package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.ContactModel;
import com.pridania.secretchat.beans.explore.ChatModel;
import com.pridania.secretchat.beans.explore.FileMsg;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.MyUrlSpan;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.UrlClickSpan;
import com.pridania.secretchat.framework.helper.gif.ExpressionUtil;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;
import com.pridania.secretchat.metalkdb.DatabaseManager;
import com.pridania.secretchat.service.db.ChatDatabaseUtil;
import com.pridania.secretchat.service.model.MsgEventModel;
import com.pridania.secretchat.ui.constant.UrlConstant;
import com.pridania.secretchat.ui.util.ChatBurnTimer;
import com.pridania.secretchat.ui.util.CharSequenceUtil;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.ImageCacheUtil;
import com.pridania.secretchat.ui.util.Log;
import com.pridania.secretchat.ui.util.LogUtil2;
import com.pridania.secretchat.ui.util.PasswordPrefs;
import com.pridania.secretchat.ui.util.VoiceTimeText;
import com.pridania.secretchat.ui.view.BurnVoiceDialog;
import com.pridania.secretchat.ui.view.ChatTextMsgDialog;
import com.pridania.secretchat.ui.view.CircleProgressBar;
import com.pridania.secretchat.ui.view.CircleProgressWithNumber;
import com.pridania.secretchat.ui.view.ClickMovementMethod;
import com.pridania.secretchat.ui.view.MyBurnTextView;
import com.pridania.secretchat.ui.view.ShowBurnPicturePopupWindow;
import com.pridania.secretchat.ui.view.ShowBurnTextPopupWindow;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChattingAdapter extends BaseAdapter {
    /**
     * Rows in display order; a position passed to getView, bind and the listeners indexes this
     * list, and onResend/onClick hand the whole list back to the listener together with that
     * position.
     */
    private List<ChatModel> chatModels;
    /**
     * Filled in bind from device id to the avatar icon URL read with ChatDatabaseUtil.getIcon;
     * only non-null results are stored, so a sender with no icon is queried again on every bind.
     */
    private Map<String, String> deviceNames;
    /**
     * Device id to the name shown above a received message in chats with chatType 1: the contact
     * remark for this chat first, then the nickname. The result is stored even when it is null, so
     * each device is looked up at most once.
     */
    private Map<String, String> groupNicknames;
    /**
     * Receives each avatar or card icon URL, with an empty value, whenever a row starts showing an
     * icon different from the one already tagged on its view.
     */
    private Map<String, String> loadedIcons;
    /**
     * Receives, with an empty value, the msg of image and map messages whose text has no "http";
     * markPendingImage is the only writer here.
     */
    private Map<String, String> pendingImages;
    private Context context;
    /**
     * Scopes every database call made while binding (remarks, stored message text, burnt marks,
     * contact lookups) and is handed to MyUrlSpan for links in system messages.
     */
    private String chatId;
    /**
     * Text size preset compared as a string: "0", "2" and "3" set fixed sizes in bind; any other
     * value, such as "1", leaves the sizes from the layout untouched.
     */
    private String fontSize;
    /**
     * Target for posted image updates and for the empty messages 2 and 3 sent when a bound voice
     * row is playing.
     */
    private Handler handler;
    /**
     * Models ticked in edit mode; the msgText, checkBox and itemLayout listeners add and remove
     * entries and refuse new ones once it holds 50.
     */
    private Set<ChatModel> selectedModels;
    private ClickListener clickListener;
    private AvatarLongClick avatarLongClick;
    /**
     * Only the value 1 lets a received message show its sender's nickname, and only when
     * showSenderName is also true.
     */
    private int chatType;
    /**
     * Parent view passed to the burn picture and burn text popups when they are shown.
     */
    private View rootView;
    /**
     * Passed to ImageCacheUtil.isImageCached and to the burn picture popup along with currentUser.
     */
    private String userKey;
    private String currentUser;
    private ChatTextMsgDialog chatMsgDialog;
    /**
     * Gates the nickname row and the avatar long-press callback; it is also passed to
     * ChatDatabaseUtil.getNickName.
     */
    private boolean showSenderName;
    /**
     * While true, rows show check boxes (except burn messages), taps toggle selection instead of
     * opening content, and long-press menus and burn popups are suppressed.
     */
    private boolean editMode;
    /**
     * Compared with each row's position; the boolean result is the last argument of every
     * ChatTextMsgDialog menu call.
     */
    private int selectedPosition;
    /**
     * Read once per row, when its ChatViewHolder is created, to build that row's burn picture
     * popup.
     */
    private View anchorView;
    private BurnVoiceDialog burnVoiceDialog;
    private ShowBurnTextPopupWindow burnTextPopup;
    /**
     * When false, the listeners set in bind return at their first check, so the list ignores taps
     * and long presses.
     */
    private boolean actionEnabled;
    /**
     * Last burn popup opened from a row; dismissPopup closes it.
     */
    private PopupWindow currentPopup;
    /**
     * Set to 1, together with playingView and playingModel, when a bound voice row reports isPlay.
     */
    private int voicePlayState;
    private TextView playingView;
    private ChatModel playingModel;
    private LayoutInflater inflater;

    /**
     * Closes the burn popup most recently opened from a row, if any; onImageClick calls it first
     * so two burn popups are not open together.
     */
    public void dismissPopup() {
        if (currentPopup != null) {
            currentPopup.dismiss();
        }
    }

    /**
     * Shows imageUrl in imageView through ImageLoader, falling back to defaultRes for an empty URL
     * or a null/recycled bitmap; a null view is ignored. Callers set the view's tag to the same
     * URL first, because the callback keeps the result only while the tag still matches. Example:
     * a row tagged "A" is rebound to "B" before A arrives; the callback sees tag "B" and drops the
     * bitmap for A.
     */
    private void loadImageInto(final String imageUrl, final ImageView imageView, final int defaultRes) {
        if (imageView == null) {
            return;
        }
        if (CharSequenceUtil.isEmpty(imageUrl)) {
            imageView.setImageResource(defaultRes);
            return;
        }
        ImageLoader.getInstance(context).loadImage(imageUrl, new ImageLoader.ImageCallback.SimpleImageCallback() {
            @Override
            public void loadImage(String url, Bitmap bitmap) {
                super.loadImage(url, bitmap);
                // A different tag means the view has been reused for another message since the
                // load began, so the result belongs to a row no longer on screen.
                if (!CharSequenceUtil.isEqual(url, String.valueOf(imageView.getTag()))) {
                    return;
                }
                // The view is changed inside a Runnable posted to the handler rather than directly
                // in the loader callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(defaultRes);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads a chat picture (chatModel.getMsg() is the URL) into imageView while driving progress
     * from 0 to 100. If the view is already tagged with this URL the picture is treated as shown
     * and only the progress is hidden, which keeps rebinding the same row from reloading. For
     * "burn" messages the downloaded bitmap is replaced by a placeholder drawable.
     */
    protected void loadChatImage(final ChatModel chatModel, final ImageView imageView,
                                 final CircleProgressWithNumber progress) {
        final String imageUrl = chatModel.getMsg();
        if (CharSequenceUtil.isEqual(imageUrl, String.valueOf(imageView.getTag()))) {
            progress.setVisibility(View.GONE);
            return;
        }
        // Both the resource and the bitmap are cleared so a recycled view does not keep showing
        // the previous message's picture while the new one loads; the tag is set before the
        // request so the callbacks below can match it.
        imageView.setImageResource(0);
        imageView.setImageBitmap(null);
        imageView.setTag(imageUrl);
        ImageLoader.getInstance(context).loadImage(imageUrl, 1000, new ImageLoader.ImageCallback.SimpleImageCallback() {
            @Override
            public int onProgress(String url, final float total, final float current) {
                if (!CharSequenceUtil.isEqual(url, String.valueOf(imageView.getTag()))) {
                    // Progress for a URL the view no longer shows is ignored; 0 is returned in
                    // both paths.
                    return 0;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.VISIBLE);
                        // Percentage of bytes received, e.g. current 300 of total 1200 gives (300
                        // / 1200) * 100 = 25.
                        progress.setProgress((int) ((current / total) * 100));
                    }
                });
                return 0;
            }

            @Override
            public void loadImage(String url, final Bitmap bitmap) {
                if (!CharSequenceUtil.isEqual(url, String.valueOf(imageView.getTag()))) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the uploading flag once the bitmap arrives means the next bind
                        // of this model hides circleProgress.
                        chatModel.setUploading(false);
                        progress.setVisibility(View.GONE);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // A burn picture is never shown inline: only its placeholder is, even
                            // though the bitmap was fetched.
                            if (CharSequenceUtil.isEqual("burn", chatModel.getMsgType())) {
                                imageView.setImageResource(R.drawable.burn_image_default);
                            } else {
                                imageView.setImageBitmap(bitmap);
                            }
                        } else {
                            imageView.setImageResource(R.drawable.bitmap_null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Records a local (non-"http") image path in pendingImages with an empty value; a null path is
     * skipped and the view, model, progress and key arguments are not read here.
     */
    protected void markPendingImage(String imageUrl, ImageView imageView,
                                    ChatModel chatModel, CircleProgressWithNumber progress, String key) {
        if (imageUrl != null) {
            pendingImages.put(imageUrl, "");
        }
    }

    @Override
    public int getCount() {
        return chatModels.size();
    }

    @Override
    public Object getItem(int position) {
        return chatModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 is the local user's message and 1 everyone else's; with getViewTypeCount returning 2,
     * a recycled row is only reused for a message of the same side, so the cast of the tag to
     * ChatViewHolder always finds a holder built for the right layout.
     */
    @Override
    public int getItemViewType(int position) {
        return chatModels.get(position).isMy() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Standard holder pattern: a new row is inflated from chat_my_send or chat_other_send by type
     * and gets a holder in its tag; a recycled row reuses its holder. bind then resets the whole
     * row, since the views still carry the previous message's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.chat_my_send, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.chat_other_send, parent, false);
            }
            holder = new ChatViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        holder.bind(chatModels.get(position), position);
        return convertView;
    }

    /**
     * Callbacks for the screen that owns the list: onResend when a failure icon or burn resend is
     * tapped, onSelect after a selection toggle in edit mode, onClick for a normal tap on text,
     * voice or a non-burn image.
     */
    public interface ClickListener {
        void onResend(int position, List<ChatModel> chatModels);

        void onSelect(ChatModel chatMessage, boolean isSelect, int position);

        void onClick(int position, List<ChatModel> chatModels, boolean editMode);
    }

    /**
     * Per-row cache of sub-views found once at inflation; chatModel is replaced on every bind, and
     * the listeners set in bind capture that call's model and position.
     */
    public class ChatViewHolder {
        private TextView city;
        private TextView address;
        private ProgressBar sendProgress;
        private ImageView sendFail;
        private ImageView moneyImage;
        private ImageView eventIcon;
        private ImageView eventTypeIcon;
        private TextView eventType;
        private TextView eventTitle;
        private View leftBg;
        private View rightBg;
        private ImageView fileImage;
        private TextView fileName;
        private TextView fileSize;
        private CircleProgressWithNumber circleProgress;
        private ImageView fileState;
        private TextView eventTime;
        private TextView eventContent;
        private View unreadLayout;
        private ImageView cardSendFail;
        private ImageView voiceSendFail;
        private ImageView imageSendFail;
        private CircleProgressBar voiceSendProgress;
        private TextView systemText;
        private ImageView cardNote;
        private ImageView imageNote;
        private ImageView fileNote;
        private ImageView msgNote;
        private ImageView voiceNote;
        private EmojiconTextView msgText;
        private TextView nickName;
        private TextView totalTime;
        private CheckBox checkBox;
        private ImageView headIcon;
        private View itemLayout;
        private View systemLayout;
        private View eventLayout;
        private View msgLayout;
        private View cardLayout;
        private View fileLayout;
        private ImageView cardIcon;
        private ImageView image;
        private TextView cardNick;
        private TextView cardLoginName;
        private CircleProgressBar imageSendProgress;
        private ProgressBar cardSendProgress;
        private View imageLayout;
        private ProgressBar fileSendProgress;
        private ProgressBar exploreSendProgress;
        private ImageView exploreSendFail;
        private LinearLayout shareLayout;
        private View addressLayout;
        private ProgressBar voiceProgress;
        private ImageView exploreNote;
        private ImageView fileSendFail;
        private ShowBurnPicturePopupWindow burnImagePopup;
        private TextView lookAtText;
        private ImageView shareIcon;
        private TextView shareTitle;
        private ImageView voiceTag;
        private MyBurnTextView burnText;
        public ChatModel chatModel;

        /**
         * Some lookups may be absent in one of the two layouts only if the id is missing there;
         * the code calls methods on every field in bind, so both layouts are expected to contain
         * all these ids.
         */
        public ChatViewHolder(View view) {
            eventLayout = view.findViewById(R.id.event_layout);
            leftBg = view.findViewById(R.id.left_bg);
            rightBg = view.findViewById(R.id.right_bg);
            shareLayout = (LinearLayout) view.findViewById(R.id.explore_share);
            shareIcon = (ImageView) view.findViewById(R.id.share_icon);
            shareTitle = (TextView) view.findViewById(R.id.share_title);
            lookAtText = (TextView) view.findViewById(R.id.tv_lookAT);
            exploreSendProgress = (ProgressBar) view.findViewById(R.id.explor_send_progress);
            exploreNote = (ImageView) view.findViewById(R.id.explore_note);
            exploreSendFail = (ImageView) view.findViewById(R.id.explore_send_fail);
            moneyImage = (ImageView)view.findViewById(R.id.image_momey);
            eventIcon = (ImageView)view.findViewById(R.id.event_icon);
            eventTypeIcon = (ImageView)view.findViewById(R.id.event_type_icon);
            unreadLayout = view.findViewById(R.id.system_layout_unread);
            eventType = (TextView)view.findViewById(R.id.event_type);
            eventTitle = (TextView)view.findViewById(R.id.event_title);
            eventContent = (TextView)view.findViewById(R.id.event_content);
            eventTime = (TextView)view.findViewById(R.id.event_time);
            fileLayout = view.findViewById(R.id.file_layout);
            fileImage = (ImageView)view.findViewById(R.id.file_image_type);
            fileNote = (ImageView)view.findViewById(R.id.file_note);
            fileSendFail = (ImageView)view.findViewById(R.id.file_send_fail);
            fileSendProgress = (ProgressBar)view.findViewById(R.id.file_send_progress);
            fileName = (TextView)view.findViewById(R.id.file_name);
            fileSize = (TextView)view.findViewById(R.id.file_size);
            fileState = (ImageView)view.findViewById(R.id.file_state);
            msgText = (EmojiconTextView) view.findViewById(R.id.msg);
            image = (ImageView) view.findViewById(R.id.image);
            totalTime = (TextView) view.findViewById(R.id.total_time);
            headIcon = (ImageView) view.findViewById(R.id.head_icon);
            cardLayout = view.findViewById(R.id.card_layout);
            cardIcon = (ImageView) view.findViewById(R.id.card_icon);
            cardNick = (TextView) view.findViewById(R.id.card_nick);
            cardLoginName = (TextView) view.findViewById(R.id.card_loginName);
            circleProgress = (CircleProgressWithNumber) view.findViewById(R.id.circle_progress);
            imageLayout = view.findViewById(R.id.image_layout);
            addressLayout = view.findViewById(R.id.address_layout);
            city = (TextView)view.findViewById(R.id.city);
            address = (TextView)view.findViewById(R.id.address);
            sendProgress = (ProgressBar) view.findViewById(R.id.send_progress);
            sendFail = (ImageView) view.findViewById(R.id.send_fail);
            voiceSendFail = (ImageView) view.findViewById(R.id.voice_send_fail);
            imageSendFail = (ImageView) view.findViewById(R.id.image_send_fail);
            imageSendProgress = (CircleProgressBar) view.findViewById(R
                    .id.image_send_progress);
            cardSendFail = (ImageView) view.findViewById(R.id.card_send_fail);
            cardSendProgress = (ProgressBar) view.findViewById(R.id.card_send_progress);
            systemText = (TextView) view.findViewById(R.id.system);
            msgLayout = view.findViewById(R.id.msg_layout);
            voiceTag = (ImageView) view.findViewById(R.id.voice_tag);
            voiceSendProgress = (CircleProgressBar) view.findViewById(R
                    .id.voice_send_progress);
            systemLayout = view.findViewById(R.id.system_layout);
            nickName = (TextView) view.findViewById(R.id.nickName);
            cardNote = (ImageView) view.findViewById(R.id.card_note);
            imageNote = (ImageView) view.findViewById(R.id.image_note);
            msgNote = (ImageView) view.findViewById(R.id.msg_note);
            voiceNote = (ImageView) view.findViewById(R.id.voice_note);
            checkBox = (CheckBox) view.findViewById(R.id.check);
            itemLayout = view.findViewById(R.id.layout);
            // Each holder builds its own burn picture popup from the outer context and whatever
            // anchorView holds when this row is first inflated.
            burnImagePopup = new ShowBurnPicturePopupWindow(context, anchorView);
            burnText = (MyBurnTextView) view.findViewById(R.id.burn);
            voiceProgress = (ProgressBar)view.findViewById(R.id.voice_progress);
        }

        // Sets the right margin in dp; a 12dp request is skipped when the current margin is already small enough.
        private void setRightMargin(View view, int right) {
            DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Worked example at density 2: a current rightMargin of 30px gives 30 / 2 + 0.5 =
            // 15.5, which is at most 17, so a 12dp request changes nothing; a current 64px gives
            // 32.5, so the margin becomes (int)(12 * 2 + 0.5) = 24px. Requests other than 12
            // always apply.
            if(right == 12 && p.rightMargin / dm.density + 0.5f <= right + 5){
                return;
            }
            p.rightMargin = (int) (right * dm.density + 0.5f);
            view.setLayoutParams(p);
        }

        /**
         * Fills the card bubble from a contact: the remark is shown when it is non-null and
         * non-empty, otherwise the nickname; the icon is getIcon, or getUserIcon when getIcon is
         * null.
         */
        private void bindContact(ContactModel contactModel) {
            if (!"".equals(contactModel.getRemark()) && contactModel.getRemark() != null) {
                cardNick.setText(contactModel.getRemark());
            } else {
                cardNick.setText(contactModel.getNickName());
            }
            String icon;
            if(null != contactModel.getIcon()) {
                icon = contactModel.getIcon();
            } else {
                icon = contactModel.getUserIcon();
            }
            // Resetting to the default drawable only when the tagged URL changes avoids a flash of
            // the placeholder when the same card is rebound; the tag then guards loadImageInto's
            // callback.
            if(!CharSequenceUtil.isEqual(icon, String.valueOf(cardIcon.getTag()))) {
                cardIcon.setTag(icon);
                cardIcon.setImageResource(R.drawable.chat_default_icon);
                loadedIcons.put(icon, "");
            }
            loadImageInto(icon, cardIcon, R.drawable.chat_default_icon);
        }

        /**
         * Rebinds this row to chatModel at position. Visibility of every shared sub-view is reset
         * on each call because views are recycled between message types; skipping a reset would
         * let a previous message's progress, note or failure icon show on the new one.
         */
        public void bind(final ChatModel chatModel, final int position) {
            this.chatModel = chatModel;
            voiceProgress.setVisibility(View.GONE);
            // Rows of type "system" show only the unread layout and the time header and return
            // before any listener is attached; getMsgType must be non-null here.
            if (chatModel.getMsgType().equals("system")) {
                unreadLayout.setVisibility(View.VISIBLE);
                systemLayout.setVisibility(View.GONE);
                eventLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                msgText.setVisibility(View.GONE);
                headIcon.setVisibility(View.GONE);
                burnText.setVisibility(View.GONE);
                voiceTag.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                exploreNote.setVisibility(View.GONE);
                // The time is formatted from a value derived from the message id by
                // DateUtil.formatDateTimeSeconds, the same derivation used for the gap check
                // below.
                totalTime.setText(DateUtil.formatRelativeTime(context, DateUtil.formatDateTimeSeconds(chatModel.getMsgID())));
                this.fileLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                // The nickname is hidden only when sender names are enabled; otherwise its
                // visibility is left as the layout or previous bind set it.
                if (showSenderName) {
                    nickName.setVisibility(View.GONE);
                }
                return;
            }

            // Start of normal rows: note icons, voice tag, share and event layouts are hidden here
            // and re-shown by the type-specific branches below.
            headIcon.setVisibility(View.VISIBLE);
            unreadLayout.setVisibility(View.GONE);
            voiceTag.setVisibility(View.GONE);
            cardNote.setVisibility(View.GONE);
            voiceNote.setVisibility(View.GONE);
            imageNote.setVisibility(View.GONE);
            msgNote.setVisibility(View.GONE);
            fileNote.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            eventLayout.setVisibility(View.GONE);
            // Resets the text bubble margin toward 12dp after earlier binds may have pushed it to
            // 32dp for progress, note or failure icons; margins up to 17dp are left as they are by
            // setRightMargin.
            setRightMargin(msgText, 12);
            image.setVisibility(View.GONE);
            // Emoji glyphs are sized 23dp converted to pixels with the display density, e.g. 46px
            // at density 2.
            msgText.setEmojiconSize((int) (23 * PhoneUtil.getDisplayDensity(context)));
            // Presets "0", "2" and "3" set absolute sizes in sp for the message, file name, card
            // nickname, city and event title.
            if(fontSize.equals("0")){
                msgText.setTextSize(13);
                fileName.setTextSize(13);
                cardNick.setTextSize(14);
                city.setTextSize(12);
                eventTitle.setTextSize(16);
            }else if(fontSize.equals("2")){
                msgText.setTextSize(19);
                fileName.setTextSize(17);
                cardNick.setTextSize(18);
                city.setTextSize(16);
                eventTitle.setTextSize(20);
            }else if(fontSize.equals("3")){
                msgText.setTextSize(22);
                fileName.setTextSize(19);
                cardNick.setTextSize(20);
                city.setTextSize(18);
                eventTitle.setTextSize(22);
            }

            // Burn messages (msgMode 1) never get a check box, so they cannot be picked for
            // forwarding; itemLayout's click also ignores them.
            if (editMode && chatModel.getMsgMode() != 1) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            // Only the first row always shows its time; every later row compares with the previous
            // message, so the else branch only runs for position 1 and up and position - 1 is a
            // valid index.
            if (position == 0 && position % 15 == 0) {
                totalTime.setVisibility(View.VISIBLE);
                totalTime.setText(DateUtil.formatRelativeTime(context, DateUtil.formatDateTimeSeconds(chatModel.getMsgID())));
            } else {
                long space = DateUtil.minutesBetween(DateUtil.formatDateTimeSeconds(chatModel.getMsgID()),
                        DateUtil.formatDateTimeSeconds(chatModels.get(position - 1).getMsgID()));
                // The header appears when the two messages are more than 5 minutes apart in either
                // direction, e.g. a gap of 7 shows it and a gap of 3 hides it.
                if (Math.abs(space) > 5) {
                    totalTime.setVisibility(View.VISIBLE);
                    totalTime.setText(DateUtil.formatRelativeTime(context, DateUtil.formatDateTimeSeconds(chatModel.getMsgID())));
                } else {
                    totalTime.setVisibility(View.GONE);
                }
            }

            if (chatModel.isMy()) {
                headIcon.setVisibility(View.GONE);
            }
            msgLayout.setVisibility(View.VISIBLE);
            systemText.setVisibility(View.GONE);
            systemLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);
            // Messages flagged as system are rendered from HTML in a separate layout and return
            // before the burn, bubble and listener code below.
            if (chatModel.isSystem()) {
                systemText.setText(Html.fromHtml(chatModel.getMsg()));
                systemText.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text = systemText.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) systemText.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // clearSpans drops every span from the copied text, including HTML styling, so
                    // the only spans left are the MyUrlSpan replacements added at the original
                    // link ranges.
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        // Each link keeps its URL and range but becomes a MyUrlSpan bound to this
                        // chat id.
                        MyUrlSpan myURLSpan = new MyUrlSpan(context, url.getURL(), chatId);
                        style.setSpan(myURLSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    systemText.setText(style);
                }
                systemText.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.GONE);
                systemLayout.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.GONE);
                this.fileLayout.setVisibility(View.GONE);
                return;
            }

            if (chatModel.isMy()) {
                headIcon.setVisibility(View.GONE);
            } else {
                String iconUrl;
                // Avatar URL comes from the per-device cache or, on a miss, from the read
                // database; a null result is not cached and is loaded as an empty URL, which shows
                // the default icon.
                if (deviceNames.containsKey(chatModel.getDeviceId())) {
                    iconUrl = deviceNames.get(chatModel.getDeviceId());
                } else {
                    iconUrl = ChatDatabaseUtil.getIcon(DatabaseManager.getInstance().getReadDatabase(),
                            chatModel.getDeviceId());
                    if (iconUrl != null) {
                        deviceNames.put(chatModel.getDeviceId(), iconUrl);
                    }
                }
                // The tag is both the current-URL marker for loadImageInto and the change check,
                // so an unchanged avatar is not reset to the placeholder.
                if (!CharSequenceUtil.isEqual(iconUrl, String.valueOf(headIcon.getTag()))) {
                    headIcon.setTag(iconUrl);
                    headIcon.setImageResource(R.drawable.chat_default_icon);
                    loadedIcons.put(iconUrl, "");
                }
                loadImageInto(iconUrl, headIcon, R.drawable.chat_default_icon);
            }

            // Nicknames appear only for received messages when showSenderName is true and chatType
            // is 1; in every other case the row is hidden. A null name leaves whatever text the
            // recycled view held.
            if (showSenderName && !chatModel.isMy()) {
                nickName.setVisibility(View.VISIBLE);
                if (chatType == 1) {
                    String deviceName = null;
                    if (groupNicknames.containsKey(chatModel.getDeviceId())) {
                        deviceName = groupNicknames.get(chatModel.getDeviceId());
                    } else {
                        deviceName = ChatDatabaseUtil.getContactRemark(
                                DatabaseManager.getInstance().getReadDatabase(),
                                chatId, chatModel.getDeviceId());
                        // A null or empty remark falls back to the nickname lookup; the final
                        // value, even null, is cached.
                        if(deviceName == null || deviceName.equals("")) {
                            deviceName = ChatDatabaseUtil.getNickName(
                                    DatabaseManager.getInstance().getReadDatabase(),
                                    chatModel.getDeviceId(), showSenderName);
                        }
                        groupNicknames.put(chatModel.getDeviceId(), deviceName);
                    }
                    if (deviceName != null) {
                        nickName.setText(deviceName);
                    }
                    nickName.setVisibility(View.VISIBLE);
                } else {
                    nickName.setVisibility(View.GONE);
                }
            } else {
                nickName.setVisibility(View.GONE);
            }

            // msgMode 1 replaces the normal bubble with burnText, which routes image, voice and
            // text taps to the listener below.
            if (chatModel.getMsgMode() == 1) {
                msgLayout.setVisibility(View.GONE);
                burnText.setData(chatModel);
                burnText.setVisibility(View.VISIBLE);
                chatMsgDialog.setBurnMsgDialogListener(new ChatTextMsgDialog.ChatBurnMsgDialogInterface() {
                });
                burnText.setOnLongMyBurnViewListener(new MyBurnTextView.OnLongMyBurnViewListener() {
                    @Override
                    public void onLongClickBurnView(ChatModel chatModel) {
                        // Long press on a burn message is ignored while actions are disabled, in
                        // edit mode, or while the message is still being sent.
                        if (!actionEnabled || editMode || chatModel.isSend()) {
                            return;
                        }
                        boolean flag = position == selectedPosition;
                        chatMsgDialog.showMyMessageMenu(position, chatModel, flag);
                    }
                });
                burnText.setOnMyBurnViewListener(new MyBurnTextView.OnMyBurnViewListener() {
                    @Override
                    public void onImageClick(ChatModel chatModel) {
                        if (!actionEnabled) {
                            return;
                        }
                        if (editMode) {
                            return;
                        }
                        // The previous popup is closed before the burn picture opens, and the new
                        // popup is remembered so dismissPopup can close it.
                        dismissPopup();
                        burnImagePopup.showBurnPicture(context, rootView, chatModel.getBurnTime(), chatModel, userKey, currentUser);
                        currentPopup = burnImagePopup;
                        // For a received message, opening marks it burnt in the write database for
                        // this chat and passes the server id to onClickMsg; own messages skip
                        // both.
                        if (!chatModel.isMy()) {
                            ChatDatabaseUtil.markMessageBurnt(DatabaseManager.getInstance().getWriteDatabase(), chatId, chatModel.getMsgID());
                            onClickMsg(chatModel.getServerMsgId());
                        }
                    }

                    @Override
                    public void onVoiceClick(ChatModel chatModel) {
                        if (!actionEnabled) {
                            return;
                        }
                        if (editMode) {
                            return;
                        }
                        // Voice burn messages open in the dialog; received ones are marked burnt
                        // and reported exactly as pictures are.
                        burnVoiceDialog.showVoiceMessage(chatModel);
                        if (!chatModel.isMy()) {
                            ChatDatabaseUtil.markMessageBurnt(DatabaseManager.getInstance().getWriteDatabase(), chatId, chatModel.getMsgID());
                            onClickMsg(chatModel.getServerMsgId());
                        }
                    }

                    @Override
                    public void onTextClick(ChatModel chatModel) {
                        if (!actionEnabled) {
                            return;
                        }
                        if (editMode) {
                            return;
                        }
                        // Received burn text is additionally handed to ChatBurnTimer through the
                        // application context, after the burnt mark and onClickMsg.
                        burnTextPopup.showBurnText(context, rootView, chatModel);
                        currentPopup = burnTextPopup;
                        if (!chatModel.isMy()) {
                            ChatDatabaseUtil.markMessageBurnt(DatabaseManager.getInstance().getWriteDatabase(), chatId, chatModel.getMsgID());
                            onClickMsg(chatModel.getServerMsgId());
                            ChatBurnTimer.getInstance(context.getApplicationContext()).startBurn(chatModel);
                        }
                    }

                    @Override
                    public void onResendClick(ChatModel chatModel) {
                        if (!actionEnabled) {
                            return;
                        }
                        if (clickListener != null) {
                            clickListener.onResend(position, chatModels);
                        }
                    }
                });
                burnTextPopup.setListener(new ShowBurnTextPopupWindow.TextPopupWindowListener() {
                });
                burnVoiceDialog.setDismissListener(new BurnVoiceDialog.OnDialogDimissListener() {
                });

            } else {
                msgLayout.setVisibility(View.VISIBLE);
                burnText.setVisibility(View.GONE);

                // While a voice message plays its unread tag stays hidden; otherwise a voice row
                // shows the tag, or the small spinner instead while isUploading is true.
                if (chatModel.isVoicePlay()) {
                    voiceTag.setVisibility(View.GONE);
                }
                else {
                    if (chatModel.getMsgType().equals("voice")) {
                        if (chatModel.isUploading()) {
                            voiceTag.setVisibility(View.GONE);
                            voiceProgress.setVisibility(View.VISIBLE);
                        } else {
                            voiceProgress.setVisibility(View.GONE);
                            voiceTag.setVisibility(View.VISIBLE);
                        }
                    } else {
                        voiceTag.setVisibility(View.GONE);
                    }
                }

                // While a message is being sent, only the spinner for its type is shown and its
                // bubble gets a 32dp right margin to make room for it; "image", "map" and "burn"
                // share the circular image progress, reset to 0. Types other than those listed
                // fall to the plain text spinner.
                if (chatModel.isSend()) {
                    if (chatModel.getMsgType().equals("image") || chatModel.getMsgType().equals("map")
                            || chatModel.getMsgType().equals("burn")) {
                        setRightMargin(imageLayout, 32);
                        imageSendProgress.setVisibility(View.VISIBLE);
                        imageSendProgress.setCurrentProgress(0);
                        sendProgress.setVisibility(View.GONE);
                        cardSendProgress.setVisibility(View.GONE);
                        voiceSendProgress.setVisibility(View.GONE);
                        exploreSendProgress.setVisibility(View.GONE);
                        fileSendProgress.setVisibility(View.GONE);
                    } else if (chatModel.getMsgType().equals("card")) {
                        setRightMargin(cardLayout, 32);
                        imageSendProgress.setVisibility(View.GONE);
                        sendProgress.setVisibility(View.GONE);
                        cardSendProgress.setVisibility(View.VISIBLE);
                        voiceSendProgress.setVisibility(View.GONE);
                        fileSendProgress.setVisibility(View.GONE);
                        exploreSendProgress.setVisibility(View.GONE);
                    } else if (chatModel.getMsgType().equals("voice")) {
                        setRightMargin(msgText, 32);
                        imageSendProgress.setVisibility(View.GONE);
                        sendProgress.setVisibility(View.GONE);
                        voiceSendProgress.setVisibility(View.VISIBLE);
                        voiceSendProgress.setCurrentProgress(0);
                        cardSendProgress.setVisibility(View.GONE);
                        fileSendProgress.setVisibility(View.GONE);
                        exploreSendProgress.setVisibility(View.GONE);
                    }else if (chatModel.getMsgType().equals("file")) {
                        setRightMargin(fileLayout, 32);
                        imageSendProgress.setVisibility(View.GONE);
                        sendProgress.setVisibility(View.GONE);
                        voiceSendProgress.setVisibility(View.GONE);
                        cardSendProgress.setVisibility(View.GONE);
                        fileSendProgress.setVisibility(View.VISIBLE);
                        exploreSendProgress.setVisibility(View.GONE);
                    }
                    else if (chatModel.getMsgType().equals("exploration")) {
                        setRightMargin(fileLayout, 32);
                        imageSendProgress.setVisibility(View.GONE);
                        sendProgress.setVisibility(View.GONE);
                        voiceSendProgress.setVisibility(View.GONE);
                        cardSendProgress.setVisibility(View.GONE);
                        fileSendProgress.setVisibility(View.GONE);
                        exploreSendProgress.setVisibility(View.VISIBLE);
                    }else {
                        setRightMargin(msgText, 32);
                        imageSendProgress.setVisibility(View.GONE);
                        sendProgress.setVisibility(View.VISIBLE);
                        voiceSendProgress.setVisibility(View.GONE);
                        cardSendProgress.setVisibility(View.GONE);
                        fileSendProgress.setVisibility(View.GONE);
                        exploreSendProgress.setVisibility(View.GONE);
                    }
                } else {
                    // Not sending: every send spinner is hidden.
                    sendProgress.setVisibility(View.GONE);
                    imageSendProgress.setVisibility(View.GONE);
                    cardSendProgress.setVisibility(View.GONE);
                    voiceSendProgress.setVisibility(View.GONE);
                    fileSendProgress.setVisibility(View.GONE);
                    exploreSendProgress.setVisibility(View.GONE);
                }

                // On success all failure icons are hidden; an own message that is not a note and
                // not sending then shows the note icon matching its type, with the bubble margin
                // at 32dp.
                if (chatModel.isSuccuss()) {
                    imageSendFail.setVisibility(View.GONE);
                    sendFail.setVisibility(View.GONE);
                    voiceSendFail.setVisibility(View.GONE);
                    cardSendFail.setVisibility(View.GONE);
                    fileSendFail.setVisibility(View.GONE);
                    exploreSendFail.setVisibility(View.GONE);
                    if (chatModel.isMy() && !chatModel.isNote() && !chatModel.isSend()) {
                        if (chatModel.getMsgType().equals("image") || chatModel.getMsgType().equals("map")
                                || chatModel.getMsgType().equals("burn")) {
                            setRightMargin(imageLayout, 32);
                            imageNote.setVisibility(View.VISIBLE);
                        } else if (chatModel.getMsgType().equals("card")) {
                            setRightMargin(cardLayout, 32);
                            cardNote.setVisibility(View.VISIBLE);
                        } else if (chatModel.getMsgType().equals("voice")) {
                            setRightMargin(msgText, 32);
                            voiceNote.setVisibility(View.VISIBLE);
                        }else if (chatModel.getMsgType().equals("file")) {
                            setRightMargin(fileLayout, 32);
                            fileNote.setVisibility(View.VISIBLE);
                        }
                        else if (chatModel.getMsgType().equals("exploration")) {
                            setRightMargin(shareLayout, 32);
                            exploreNote.setVisibility(View.VISIBLE);
                        }
                        else {
                            setRightMargin(msgText, 32);
                            msgNote.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (chatModel.getMsgType().equals("image") || chatModel.getMsgType().equals("map")
                            || chatModel.getMsgType().equals("burn")) {
                        setRightMargin(imageLayout, 32);
                        imageSendFail.setVisibility(View.VISIBLE);
                        cardSendFail.setVisibility(View.GONE);
                        sendFail.setVisibility(View.GONE);
                        voiceSendFail.setVisibility(View.GONE);
                        fileSendFail.setVisibility(View.GONE);
                        exploreSendFail.setVisibility(View.GONE);
                    } else if (chatModel.getMsgType().equals("card")) {
                        setRightMargin(cardLayout, 32);
                        sendFail.setVisibility(View.GONE);
                        cardSendFail.setVisibility(View.VISIBLE);
                        imageSendFail.setVisibility(View.GONE);
                        voiceSendFail.setVisibility(View.GONE);
                        fileSendFail.setVisibility(View.GONE);
                        exploreSendFail.setVisibility(View.GONE);
                    } else if (chatModel.getMsgType().equals("voice")) {
                        setRightMargin(msgText, 32);
                        sendFail.setVisibility(View.GONE);
                        cardSendFail.setVisibility(View.GONE);
                        imageSendFail.setVisibility(View.GONE);
                        voiceSendFail.setVisibility(View.VISIBLE);
                        fileSendFail.setVisibility(View.GONE);
                        exploreSendFail.setVisibility(View.GONE);
                    }else if (chatModel.getMsgType().equals("file")) {
                        setRightMargin(fileLayout, 32);
                        sendFail.setVisibility(View.GONE);
                        cardSendFail.setVisibility(View.GONE);
                        imageSendFail.setVisibility(View.GONE);
                        voiceSendFail.setVisibility(View.GONE);
                        fileSendFail.setVisibility(View.VISIBLE);
                        exploreSendFail.setVisibility(View.GONE);
                    }else if (chatModel.getMsgType().equals("exploration")) {
                        setRightMargin(fileLayout, 32);
                        sendFail.setVisibility(View.GONE);
                        cardSendFail.setVisibility(View.GONE);
                        imageSendFail.setVisibility(View.GONE);
                        voiceSendFail.setVisibility(View.GONE);
                        fileSendFail.setVisibility(View.GONE);
                        exploreSendFail.setVisibility(View.VISIBLE);
                    }
                    else {
                        setRightMargin(msgText, 32);
                        sendFail.setVisibility(View.VISIBLE);
                        cardSendFail.setVisibility(View.GONE);
                        imageSendFail.setVisibility(View.GONE);
                        voiceSendFail.setVisibility(View.GONE);
                        fileSendFail.setVisibility(View.GONE);
                        exploreSendFail.setVisibility(View.GONE);
                    }
                }
                // Voice messages reuse msgText as the bubble; its content is a duration label
                // built by VoiceTimeText with a side-specific play drawable.
                if (chatModel.getMsgType().equals("voice")){
                    fileLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    msgText.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                    if(chatModel.isMy()){
                        // A playing voice row records itself in the adapter's playingView and
                        // playingModel with state 1 and sends message 2 for own messages or 3 for
                        // received ones to the handler instead of drawing the label here.
                        if(chatModel.isPlay()){
                            voicePlayState = 1;
                            playingView = msgText;
                            playingModel = chatModel;
                            handler.sendEmptyMessage(2);
                        }else{
                            VoiceTimeText.setVoiceLabelPadded(context, chatModel.getAudioTime(), msgText, R.drawable.audio_from_play_am3);
                        }
                    }else{
                        if(chatModel.isPlay()){
                            voicePlayState = 1;
                            playingView = msgText;
                            playingModel = chatModel;
                            handler.sendEmptyMessage(3);
                        }else{
                            VoiceTimeText.setVoiceLabelSpanned(context, chatModel.getAudioTime(), msgText, R.drawable.audio_to_play_am3);
                        }
                    }
                    // A voice row's long press reaches showForwardMenu, since the "text" test
                    // below fails for voice messages; sending messages and edit mode suppress it.
                    msgText.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View v) {
                            if (!actionEnabled) {
                                return true;
                            }
                            if (editMode) {
                                return true;
                            }

                            boolean flag = position == selectedPosition;
                            if (chatModel.isSend()) {
                                return true;
                            }

                            if (chatModel.getMsgType().equals("text")) {
                                chatMsgDialog.showOtherMessageMenu(chatModel.getMsg(), position, chatModel, flag);
                            } else {
                                chatMsgDialog.showForwardMenu(position, chatModel, flag);
                            }
                            return true;
                        }
                    });
                }else if(chatModel.getMsgType().equals("exploration")){
                    fileLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    msgText.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.VISIBLE);
                    Log.debug("share===>"+chatModel.getMsg());
                }else if (chatModel.getMsgType().equals("image") || chatModel.getMsgType().equals("burn")) {
                    fileLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    if (chatModel.isUploading()) {
                        circleProgress.setVisibility(View.VISIBLE);
                    } else {
                        circleProgress.setVisibility(View.GONE);
                    }
                    msgText.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    // The size is applied on the next layout pass and the listener removes itself,
                    // so it runs once per bind.
                    image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        public void onGlobalLayout() {
                            FrameLayout.LayoutParams lp = (FrameLayout
                                    .LayoutParams) image.getLayoutParams();
                            // small images are scaled up so they stay readable
                            int factor = 1;
                            // Example at density 2: width 25 gives factor 3, so lp.width = (25 +
                            // 7) * 2 * 3 = 192px; height 20 gives 20 * 2 * 3 = 120px. Width 35
                            // uses factor 2 and width 40 or more factor 1.
                            if (chatModel.getWidth() < 30) {
                                factor = 3;
                            } else if (chatModel.getWidth() < 40) {
                                factor = 2;
                            }
                            lp.width = (int)((chatModel.getWidth() + 7) * PhoneUtil
                                    .getDisplayDensity(context) * factor);
                            lp.height = (int)(chatModel.getHeight() * PhoneUtil
                                    .getDisplayDensity(context) * factor);
                            image.setLayoutParams(lp);
                            image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                    // A msg without "http" is treated as a local path: it is tagged and recorded
                    // through markPendingImage, and no download starts here.
                    if (!chatModel.getMsg().contains("http")) {
                        circleProgress.setVisibility(View.GONE);
                        image.setTag(chatModel.getMsg());
                        markPendingImage(chatModel.getMsg(), image, chatModel, circleProgress, chatModel.getMsg());
                    } else {
                        // A cached burn picture clears the tag and shows only its placeholder. Any
                        // other picture, cached or not, resets circleProgress to 0, tags it with
                        // the URL and goes through loadChatImage.
                        if (ImageCacheUtil.isImageCached(context, chatModel.getMsg(), userKey)) {
                            circleProgress.setVisibility(View.GONE);
                            if (chatModel.getMsgType().equals("burn")) {
                                image.setTag(null);
                                image.setImageResource(R.drawable.burn_image_default);
                            } else {
                                circleProgress.setVisibility(View.VISIBLE);
                                circleProgress.setProgress(0);
                                circleProgress.setTag(chatModel.getMsg());
                                loadChatImage(chatModel, image, circleProgress);
                            }
                        } else {
                            circleProgress.setVisibility(View.VISIBLE);
                            circleProgress.setProgress(0);
                            circleProgress.setTag(chatModel.getMsg());
                            loadChatImage(chatModel, image, circleProgress);
                        }
                    }
                } else if (chatModel.getMsgType().equals("map")) {
                    shareLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);
                    fileLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    if (chatModel.isUploading()) {
                        circleProgress.setVisibility(View.VISIBLE);
                    } else {
                        circleProgress.setVisibility(View.GONE);
                    }
                    city.setText(chatModel.getCity());
                    address.setText(chatModel.getAddrees());
                    msgText.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        public void onGlobalLayout() {
                            // map snapshots use a fixed 220x150 dp size
                            FrameLayout.LayoutParams lp = (FrameLayout
                                    .LayoutParams) image.getLayoutParams();
                            // At density 2 the map picture is 440 x 300 px.
                            lp.width = (int)(220 * PhoneUtil.getDisplayDensity(context));
                            lp.height = (int)(150 * PhoneUtil.getDisplayDensity(context));
                            image.setLayoutParams(lp);
                            image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                    image.setVisibility(View.VISIBLE);
                    if (!chatModel.getMsg().contains("http")) {
                        circleProgress.setVisibility(View.GONE);
                        if (chatModel.getMsgType().equals("burn")) {
                            image.setImageResource(R.drawable.burn_image_default);
                        } else {
                            image.setTag(chatModel.getMsg());
                            markPendingImage(chatModel.getMsg(), image, chatModel, circleProgress, chatModel.getMsg());
                        }
                    } else {
                        if (ImageCacheUtil.isImageCached(context, chatModel.getMsg(), userKey)) {
                            circleProgress.setVisibility(View.GONE);
                            if (chatModel.getMsgType().equals("burn")) {
                                image.setImageResource(R.drawable.burn_image_default);
                            } else {
                                circleProgress.setVisibility(View.VISIBLE);
                                circleProgress.setProgress(0);
                                circleProgress.setTag(chatModel.getMsg());
                                loadChatImage(chatModel, image, circleProgress);
                            }
                        } else {
                            circleProgress.setVisibility(View.VISIBLE);
                            circleProgress.setProgress(0);
                            circleProgress.setTag(chatModel.getMsg());
                            loadChatImage(chatModel, image, circleProgress);
                        }
                    }
                } else if (chatModel.getMsgType().equals("file")) {
                    shareLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    msgText.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.VISIBLE);
                    String msgJson = ChatDatabaseUtil.getMessageText(DatabaseManager.getInstance().getReadDatabase(),
                            chatId, chatModel.getMsgID());
                    // Gson gives null for null or empty JSON; then the icon, name, size and state
                    // views keep what the recycled row showed.
                    FileMsg fileMsg = new Gson().fromJson(msgJson, FileMsg.class);
                    if (fileMsg != null) {
                        // The icon is picked by the lowercased name's ending, e.g. "Report.DOCX"
                        // matches "docx"; endings are matched without a dot, so a name ending in
                        // "xzip" also takes the zip icon.
                        String fileName = fileMsg.getFileName().toLowerCase();
                        if(fileName.endsWith("zip")){
                            fileImage.setImageResource(R.drawable.smallbeiwang);
                        }else if(fileName.endsWith("doc")|| fileName.endsWith("docx")){
                            fileImage.setImageResource(R.drawable.smallword);
                        }else if(fileName.endsWith("xls")|| fileName.endsWith("xlsx")){
                            fileImage.setImageResource(R.drawable.smallexl);
                        }else if(fileName.endsWith("ppt")|| fileName.endsWith("pptx")){
                            fileImage.setImageResource(R.drawable.smallppt);
                        }else if(fileName.endsWith("pdf")) {
                            fileImage.setImageResource(R.drawable.smallpdf);
                        }else {
                            // Other files show a thumbnail: none when no thumbnail URL is stored
                            // (loadImageInto then shows the default), the local thumbnail for an
                            // own message whose file still exists, otherwise the server path.
                            String uri = null;
                            String fileThumbnailUrl = fileMsg.getFileThumbnailUrl();
                            if (CharSequenceUtil.isEmpty(fileThumbnailUrl)) {
                                uri = null;
                            } else {
                                // own messages prefer the local thumbnail when it still exists
                                String filethumbnail = fileMsg.getFileThumbnail();
                                if(chatModel.isMy() && !CharSequenceUtil.isEmpty(filethumbnail) && new File(filethumbnail).exists()) {
                                    uri = filethumbnail;
                                } else {
                                    // Example: a stored thumbnail URL "abc" gives uploadSgUrl +
                                    // "/image/abc.jpg"; one already containing ".jpg" is used
                                    // without the suffix.
                                    uri = UrlConstant.uploadSgUrl + "/image/" + fileThumbnailUrl;
                                    if (!fileThumbnailUrl.contains(".jpg")) {
                                        uri = uri + ".jpg";
                                    }
                                }
                            }
                            Log.debug("fileThumbnail:"+fileMsg.getFileThumbnail());
                            Log.debug("uri:"+uri+", originTag:"+fileImage.getTag());

                            // The placeholder is set and the tag replaced only when the thumbnail
                            // URL changed, so a rebind of the same file does not flicker.
                            if(!CharSequenceUtil.isEqual(uri, String.valueOf(fileImage.getTag()))) {
                                fileImage.setImageResource(R.drawable.smallimage);
                                fileImage.setTag(uri);
                            }
                            loadImageInto(uri, fileImage, R.drawable.smallimage);
                        }
                        String name = fileMsg.getFileName();
                        // Only the last extension is stripped, e.g. "report.final.pdf" shows
                        // "report.final"; a name without a dot is shown whole.
                        if(fileMsg.getFileName().contains(".")){
                            name = name.substring(0, name.lastIndexOf("."));
                        }
                        this.fileName.setText(name);
                        // The stored size is parsed as a long byte count before
                        // FileUploadUtil.bytes2kb formats it; a non-numeric value makes
                        // Long.parseLong throw NumberFormatException.
                        this.fileSize.setText(FileUploadUtil.bytes2kb(Long.parseLong(fileMsg.getFileSize())));
                        int state = -1;
                        int resid = -1;
                        // File state "0" and "1" pick the in-progress and done icons and every
                        // other value the cancelled ones; own messages use the sending set,
                        // received ones the upload set.
                        if("0".equals(fileMsg.getFileState())){
                            state = R.drawable.file_sending;
                            resid = R.drawable.file_unupload;
                        }else if("1".equals(fileMsg.getFileState())){
                            state = R.drawable.file_sent;
                            resid = R.drawable.file_uploaded;
                        }else{
                            state = R.drawable.file_cancelsend;
                            resid = R.drawable.file_cancelupload;
                        }
                        if(chatModel.isMy()){
                            fileState.setImageResource(state);
                        }
                        else{
                            fileState.setImageResource(resid);
                        }
                    }
                    this.fileLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (!actionEnabled || editMode) {
                                return;
                            }
                        }
                    });
                    // Long press on a file opens the forward menu unless actions are disabled,
                    // edit mode is on or the message is still sending.
                    this.fileLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View v) {
                            if (!actionEnabled || editMode) {
                                return true;
                            }
                            if (chatModel.isSend()) {
                                return true;
                            }
                            if (position == selectedPosition) {
                                chatMsgDialog.showForwardMenu(
                                        position, chatModel, true);
                            } else {
                                chatMsgDialog.showForwardMenu(
                                        position, chatModel, false);
                            }
                            return true;
                        }
                    });
                }else if (chatModel.getMsgType().equals("text") && chatModel.getMsg() != null) {
                    shareLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    this.fileLayout.setVisibility(View.GONE);
                    msgText.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    msgText.setText(chatModel.getMsg());
                    CharSequence originText = msgText.getText();
                    // The message is first converted by ExpressionUtil.getUnicoed; the spans of
                    // the result are then cleared in a copy so link and expression spans are
                    // rebuilt from scratch.
                    CharSequence text = ExpressionUtil.getUnicoed(context, originText.toString());
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();
                    if (text instanceof Spannable) {
                        msgText.setAutoLinkMask(0);
                        if (!chatModel.getMsg().toLowerCase().contains("www.") &&
                                !chatModel.getMsg().toLowerCase().contains("http:") &&
                                !chatModel.getMsg().toLowerCase().contains("https:") &&
                                !chatModel.getMsg().toLowerCase().contains("ftp:")) {
                            msgText.setAutoLinkMask(0);
                        } else {
                            msgText.setAutoLinkMask(Linkify.WEB_URLS);
                            msgText.setMovementMethod(ClickMovementMethod.getInstance());
                            int end = text.length();
                            Spannable sp = (Spannable) msgText.getText();
                            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                            // Each URLSpan on the displayed text is copied into style as a
                            // UrlClickSpan over the same range; the third argument is false in
                            // edit mode.
                            for (URLSpan url : urls) {
                                UrlClickSpan myURLSpan = new UrlClickSpan(context, url.getURL(), !editMode);
                                // An exception from setSpan, such as a range that does not fit
                                // style, skips that one link and the rest are still added.
                                try {
                                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                                            sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception e) {

                                }
                            }
                        }
                        // Expression spans are applied last, to the text that already carries the
                        // link spans, and the result replaces the displayed text; text that is not
                        // Spannable keeps the plain message.
                        SpannableStringBuilder content = ExpressionUtil
                                .getExpressionString(context, style);
                        msgText.setText(content);
                    }
                    msgText.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View v) {
                            if (!actionEnabled) {
                                return true;
                            }
                            if (editMode) {
                                return true;
                            }
                            if (chatModel.isSend()) {
                                return true;
                            }
                            // The dialog-shown preference is set before either menu; text messages
                            // get showBurnMenu, anything else the forward menu, with the
                            // selected-position flag.
                            if (position == selectedPosition) {
                                PasswordPrefs.setDialogShown(context, true);
                                if (chatModel.getMsgType().equals("text")) {
                                    chatMsgDialog.showBurnMenu(position, chatModel, true);
                                } else {
                                    chatMsgDialog.showForwardMenu(position, chatModel, true);
                                }
                            } else {
                                PasswordPrefs.setDialogShown(context, true);
                                if (chatModel.getMsgType().equals("text")) {
                                    chatMsgDialog.showBurnMenu(position, chatModel, false);
                                } else {
                                    chatMsgDialog.showForwardMenu(position, chatModel, false);
                                }
                            }
                            return true;
                        }
                    });

                } else if ("card".equals(chatModel.getMsgType())) {
                    shareLayout.setVisibility(View.GONE);
                    this.fileLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    msgText.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    // The card's contact is parsed from the message JSON; a null parse result
                    // would fail at the first getter below.
                    ContactModel contactModel = new Gson().fromJson(chatModel.getMsg(), ContactModel.class);
                    if (chatModel.isMy()) {
                        bindContact(contactModel);
                    } else {
                        // For a received card, a contact already stored for this chat is shown
                        // from the stored copy (its remark and icon win); each stored contact with
                        // the same id is bound in turn, so the last match decides.
                        if (ChatDatabaseUtil.hasContact(DatabaseManager.getInstance().getReadDatabase(),
                                chatId, contactModel.getId())) {
                            List<ContactModel> cons = ChatDatabaseUtil.queryContacts(DatabaseManager.getInstance().getReadDatabase(), chatId,
                                    true, PasswordPrefs.getLoginModel(context));
                            for (ContactModel model : cons) {
                                if (contactModel.getId().equals(model.getId())) {
                                    bindContact(model);
                                }
                            }
                        } else {
                            // An unknown contact shows the nickname and icon carried in the
                            // message, with the tag set before loading so the callback accepts the
                            // result.
                            cardNick.setText(contactModel.getNickName());
                            String iconurl = contactModel.getIcon();
                            cardIcon.setTag(iconurl);
                            loadedIcons.put(iconurl, "");
                            loadImageInto(iconurl, cardIcon, R.drawable.chat_default_icon);
                        }
                    }

                    // The second card line shows vipUserId when non-empty, otherwise the contact
                    // id.
                    if (contactModel.getVipUserId() != null && !"".equals(contactModel.getVipUserId())) {
                        cardLoginName.setText(contactModel.getVipUserId());
                    } else {
                        cardLoginName.setText(contactModel.getId());
                    }
                    cardLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (!actionEnabled || editMode) {
                                return;
                            }
                        }
                    });
                    // Card long press follows the same guards as files and images, then opens the
                    // forward menu.
                    cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View v) {
                            if (!actionEnabled || editMode || chatModel.isSend()) {
                                return true;
                            }
                            if (position == selectedPosition) {
                                chatMsgDialog.showForwardMenu(position, chatModel, true);
                            } else {
                                chatMsgDialog.showForwardMenu(position, chatModel, false);
                            }
                            return true;
                        }
                    });
                }else if("event".equals(chatModel.getMsgType())){
                    shareLayout.setVisibility(View.GONE);
                    exploreSendProgress.setVisibility(View.GONE);
                    exploreNote.setVisibility(View.GONE);
                    exploreSendFail.setVisibility(View.GONE);
                    voiceTag.setVisibility(View.GONE);
                    cardNote.setVisibility(View.GONE);
                    voiceNote.setVisibility(View.GONE);
                    imageNote.setVisibility(View.GONE);
                    msgNote.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    msgText.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    circleProgress.setVisibility(View.GONE);
                    imageSendFail.setVisibility(View.GONE);
                    cardSendFail.setVisibility(View.GONE);
                    sendFail.setVisibility(View.GONE);
                    voiceSendFail.setVisibility(View.GONE);
                    msgLayout.setVisibility(View.GONE);
                    systemText.setVisibility(View.GONE);
                    systemLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.GONE);
                    imageSendProgress.setVisibility(View.GONE);
                    sendProgress.setVisibility(View.GONE);
                    cardSendProgress.setVisibility(View.GONE);
                    voiceSendProgress.setVisibility(View.GONE);
                    eventLayout.setVisibility(View.VISIBLE);
                    // msgMode 0 reads the event from the message JSON; time_start, when present,
                    // is formatted, otherwise the raw time string is shown, and with neither the
                    // time view keeps its previous text.
                    if(chatModel.getMsgMode()==0) {
                        MsgEventModel eventModel = new Gson().fromJson(chatModel.getMsg(), MsgEventModel.class);
                        if(eventModel.getTime_start()!=null&&!"".equals(eventModel.getTime_start())){
                            eventTime.setText(context.getResources().getString(R.string.time) + ": " + DateUtil.formatTimestamp(eventModel.getTime_start()));
                        }else if(eventModel.getTime()!=null&&!"".equals(eventModel.getTime())){
                            eventTime.setText(context.getResources().getString(R.string.time) + ": " + eventModel.getTime());
                        }
                        eventContent.setText(context.getResources().getString(R.string.event_location) + ": " + eventModel.getAddress());
                        eventTitle.setText(eventModel.getTitle());
                        // 1 = new, 2 = edited, 3 = deleted, 4 = reminder
                        int type = -1;
                        // action takes precedence over type, and type over eventType; an
                        // unrecognised action or type leaves type at -1 and no style is applied.
                        if(eventModel.getAction()!=null&&!"".equals(eventModel.getAction())){
                            if("newevent".equals(eventModel.getAction())){
                                type = 1;
                            }else if("editevent".equals(eventModel.getAction())){
                                type = 2;
                            }else if("delevent".equals(eventModel.getAction())){
                                type = 3;
                            }
                        }else if(eventModel.getType()!=null&&!"".equals(eventModel.getType())){
                            if("deleteevent".equals(eventModel.getType())){
                                type = 3;
                            }else if("alertTime".equals(eventModel.getType())){
                                type = 4;
                            }
                        }else{
                            // With no action and no type, eventType is parsed as an integer and
                            // shifted by one, e.g. "0" becomes 1 and "3" becomes 4; a non-numeric
                            // value makes Integer.parseInt throw.
                            type = Integer.parseInt(eventModel.getEventType())+1;
                        }
                        // Each event kind sets a matching set of backgrounds, icon and label;
                        // values outside 1 to 4 leave the recycled row's previous styling.
                        if(type == 1){
                            leftBg.setBackgroundResource(R.drawable.new_evnet_bg);
                            eventIcon.setBackgroundResource(R.drawable.new_event_icon);
                            eventType.setText(context.getResources().getString(R.string.new_event));
                            eventTypeIcon.setBackgroundResource(R.drawable.new_event_right);
                            rightBg.setBackgroundResource(R.drawable.new_event_text_bg);
                        }else if(type == 2){
                            leftBg.setBackgroundResource(R.drawable.edit_event_bg);
                            eventIcon.setBackgroundResource(R.drawable.edit_event_icon);
                            eventType.setText(context.getResources().getString(R.string.edited));
                            eventTypeIcon.setBackgroundResource(R.drawable.edit_event_right);
                            rightBg.setBackgroundResource(R.drawable.edit_event_text_bg);
                        }else if(type==3){
                            leftBg.setBackgroundResource(R.drawable.del_event_bg);
                            eventIcon.setBackgroundResource(R.drawable.del_event_icon);
                            eventType.setText(context.getResources().getString(R.string.deleted));
                            eventTypeIcon.setBackgroundResource(R.drawable.del_event_right);
                            rightBg.setBackgroundResource(R.drawable.del_event_text_bg);
                        }else if(type==4){
                            leftBg.setBackgroundResource(R.drawable.alert_event_bg);
                            eventIcon.setBackgroundResource(R.drawable.alert_event);
                            eventType.setText(context.getResources().getString(R.string.reminder_event));
                            eventTypeIcon.setBackgroundResource(R.drawable.alert_event_right);
                            rightBg.setBackgroundResource(R.drawable.alert_event_text_bg);
                        }
                        eventLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!actionEnabled || editMode) {
                                    return;
                                }
                            }
                        });
                    }else if(chatModel.getMsgMode()==3
                            ||chatModel.getMsgMode()==4||chatModel.getMsgMode()==5||chatModel.getMsgMode()==6){
                        eventTime.setText(context.getResources().getString(R.string.time)+": "+DateUtil.formatTimestamp(chatModel.getCity()));
                        eventContent.setText(context.getResources().getString(R.string.event_location)+": "+chatModel.getLon());
                        eventTitle.setText(chatModel.getMsg());
                        if(chatModel.getMsgMode()==3){
                            leftBg.setBackgroundResource(R.drawable.new_evnet_bg);
                            eventIcon.setBackgroundResource(R.drawable.new_event_icon);
                            eventType.setText(context.getResources().getString(R.string.new_event));
                            eventTypeIcon.setBackgroundResource(R.drawable.new_event_right);
                            rightBg.setBackgroundResource(R.drawable.new_event_text_bg);
                        }else if(chatModel.getMsgMode()==4){
                            leftBg.setBackgroundResource(R.drawable.edit_event_bg);
                            eventIcon.setBackgroundResource(R.drawable.edit_event_icon);
                            eventType.setText(context.getResources().getString(R.string.edited));
                            eventTypeIcon.setBackgroundResource(R.drawable.edit_event_right);
                            rightBg.setBackgroundResource(R.drawable.edit_event_text_bg);
                        }else if(chatModel.getMsgMode()==5){
                            leftBg.setBackgroundResource(R.drawable.del_event_bg);
                            eventIcon.setBackgroundResource(R.drawable.del_event_icon);
                            eventType.setText(context.getResources().getString(R.string.deleted));
                            eventTypeIcon.setBackgroundResource(R.drawable.del_event_right);
                            rightBg.setBackgroundResource(R.drawable.del_event_text_bg);
                        }else if(chatModel.getMsgMode()==6){
                            leftBg.setBackgroundResource(R.drawable.alert_event_bg);
                            eventIcon.setBackgroundResource(R.drawable.alert_event);
                            eventType.setText(context.getResources().getString(R.string.reminder_event));
                            eventTypeIcon.setBackgroundResource(R.drawable.alert_event_right);
                            rightBg.setBackgroundResource(R.drawable.alert_event_text_bg);
                        }
                        eventLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!actionEnabled || editMode) {
                                    return;
                                }
                                if(chatModel.getMsgMode()==3||chatModel.getMsgMode()==4||chatModel.getMsgMode()==6) {
                                }
                            }
                        });
                    }
                }
            }

            // Tapping the text bubble toggles selection in edit mode, otherwise forwards to
            // clickListener.onClick; nothing happens when no listener is set.
            msgText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!actionEnabled) {
                        return;
                    }
                    if (clickListener != null) {
                        if (editMode) {
                            if (!checkBox.isChecked()) {
                                // An unchecked row cannot be added once 50 messages are selected;
                                // a toast explains the limit instead.
                                if (selectedModels.size() == 50) {
                                    Toast.makeText(context, context.getResources()
                                            .getString(R.string.forward_tip), Toast.LENGTH_LONG).show();
                                } else {
                                    // The model is added to the set before its flag flips, so
                                    // adding and the checked state stay in step for a row that was
                                    // unchecked.
                                    selectedModels.add(chatModel);
                                    chatModel.setSelect(!chatModel.isSelect());
                                    checkBox.setChecked(chatModel.isSelect());
                                    if (clickListener != null) {
                                        clickListener.onSelect(chatModel, chatModel.isSelect(), position);
                                    }
                                }
                            } else {
                                // A checked row flips back; the set follows the check box, so
                                // unticking removes the model.
                                chatModel.setSelect(!chatModel.isSelect());
                                checkBox.setChecked(chatModel.isSelect());
                                if (checkBox.isChecked()) {
                                    selectedModels.add(chatModel);
                                } else {
                                    selectedModels.remove(chatModel);
                                }
                                if (clickListener != null)
                                    clickListener.onSelect(chatModel, chatModel.isSelect(), position);
                            }
                        } else {
                            LogUtil2.logDebug("onclick  ===voice=");
                            clickListener.onClick(position, chatModels, editMode);
                            // Tapping a voice message hides its unread tag immediately, before the
                            // next bind.
                            if (chatModel.getMsgType().equals("voice")) {
                                voiceTag.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            // Burn pictures ignore a plain tap here; they open through burnText instead.
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!actionEnabled) {
                        return;
                    }

                    if (!chatModel.getMsgType().equals("burn")) {
                        if (clickListener != null) {
                            clickListener.onClick(position, chatModels, editMode);
                        }
                    }
                }
            });
            // Long press on a picture opens the forward menu, except for burn pictures, messages
            // still sending, edit mode or disabled actions.
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!actionEnabled) {
                        return true;
                    }
                    if (editMode) {
                        return true;
                    }
                    if (chatModel.getMsgType().equals("burn") || chatModel.isSend()) {
                        return true;
                    }

                    if (position == selectedPosition) {
                        chatMsgDialog.showForwardMenu(position, chatModel, true);
                    } else {
                        chatMsgDialog.showForwardMenu(position, chatModel, false);
                    }
                    return true;
                }
            });

            // Taps on the avatar pass the guards only for a non-null model whose device id is set
            // and is neither of the two fixed group device ids.
            headIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!actionEnabled) {
                        return;
                    }
                    if (editMode) {
                        return;
                    }
                    if (chatModel == null || chatModel.getDeviceId() == null
                            || (chatModel.getDeviceId() != null
                            && chatModel.getDeviceId().equals("MetalkGroup"))
                            || (chatModel.getDeviceId() != null
                            && chatModel.getDeviceId().equals("lodestarGroup"))) {
                        return;
                    }
                }
            });

            // Long press on an avatar reports the sender's device id to avatarLongClick, only when
            // sender names are shown and a callback is set.
            headIcon.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (!actionEnabled) {
                        return true;
                    }
                    if (editMode) {
                        return true;
                    }
                    if (chatModel == null || chatModel.getDeviceId() == null) {
                        return true;
                    }
                    if (showSenderName) {
                        if (avatarLongClick != null) {
                            avatarLongClick.onAvatarLongClick(chatModel.getDeviceId());
                        }
                    }
                    return true;
                }
            });

            // Each failure icon resends through the same callback with this row's position and the
            // full list.
            sendFail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!actionEnabled) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onResend(position, chatModels);
                    }
                }
            });

            voiceSendFail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!actionEnabled) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onResend(position, chatModels);
                    }
                }
            });

            imageSendFail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!actionEnabled) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onResend(position, chatModels);
                    }
                }
            });

            fileSendFail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!actionEnabled) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onResend(position, chatModels);
                    }
                }
            });

            cardSendFail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!actionEnabled) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onResend(position, chatModels);
                    }
                }
            });

            chatMsgDialog.setMsgDialogListener(new ChatTextMsgDialog.ChatMsgDialogInterface() {
            });

            // CheckBox toggles itself before this listener runs, so a refused selection at the 50
            // limit restores the box to the model's flag; an accepted click flips the model and
            // syncs the box and the set to it.
            checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!actionEnabled) {
                        return;
                    }
                    if (!chatModel.isSelect() && selectedModels.size() == 50) {
                        Toast.makeText(context, context.getResources()
                                .getString(R.string.forward_tip), Toast.LENGTH_LONG).show();
                        checkBox.setChecked(chatModel.isSelect());
                    } else {
                        chatModel.setSelect(!chatModel.isSelect());
                        checkBox.setChecked(chatModel.isSelect());
                        if (checkBox.isChecked()) {
                            selectedModels.add(chatModel);
                        } else {
                            selectedModels.remove(chatModel);
                        }
                        if (clickListener != null) {
                            clickListener.onSelect(chatModel, chatModel.isSelect(), position);
                        }
                    }
                }
            });

            // Tapping anywhere on the row selects or deselects it in edit mode with the same
            // 50-message cap; burn messages (msgMode 1) return first, and outside edit mode the
            // tap does nothing.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (chatModel.getMsgMode() == 1) {
                        return;
                    }
                    if (!actionEnabled) {
                        return;
                    }
                    if (editMode) {
                        if (!checkBox.isChecked()) {
                            if (selectedModels.size() == 50) {
                                Toast.makeText(context, context.getResources()
                                        .getString(R.string.forward_tip), Toast.LENGTH_LONG).show();
                            } else {
                                selectedModels.add(chatModel);
                                chatModel.setSelect(!chatModel.isSelect());
                                checkBox.setChecked(chatModel.isSelect());
                                if (clickListener != null) {
                                    clickListener.onSelect(chatModel, chatModel.isSelect(), position);
                                }
                            }
                        } else {
                            chatModel.setSelect(!chatModel.isSelect());
                            checkBox.setChecked(chatModel.isSelect());
                            if (checkBox.isChecked()) {
                                selectedModels.add(chatModel);
                            } else {
                                selectedModels.remove(chatModel);
                            }
                            if (clickListener != null) {
                                clickListener.onSelect(chatModel, chatModel.isSelect(), position);
                            }
                        }
                    }
                }
            });

            // In edit mode the recycled check box is synced to the model's flag so a reused row
            // never shows another message's tick.
            if (editMode) {
                checkBox.setChecked(chatModel.isSelect());
            }
        }

        /**
         * Hook called with the server message id after a received burn picture, voice or text is
         * opened; the body is empty here and subclasses of the holder may override it.
         */
        protected void onClickMsg(String msgId) {
        }
    }

    /**
     * Receives the sender's device id when an avatar is long-pressed while sender names are shown.
     */
    public interface AvatarLongClick {
        void onAvatarLongClick(String deviceId);
    }
}
