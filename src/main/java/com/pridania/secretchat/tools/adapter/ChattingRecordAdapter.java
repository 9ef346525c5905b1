/*
 * Renders a chat history as a RecyclerView list in which the other party's messages appear as left
 * bubbles and your own as right bubbles, with a separate placeholder layout for burn-after-reading
 * messages. getItemViewType turns each ChatModel's message type and sender into a view-type int.
 * onCreateViewHolder inflates the matching layout and pairs a content holder with a LeftCallback
 * or RightCallback for the side-specific parts. Binding always goes through BaseViewHolder.bind:
 * it stores the model on the row, runs the side callback, decides the time header and shows the
 * edit-mode checkbox, and then the subclass fills in the content. The holders share the adapter's
 * chatModels, selectedModels and editMode, and several of them cast context to Activity, so the
 * adapter must be built with an Activity.
 */
package com.pridania.secretchat.tools.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.explore.ExploreItemModel;
import com.pridania.secretchat.beans.explore.ExploreTopModel;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.activity.MeTalkForwardActivity;
import com.pridania.secretchat.chat.activity.PreviewMsgActivity;
import com.pridania.secretchat.chat.adapter.NewChattingAdapter;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.chat.emotion.manager.EmoticonsLayout;
import com.pridania.secretchat.chat.helper.VoicePlayer;
import com.pridania.secretchat.chat.helper.callback.MediaPlayerListener;
import com.pridania.secretchat.common.activity.MediaDisplayActivity;
import com.pridania.secretchat.common.callbacks.ItemType;
import com.pridania.secretchat.common.view.ProgressImageView2;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.explore.activity.MeTalkExploreDetailActivity;
import com.pridania.secretchat.explore.activity.MeTalkTopicDetailActivity;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.TimeUtil;
import com.pridania.secretchat.framework.helper.TouchUtil;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.helper.HttpTools;
import com.pridania.secretchat.framework.service.ChatType;
import com.pridania.secretchat.framework.service.MessageManager;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.framework.service.beans.pojo.SendReadBean;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.newui.map.MetalkMapActivity;
import com.pridania.secretchat.provider.helper.ChatManager;
import com.pridania.secretchat.ui.util.DateUtil;

import io.socket.client.Ack;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also implements ItemType and MsgType so their constants (MSG_TYPE_*, the ItemType fields read in
 * the constructor) can be used unqualified throughout the class.
 */
public class
        ChattingRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemType, MsgType {
    /**
     * When non-empty, LeftCallback.applyLayout uses this for every received bubble instead of each
     * message's own icon.
     */
    private String avatarUrl;
    /**
     * Cast to Activity for startActivityForResult and runOnUiThread, and checked against
     * ChattingActivity for resending, so it must be the hosting Activity.
     */
    private Context context;
    /**
     * Read once in the constructor; LeftCallback multiplies it by 5 or 10 to get a top margin in
     * pixels.
     */
    private final float density;
    /**
     * While true, the tap and long-press handlers in every holder do nothing, and rows that have a
     * checkbox show it.
     */
    private boolean editMode;
    /**
     * Only the exploration holder reads this, for form type 2; while it is null, tapping such an
     * item does nothing.
     */
    private NewChattingAdapter.ShangjinClickListener shangjinClickListener;
    /**
     * Receives long presses from file, card, map, image, voice, video and exploration bubbles, but
     * only outside edit mode.
     */
    private OnLongClickListener longClickListener;
    /**
     * Backing list for the adapter; positions passed to bind and to listeners are indices into it.
     */
    private List<ChatModel> chatModels = new ArrayList<>();
    /**
     * Messages ticked in edit mode; membership is tested with contains/remove, so it depends on
     * ChatModel equality.
     */
    private List<ChatModel> selectedModels = new ArrayList<>();
    private boolean showTips = false;
    /**
     * Filled by the constructor: maps the int value of each ItemType constant to a layout resource
     * id that is resolved by name.
     */
    private SparseIntArray layoutIdByType = new SparseIntArray();

    /**
     * Empty hook that the image holder calls after a downloaded bitmap has been set on the UI
     * thread.
     */
    private void onItemRefreshed(int position) {}

    /**
     * No bounds check, so an out-of-range position throws from List.get.
     */
    public ChatModel getItem(int position) {
        return null == chatModels ? null : chatModels.get(position);
    }

    /**
     * 取走当前列表中被选定的内容，并从列表中清除
     *
     * @return 被选定的内容
     */
    public List<ChatModel> takeSelected() {
        // Returns null, not an empty list, when nothing is selected; callers must handle null.
        List<ChatModel> items = null;
        if (null != selectedModels && 0 != selectedModels.size()) {
            items = new ArrayList<>();
            // The copy is taken before selectedModels is cleared below, so the returned list keeps
            // the items.
            items.addAll(selectedModels);
            for (ChatModel model : selectedModels) {
                // Removes by equality, so only the first matching entry in chatModels goes for
                // each selected model.
                chatModels.remove(model);
            }
            selectedModels.clear();
            // A full refresh, because the removed rows can be anywhere in the list.
            notifyDataSetChanged();
        }
        return items;
    }

    public void setLongClickListener(OnLongClickListener listener) {
        // A null argument is ignored, so this cannot clear a listener that is already set.
        if (null != listener) {
            this.longClickListener = listener;
        }
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; a null argument throws in addAll.
     */
    public void setChatModels(List<ChatModel> chatModels) {
        if (null == this.chatModels) {
            this.chatModels = new ArrayList<>();
        } else {
            this.chatModels.clear();
        }

        this.chatModels.addAll(chatModels);
        notifyDataSetChanged();
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    /**
     * 转发选中列表
     */
    public void forwardSelected() {
        // An empty selection still opens the forward screen, with an empty list.
        if (null == selectedModels) {
            return;
        }
        Intent inent = new Intent(context, MeTalkForwardActivity.class);
        // The copy is needed because selectedModels is cleared before the activity starts; the
        // extra is serialized from this separate list.
        List<ChatModel> items = new ArrayList<ChatModel>();
        items.addAll(selectedModels);//将选择内容的集合，赋值到新的对象，再进行清空
        selectedModels.clear();
        // ArrayList is Serializable, but the extra can only be written if every ChatModel in it
        // can be serialized too.
        inent.putExtra("baseMsgBeans", (Serializable) items);
        context.startActivity(inent);
    }

    /**
     * 设置编辑状态
     */
    public void setEditMode(boolean editMode) {
        // Each toggle, on or off, starts a fresh selection.
        this.editMode = editMode;
        if (null != selectedModels) {
            selectedModels.clear();
        }
        // Rebinding every row is what shows or hides the checkboxes, and on first entry it also
        // inflates them from their stubs.
        notifyDataSetChanged();
    }

    /**
     * 获取当前的状态
     */
    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Besides storing context and density, builds layoutIdByType by reflection over ItemType's
     * public fields.
     */
    public ChattingRecordAdapter(Context context) {
        super();
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        long oldMills = System.currentTimeMillis();
        // Only public fields are returned, including inherited ones; each one is expected to hold
        // an int-like constant.
        Field[] fields = ItemType.class.getFields();
        String packageName = this.context.getPackageName();
        for (Field field : fields) {
            try {
                String fieldName = field.getName();
                // Layout name suffix: any name that starts with TYPE_LEFT_BURN or TYPE_RIGHT_BURN
                // shares one burn layout; otherwise the text after "TYPE_" is used. For example, a
                // field named TYPE_LEFT_NORMAL_TEXT gives "LEFT_NORMAL_TEXT".
                String res = fieldName.startsWith("TYPE_LEFT_BURN") ? "left_burn_alike" :
                        fieldName.startsWith("TYPE_RIGHT_BURN") ? "right_burn_alike" :
                                fieldName.substring(fieldName.indexOf("TYPE_") + "TYPE_".length());

                // The key is the field's value read through String.valueOf and parsed back, so a
                // non-integer constant throws NumberFormatException and is only logged. The layout
                // name is "ITEM_CHATTING_" plus the suffix, lowercased, and getIdentifier returns
                // 0 when no layout has that name.
                layoutIdByType.put(Integer.valueOf(String.valueOf(field.get(null)))
                        , context.getResources().getIdentifier(String.format(Locale.getDefault(), "%s%s", "ITEM_CHATTING_", res).toLowerCase(), "layout", packageName));
            } catch (Exception e) {
                // A field that fails is skipped; the loop goes on with the remaining fields.
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
        }
        // Logs how many milliseconds the reflection pass took.
        LogUtil.e("Used time " + (System.currentTimeMillis() - oldMills));
        LogUtil.e("fields.length:" + fields.length + ", ITEM_TYPES.size " + layoutIdByType.size());
        // Looks up keys 0 through fields.length-1; SparseIntArray.get returns 0 for any key that
        // was not put.
        for (int index = 0; index < fields.length; index++) {
            LogUtil.e("ITEM_TYPES " + index + " --> " + layoutIdByType.get(index));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return null == chatModels ? 0 : chatModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is returned for unknown message types, and onCreateViewHolder's default turns it
        // into a left text row.
        int type = 0;
        if (null == chatModels) {
            return type;
        }
        ChatModel model = chatModels.get(position);
        // The current user id is read from shared preferences on every call; a message counts as
        // your own when its sender id equals it.
        String myId = SharedPrefsHelper.getValue("userId", "");
        // s_uid must be non-null here, or equals throws.
        boolean my = model.s_uid.equals(myId);

        // 自己发送的在右侧，对方发送的在左侧
        if (null != model) {
            // Normal messages use 9–18 for received and the same value plus 10 (19–28) for your
            // own. Burn messages use 1–4 for received and 5–8 for your own. For example, your own
            // image is 21, and a received burn voice message is 3.
            switch (model.m_type) {
                case MSG_TYPE_200_TEXT: // 文本
                    type = my ? 19 : 9;
                    break;
                case MSG_TYPE_201_IMAGE: // 图片
                    type = my ? 21 : 11;
                    break;
                case MSG_TYPE_202_VOICE: // 语音
                    type = my ? 22 : 12;
                    break;
                case MSG_TYPE_203_VIDEO: // 视频
                    type = my ? 23 : 13;
                    break;
                case MSG_TYPE_205_CARD: // 名片
                    type = my ? 25 : 15;
                    break;
                case MSG_TYPE_206_EVENT: // 事件
                    type = my ? 24 : 14;
                    break;
                case MSG_TYPE_204_LOCATION: // 地图
                    type = my ? 26 : 16;
                    break;
                case MSG_TYPE_210_FILE: // 文件
                    type = my ? 27 : 17;
                    break;
                case MSG_TYPE_300_TEXT: // 阅后即焚文本
                    type = my ? 5 : 1;
                    break;
                case MSG_TYPE_301_IMAGE: // 阅后即焚图片
                    type = my ? 6 : 2;
                    break;
                case MSG_TYPE_302_VOICE: // 阅后即焚语音
                    type = my ? 7 : 3;
                    break;
                case MSG_TYPE_303_VIDEO: // 阅后即焚视频
                    type = my ? 8 : 4;
                    break;
                case MSG_TYPE_208_SHARED: // 探索
                    type = my ? 28 : 18;
                    break;
                case MSG_TYPE_209_FACE: // 表情
                    type = my ? 20 : 10;
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips holders that are not BaseViewHolder and positions past the end of the list, so a
        // stale position after a removal binds nothing.
        if (null != holder && holder instanceof BaseViewHolder && null != chatModels && position < chatModels.size()) {
            ((BaseViewHolder) holder).bind(position, chatModels.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            // 阅后即焚
            case 1:
                view = inflater.inflate(R.layout.item_chatting_left_burn_alike, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftBurnTextViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_chatting_left_burn_alike, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftBurnImageViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_chatting_left_burn_alike, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftBurnVoiceViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_chatting_left_burn_alike, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftBurnVideoViewHolder(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_chatting_right_burn_alike, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightBurnTextViewHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.item_chatting_right_burn_alike, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightBurnImageViewHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.item_chatting_right_burn_alike, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightBurnVoiceViewHolder(view);
                break;
            case 8:
                view = inflater.inflate(R.layout.item_chatting_right_burn_alike, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightBurnVideoViewHolder(view);
                break;

            // 探索
            case 18:
                view = inflater.inflate(R.layout.item_chatting_left_normal_exploration, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftExplorationViewHolder(view);
                break;
            case 28:
                view = inflater.inflate(R.layout.item_chatting_right_normal_exploration, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightExplorationViewHolder(view);
                break;

            // 文件
            case 17:
                view = inflater.inflate(R.layout.item_chatting_left_normal_file, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftFileViewHolder(view);
                break;
            case 27:
                view = inflater.inflate(R.layout.item_chatting_right_normal_file, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightFileViewHolder(view);
                break;

            // 地图
            case 16:
                view = inflater.inflate(R.layout.item_chatting_left_normal_map, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftMapViewHolder(view);
                break;
            case 26:
                view = inflater.inflate(R.layout.item_chatting_right_normal_map, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightMapViewHolder(view);
                break;

            // 名片
            case 15:
                view = inflater.inflate(R.layout.item_chatting_left_normal_card, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftCardViewHolder(view);
                break;
            case 25:
                view = inflater.inflate(R.layout.item_chatting_right_normal_card, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightCardViewHolder(view);
                break;

            // 事件
            case 14:
                view = inflater.inflate(R.layout.item_chatting_left_normal_event, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftEventViewHolder(view);
                break;
            case 24:
                view = inflater.inflate(R.layout.item_chatting_right_normal_event, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightEventViewHolder(view);
                break;

            // 视频
            case 13:
                view = inflater.inflate(R.layout.item_chatting_left_normal_video, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftVideoViewHolder(view);
                break;
            case 23:
                view = inflater.inflate(R.layout.item_chatting_right_normal_video, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightVideoViewHolder(view);
                break;

            // 语音
            case 12:
                view = inflater.inflate(R.layout.item_chatting_left_normal_voice, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftVoiceViewHolder(view);
                break;
            case 22:
                view = inflater.inflate(R.layout.item_chatting_right_normal_voice, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightVoiceViewHolder(view);
                break;

            // 图片
            case 11:
                view = inflater.inflate(R.layout.item_chatting_left_normal_image, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftImageViewHolder(view);
                break;
            case 21:
                view = inflater.inflate(R.layout.item_chatting_right_normal_image, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightImageViewHolder(view);
                break;

            // 表情和文本
            case 20:
                view = inflater.inflate(R.layout.item_chatting_right_normal_emoticons, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightEmoticonViewHolder(view);
                break;
            case 19:
                view = inflater.inflate(R.layout.item_chatting_right_normal_text, parent, false);
                view.setTag(R.id.tag_key, true);
                holder = new RightTextViewHolder(view);
                break;
            case 10:
                view = inflater.inflate(R.layout.item_chatting_left_normal_emoticons, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftEmoticonViewHolder(view);
                break;
            case 9:
                view = inflater.inflate(R.layout.item_chatting_left_normal_text, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftTextViewHolder(view);
                break;
            default:
                // Same as case 9, so type 0 from getItemViewType appears as a received text
                // bubble.
                view = inflater.inflate(R.layout.item_chatting_left_normal_text, parent, false);
                view.setTag(R.id.tag_key, false);
                holder = new LeftTextViewHolder(view);
                break;
        }

        return holder;
    }

    /**
     * Base of all row holders: it keeps the side callback and lazily inflates the shared time
     * header and edit checkbox from ViewStubs. Subclasses call super.bind first and then fill in
     * their content.
     */
    private abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        // LeftOrRightCallback的实现
        protected final LeftOrRightCallback callback;
        // Item跟布局
        protected final View rootView;

        /**
         * Both stay null until their stub is inflated; a stub can be inflated only once, so
         * afterwards these references are reused.
         */
        private TextView tipsView;
        private CheckBox checkBox;
        private final ViewStub tipsStub;
        private final ViewStub editStub;

        /**
         * findViewById returns null when a layout lacks a stub, and the null checks in
         * inflateStubs cover that case.
         */
        public BaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view);
            this.rootView = view;
            this.tipsStub = (ViewStub) view.findViewById(R.id.viewstub_chatting_tips);
            this.editStub = (ViewStub) view.findViewById(R.id.viewstub_chatting_item_more_edit_layout);
            this.callback = callback;
        }

        @CallSuper
        public ChatModel bind(int position, ChatModel model) {
            // Holders are recycled, so the click listeners set up in the constructors read the
            // current model back from this tag instead of capturing it.
            rootView.setTag(R.id.tag_key_transfer, model);
            // Must run before applyLayout so that the nickname view inflated by prepare exists
            // when applyLayout fills it.
            inflateStubs(model);
            if (null != callback) {
                callback.applyLayout(model);
            }
            if (null != tipsView) {
                tipsView.setVisibility(View.VISIBLE);
                // System messages show their own text as the header. Every other message shows a
                // time header only at position 0, or when it is at least 300000 s_time units after
                // the previous row. For example, 1000000 followed by 1200000 hides the header,
                // while 1000000 followed by 1400000 shows it.
                if (MSG_TYPE_207_SYSTEM == model.m_type) {
                    tipsView.setText(model.msg);
                    ((View) tipsView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    // A negative difference (a row older than the one above it) also counts as
                    // under the threshold and hides the header.
                    boolean hidden = 0 == position ? false : model.s_time -
                            chatModels.get(position - 1).s_time < 300000l;
                    ((View) tipsView.getParent()).setVisibility(hidden ? View.GONE : View.VISIBLE);
                    // The time text is filled only when the header is shown.
                    if (!hidden) {
                        String time = DateUtil.formatDateTimeSeconds(String
                                .valueOf(model.s_time));
                        tipsView.setText(DateUtil.formatRelativeTime(context, time));
                    }
                }
            }
            if (null != checkBox) {
                // The old listener is removed first so that setChecked on a recycled row does not
                // toggle the selection of the newly bound model.
                checkBox.setOnCheckedChangeListener(null);
                // The listener reads the model from this tag, so it follows whichever model was
                // bound last.
                checkBox.setTag(model);
                // Checked state comes from selectedModels, so rows keep their ticks after
                // scrolling.
                checkBox.setChecked(selectedModels.contains(model));
                checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
                // Toggles membership instead of trusting isChecked, then mirrors the result onto
                // the model via setSelect.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ChatModel model = (ChatModel) checkBox.getTag();
                        if (null != model) {
                            // Recreates the list if it was ever set to null, so the add below
                            // cannot fail.
                            if (null == selectedModels) {
                                ChattingRecordAdapter.this.selectedModels = new ArrayList<>();
                            }
                            if (selectedModels.contains(model)) {
                                selectedModels.remove(model);
                            } else {
                                selectedModels.add(model);
                            }
                            model.setSelect(selectedModels.contains(model));
                        }
                    }
                });
            }
            return model;
        }

        /**
         * 初始化需要用到的ViewStub
         */
        @CallSuper
        public void inflateStubs(ChatModel model) {
            if (null != callback) {
                // Lets the side callback inflate its own stubs, such as the nickname, before
                // anything is filled in.
                callback.prepare(model);
            }

            //时间
            if (null == tipsView && null != tipsStub) {
                // Hidden right after inflation; bind decides whether it is shown.
                tipsView = (TextView) tipsStub.inflate().findViewById(R.id.item_chatting_tips_content_textview);
                tipsView.setVisibility(View.GONE);
            }

            //选中
            if (editMode && null == checkBox && null != editStub) {
                //当前处于编辑状态，并且还没有被初始化，那么就初始化。
                checkBox = (CheckBox) editStub.inflate();
            }
        }
    }

    /**
     * 左右通用回调的抽象
     */
    public interface LeftOrRightCallback {
        void prepare(ChatModel model);

        ChatModel applyLayout(ChatModel model);
    }

    /**
     * Received side: the avatar with its tap handler, a nickname for group and BIS chats, and the
     * bubble's top margin.
     */
    private class LeftCallback implements LeftOrRightCallback {
        private final ImageView avatarView;
        private final ViewStub nicknameStub;
        private TextView nicknameView;
        private final View bubbleLayout;

        public LeftCallback(View view) {
            this.bubbleLayout = view.findViewById(R.id.chatting_left_bubble_layout);
            this.avatarView = (ImageView) view.findViewById(R.id.chatting_left_avatar_imageview);
            this.nicknameStub = (ViewStub) view.findViewById(R.id.chatting_left_nickname_viewstub);
        }

        @CallSuper
        @Override
        public void prepare(ChatModel model) {
            // The nickname stub is inflated only for group and BIS chats, once per holder; in
            // one-to-one chats it stays uninflated and nicknameView stays null.
            switch (model.c_type) {
                case ChatType.CHAT_TYPE_101_GROUP:
                case ChatType.CHAT_TYPE_102_BIS:
                    if (null == nicknameView && null != nicknameStub) {
                        nicknameView = (TextView) nicknameStub.inflate();
                    }
                    break;
                default:
                    break;
            }
        }

        @CallSuper
        @Override
        public ChatModel applyLayout(final ChatModel model) {
            // 消息气泡部分
            if (null != bubbleLayout) {
                // Video and face bubbles get a transparent background and keep their margins.
                // Every other type gets a top margin of 5dp when a nickname is shown and 10dp when
                // not; at density 3 that is 15 or 30 pixels.
                if (MSG_TYPE_203_VIDEO != model.m_type && MSG_TYPE_209_FACE != model.m_type) {
                    boolean hasName = ChatType.CHAT_TYPE_101_GROUP == model.c_type || ChatType.CHAT_TYPE_102_BIS == model.c_type;
                    ViewGroup.LayoutParams layoutParams = bubbleLayout.getLayoutParams();
                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) layoutParams;
                        llParams.setMargins(llParams.leftMargin, (int) (density * (hasName ? 5 : 10)), llParams.rightMargin, llParams.bottomMargin);
                    } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) layoutParams;
                        rlParams.setMargins(rlParams.leftMargin, (int) (density * (hasName ? 5 : 10)), rlParams.rightMargin, rlParams.bottomMargin);
                    }

                    // Setting the mutated params back is what makes the new margin take effect.
                    bubbleLayout.setLayoutParams(layoutParams);
                } else {
                    bubbleLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            //头像
            String avatarUrl;
            // The adapter-wide URL wins when it is set; otherwise each message's own icon is used.
            if (TextUtils.isEmpty(ChattingRecordAdapter.this.avatarUrl)) {
                avatarUrl = model.getIcon();
            } else {
                avatarUrl = ChattingRecordAdapter.this.avatarUrl;
            }
            SimpleImageLoader.loadImage(avatarUrl, avatarView, R.mipmap.chatting_default_avatar_icon);

            //昵称
            if (null != nicknameView) {
                // Hides the nickname for other chat types, because a recycled holder may have
                // shown one before.
                switch (model.c_type) {
                    case ChatType.CHAT_TYPE_101_GROUP:
                    case ChatType.CHAT_TYPE_102_BIS:
                        nicknameView.setText(model.nickname);
                        nicknameView.setVisibility(View.VISIBLE);
                        break;

                    default:
                        nicknameView.setVisibility(View.GONE);
                        break;
                }
            }

            //点击和长按
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        // Tapping the avatar does nothing in team and task chats.
                        if (ChatType.CHAT_TYPE_103_TEAM == model.c_type || ChatType.CHAT_TYPE_104_TASK == model.c_type) {
                            return;
                        }
                        Intent intent = new Intent(context, MetalkContactDetailActivity.class);
                        String myid = SharedPrefsHelper.getValue("userId", "");
                        // Your own avatar opens the detail screen with type "5" and no friend
                        // extras. Anyone else's passes a type taken from the stored black state (1
                        // gives "0", 2 gives "2", anything else gives "1") together with the
                        // friend's id.
                        if (myid.equals(model.s_uid)) {//点击自己
                            intent.putExtra("type", "5");
                            context.startActivity(intent);
                        } else {//点击好友
                            int Black = ChatDatabaseDao.getBlackState(UserDatabaseManager.getInstance().getReadDatabase(),
                                    SharedPrefsHelper.getValue("userId", ""), model.s_uid);
                            if (Black == 1) {
                                intent.putExtra("type", "0");
                            } else if (Black == 2) {
                                intent.putExtra("type", "2");
                            } else {
                                intent.putExtra("type", "1");
                            }
                            intent.putExtra("friendId", model.s_uid);
                            intent.putExtra("friendIdIcon", "");
                            intent.putExtra("friendNickname", "");
                            context.startActivity(intent);
                        }
                    }
                }
            });
            // Consumes every long press without doing anything, so the press does not reach the
            // enclosing views.
            avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        if (ChatType.CHAT_TYPE_103_TEAM == model.c_type || ChatType.CHAT_TYPE_104_TASK == model.c_type) {
                            return true;
                        }
                    }
                    return true;
                }
            });
            return model;
        }
    }

    /**
     * 右方通用回调的实现
     */
    private final class RightCallback implements LeftOrRightCallback {
        // 发送状态，包括进度条、状态图片和状态文字
        private final ProgressBar sendProgress;
        private final TextView sendStatusText;
        private final ImageView sendStatusIcon;

        // 消息气泡部分
        private final View bubbleLayout;

        public RightCallback(View view) {
            this.bubbleLayout = view.findViewById(R.id.chatting_right_bubble_layout);
            this.sendProgress = (ProgressBar) view.findViewById(R.id.chatting_right_msg_status_progressbar);
            this.sendStatusIcon = (ImageView) view.findViewById(R.id.chatting_right_msg_status_imageview);
            this.sendStatusText = (TextView) view.findViewById(R.id.chatting_right_msg_status_textview);

            // Tapping the status icon swaps it for the spinner at once, then asks the hosting
            // ChattingActivity to resend the model stored on the icon.
            this.sendStatusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        sendProgress.setVisibility(View.VISIBLE);
                        sendStatusIcon.setVisibility(View.GONE);
                        Object tag = sendStatusIcon.getTag(R.id.tag_key);
                        if (tag instanceof ChatModel && context instanceof ChattingActivity) {
                            ((ChattingActivity) context).sendChatMessage((ChatModel) tag);
                        }
                    }
                }
            });
        }

        @CallSuper
        @Override
        public void prepare(ChatModel model) {
            // Stores the bound model where the resend listener reads it back.
            sendStatusIcon.setTag(R.id.tag_key, model);
            sendProgress.setVisibility(0 == model.sendState ? View.VISIBLE : View.GONE);
            sendStatusIcon.setVisibility((2 == model.sendState) ? View.VISIBLE : View.GONE);
            // The status text is hidden on every bind; nothing in this adapter shows it.
            sendStatusText.setVisibility(View.GONE);
        }

        @CallSuper
        @Override
        public ChatModel applyLayout(ChatModel model) {
            // 消息气泡部分
            if (null != bubbleLayout) {
                // Video and face bubbles get a transparent background; other own bubbles keep
                // their layout as inflated.
                if (MSG_TYPE_203_VIDEO == model.m_type || MSG_TYPE_209_FACE == model.m_type) {
                    bubbleLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            //状态处理
            sendProgress.setVisibility(0 == model.sendState ? View.VISIBLE : View.GONE);
            sendStatusText.setVisibility(View.GONE);
            sendStatusIcon.setVisibility((2 == model.sendState) ? View.VISIBLE : View.GONE);
            return model;
        }
    }

    /**
     * Burn-after-reading placeholder row: instead of the content it shows a "click to read" label,
     * an icon for the kind of content, and the countdown on received messages. Tapping it opens
     * the content and sends a read receipt.
     */
    private abstract class BurnBaseViewHolder extends BaseViewHolder {
        // 观看状态
        private final TextView examineText;
        // 重用标识
        private final ImageView multiplexIcon;
        // 计时
        private final TextView timingText;
        // 阅后即焚消息气泡部分，设置监听
        private final View bubbleLayout;

        public BurnBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
            // The bubble id depends on the side, so the callback type selects it.
            this.bubbleLayout = view.findViewById(callback instanceof LeftCallback ? R.id.chatting_left_bubble_layout : R.id.chatting_right_bubble_layout);
            this.examineText =(TextView) view.findViewById(R.id.chatting_burn_examine_textview);
            this.multiplexIcon = (ImageView) view.findViewById(R.id.chatting_burn_multiplex_imageview);
            this.timingText = (TextView) view.findViewById(R.id.chatting_burn_timing_textview);

            bubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        Object tag = rootView.getTag(R.id.tag_key_transfer);
                        if (tag instanceof ChatModel) {
                            final ChatModel model = (ChatModel) tag;
                            // 对方的消息暂停计时
                            if (!model.isMy) {
                                model.pauseCountDown = true;
                            }

                            // Images and videos open the media viewer with this one URL; text
                            // opens the preview screen. Both are started for result with request
                            // code 980, and no screen is opened for burn voice messages.
                            if (MSG_TYPE_301_IMAGE == model.m_type || MSG_TYPE_303_VIDEO == model.m_type) {
                                Intent intent = new Intent(context, MediaDisplayActivity.class);
                                intent.putExtra("chatModel",model);
                                intent.putExtra("currentItem", 0);
                                ArrayList<String> medias = new ArrayList<>();
                                medias.add(model.url);
                                intent.putExtra("medias", medias);
                                ((Activity) context).startActivityForResult(intent, 980);
                            } else if (MSG_TYPE_300_TEXT == model.m_type) {
                                // 进入预览界面
                                Intent intent = new Intent(context, PreviewMsgActivity.class);
                                intent.putExtra("chatModel",model);
                                ((Activity) context).startActivityForResult(intent, 980);
                            }

                            // 发送已读回执
                            try {
                                // A read receipt goes out only for received messages in one-to-one
                                // chats, and it is sent even for burn voice messages, which open
                                // no screen. Any exception from building or sending it is logged
                                // and otherwise ignored.
                                if (!model.isMy && ChatType.CHAT_TYPE_100_PERSON == model.c_type) {
                                    SendReadBean sendReadBean = new SendReadBean(model.con_id,
                                            SharedPrefsHelper.getValue("userId", ""), model.s_msgId);
                                    MessageManager.getInstance().sendMsgRead(sendReadBean, new Ack() {
                                        @Override
                                        public void call(Object... args) {
                                            // The acknowledgement only logs each argument that the
                                            // server returned.
                                            if (null != args && 0 != args.length) {
                                                for (Object arg : args) {
                                                    LogUtil.e("obj -> " + arg);
                                                }
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                LogUtil.e(e.toString());
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        @CallSuper
        @Override
        public ChatModel bind(final int position, final ChatModel model) {
            // Also sets the countdown text and, for your own messages, queues the deletion
            // described below.
            super.bind(position, model);
            examineText.setText(context.getResources().getString(R.string.click_to_read));
            int drawableId = 0;
            // The icon follows the view type worked out again from the position: 1/5 text, 2/6
            // image, 3/7 voice, 4/8 video, and anything else falls back to the text icon.
            switch (ChattingRecordAdapter.this.getItemViewType(position)) {
                case 1:
                case 5:
                    drawableId = (R.mipmap.item_chatting_burn_text_icon);
                    break;
                case 2:
                case 6:
                    drawableId = (R.mipmap.item_chatting_burn_image_icon);
                    break;
                case 3:
                case 7:
                    drawableId = (R.mipmap.item_chatting_burn_voice_icon);
                    break;
                case 4:
                case 8:
                    drawableId = (R.mipmap.item_chatting_burn_video_icon);
                    break;
                default:
                    drawableId = (R.mipmap.item_chatting_burn_text_icon);
                    break;
            }
            multiplexIcon.setImageResource(drawableId);
            if (null != timingText) {
                timingText.setText(String.valueOf(model.countDown));
                // The countdown is shown only on received messages.
                timingText.setVisibility(model.isMy ? View.GONE : View.VISIBLE);
            }

            // 自己发送的阅后即焚消息直接删除
            if (model.isMy && 0 == model.msgFlag) {
                ThreadPool.getInstance().submit(new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // 删除消息并刷新列表
                        ChatManager.getInstance().deleteMessage(model);
                        SystemClock.sleep(200);

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Removes by equality from whatever list the adapter holds at that
                                // moment.
                                chatModels.remove(model);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
            return model;
        }
    }

    /**
     * 发送信息公共的抽象Holder，需要实现
     */
    private abstract class NormalBaseViewHolder extends BaseViewHolder {
        public NormalBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
        }
    }

    /**
     * Adds nothing to BurnBaseViewHolder; the concrete burn text holders extend it, and the other
     * three burn bases below are built the same way.
     */
    private abstract class BurnTextBaseViewHolder extends BurnBaseViewHolder {
        public BurnTextBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
        }
    }

    private abstract class BurnVideoBaseViewHolder extends BurnBaseViewHolder {
        public BurnVideoBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
        }
    }

    private abstract class BurnVoiceBaseViewHolder extends BurnBaseViewHolder {
        public BurnVoiceBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
        }
    }

    private abstract class BurnImageBaseViewHolder extends BurnBaseViewHolder {
        public BurnImageBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
        }
    }

    /**
     * File bubble: shows an icon, a name and a size, and opens the file when tapped.
     */
    private abstract class FileBaseViewHolder extends NormalBaseViewHolder {
        // 消息气泡部分
        private final View bubbleLayout;
        // 文件图标
        private final ImageView fileIcon;
        // 文件名称
        private final TextView nameText;
        // 文件信息
        private final TextView descriptionText;

        public FileBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
            this.bubbleLayout = view.findViewById(callback instanceof LeftCallback ? R.id.chatting_left_bubble_layout : R.id.chatting_right_bubble_layout);
            this.fileIcon = (ImageView) view.findViewById(R.id.chatting_file_imageview);
            this.nameText = (TextView) view.findViewById(R.id.chatting_file_name_textview);
            this.descriptionText = (TextView) view.findViewById(R.id.chatting_file_description_textview);
            this.bubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        Object tag = rootView.getTag(R.id.tag_key_transfer);
                        if (tag instanceof ChatModel) {
                            ChatModel model = (ChatModel) tag;
                            // The file type is worked out from the URL, and the URL fills both the
                            // path and URL slots of the FileModel passed to FileManager.
                            int type = FileManager.getFileType(model.url);
                            FileModel fileModel = new FileModel(false, null, model.url, model.fileSize,
                                    model.url, type, model.createDate, model.expiredDate);
                            FileManager.openFile(context, fileModel);
                        }
                    }
                }
            });
        }

        @Override
        public ChatModel bind(final int position, ChatModel model) {
            super.bind(position, model);
            String url = model.url;

            // 显示图标
            SimpleImageLoader.loadImage(url, this.fileIcon, R.drawable.dynamic_default_pic);
            // 显示名称
            this.nameText.setText(TextUtils.isEmpty(model.msg) ? (TextUtils.isEmpty(url) ?
                    context.getResources().getString(R.string.file_new) : (url.contains("/") ?
                    url.substring(url.lastIndexOf("/") + 1) : url)) : model.msg);
            // 显示文件大小
            this.descriptionText.setText(FileUploadUtil.bytes2kb(model.fileSize));

            // 长按
            this.bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        if (null != longClickListener) {
                            longClickListener.onItemLongClick(rootView, position);
                        }
                    }
                    return true;
                }
            });
            return model;
        }
    }

    /**
     * Contact card bubble: shows the shared person's details and opens their profile when tapped.
     */
    private abstract class CardBaseViewHolder extends NormalBaseViewHolder {
        // 名片内容视图
        private final View bubbleLayout;
        public final ImageView headerImage;
        public final ImageView userImage;
        public final TextView nameText;
        public final TextView dutyText;
        public final TextView nowText;
        public final TextView studyText;
        public final TextView locationText;
        public final TextView idText;
        public final TextView contentMoreText;

        public CardBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
            this.bubbleLayout = view.findViewById(callback instanceof LeftCallback ? R.id.chatting_left_bubble_layout : R.id.chatting_right_bubble_layout);
            this.headerImage = (ImageView) view.findViewById(R.id.chatting_card_header_imageview);
            this.userImage = (ImageView) view.findViewById(R.id.chatting_card_user_imageview);
            this.nameText = (TextView) view.findViewById(R.id.chatting_msg_name_textview);
            this.dutyText = (TextView) view.findViewById(R.id.chatting_msg_duty_textview);
            this.nowText = (TextView) view.findViewById(R.id.chatting_msg_now_textview);
            this.studyText = (TextView) view.findViewById(R.id.chatting_msg_study_textview);
            this.locationText = (TextView) view.findViewById(R.id.chatting_msg_location_textview);
            this.idText = (TextView) view.findViewById(R.id.chatting_msg_id_textview);
            this.contentMoreText = (TextView) view.findViewById(R.id.chatting_msg_content_more_textview);

            // 名片点击
            this.bubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        Object tag = rootView.getTag(R.id.tag_key_transfer);
                        if (tag instanceof ChatModel) {
                            ChatModel model = (ChatModel) tag;
                            Intent intent = new Intent(context, MetalkContactDetailActivity.class);
                            // Uses model.id, the shared person, not the sender. Your own id gives
                            // type "5", and other ids get the same black-state mapping as the
                            // avatar tap.
                            if (model.id.equals(SharedPrefsHelper.getValue("userId", ""))) {//点击自己
                                intent.putExtra("type", "5");
                                context.startActivity(intent);
                            }else{//点击好友
                                int Black =ChatDatabaseDao.getBlackState(UserDatabaseManager.getInstance().getReadDatabase(),
                                        SharedPrefsHelper.getValue("userId", ""),model.id);
                                if (Black==1){
                                    intent.putExtra("type", "0");
                                }else if(Black==2){
                                    intent.putExtra("type", "2");
                                }else {
                                    intent.putExtra("type", "1");
                                }
                                intent.putExtra("friendId", model.id);
                                intent.putExtra("friendIdIcon", "");
                                intent.putExtra("friendNickname",  "");
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public ChatModel bind(final int position, ChatModel model) {
            // The value returned by super.bind is kept and returned at the end; it is the same
            // model passed in.
            ChatModel bind = super.bind(position, model);

            SimpleImageLoader.loadImage(model.url, this.userImage, R.drawable.dy_defaut_user_icon);
            this.nameText.setText(model.nickname);
            this.dutyText.setText(model.sign);
            // Each optional line (sign, work, education, location) is hidden when its text is
            // empty.
            this.dutyText.setVisibility(TextUtils.isEmpty(model.sign) ? View.GONE : View.VISIBLE);
            this.nowText.setText(model.workExperience);
            this.nowText.setVisibility(TextUtils.isEmpty(model.workExperience) ? View.GONE : View.VISIBLE);
            this.studyText.setText(model.education);
            this.studyText.setVisibility(TextUtils.isEmpty(model.education) ? View.GONE : View.VISIBLE);
            this.locationText.setText(model.location);
            this.locationText.setVisibility(TextUtils.isEmpty(model.location) ? View.GONE : View.VISIBLE);
            // The ID line is the localized "id" label followed by the id, filled in through
            // StringHandler.format.
            this.idText.setText(StringHandler.format(context.getResources().getString(R.string.id) + " %s", model.id));

            //长按
            this.bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        if (null != longClickListener) {
                            longClickListener.onItemLongClick(rootView, position);
                        }
                    }
                    return true;
                }
            });
            return bind;
        }
    }

    /**
     * Location bubble: shows a snapshot image with a caption and opens the map screen on tap.
     */
    private abstract class MapBaseViewHolder extends NormalBaseViewHolder {
        private final ProgressImageView2 mapImage;

        public MapBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
            this.mapImage = (ProgressImageView2) view.findViewById(R.id.chatting_image_imageview);
            this.mapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        Object tag = rootView.getTag(R.id.tag_key_transfer);
                        if (tag instanceof ChatModel) {
                            ChatModel item = (ChatModel) tag;
                            Intent intent = new Intent(context, MetalkMapActivity.class);
                            // Latitude and longitude are passed as strings, together with the city
                            // and address.
                            intent.putExtra("lat", String.valueOf(item.lat));
                            intent.putExtra("lon", String.valueOf(item.lon));
                            intent.putExtra("city", item.city);
                            intent.putExtra("address", item.address);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        public ChatModel bind(final int position, final ChatModel model) {
            super.bind(position, model);
            String url = model.url;
            this.mapImage.setContent(model.msg);
            this.mapImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        if (null != longClickListener) {
                            longClickListener.onItemLongClick(rootView, position);
                        }
                    }
                    return true;
                }
            });

            // The view's tag holds the URL it last loaded. If the URL is unchanged only the
            // progress is updated; otherwise the tag is replaced, a placeholder is set and Glide
            // loads the new image. An unset tag compares as the text "null".
            if (TextUtils.equals(url, String.valueOf(this.mapImage.getTag()))) {
                this.mapImage.setProgress(model.progress);
            } else {
                this.mapImage.setTag(url);
                this.mapImage.getImageView().setImageResource(R.mipmap.video_default_icon);
                Glide.with(context).load(url).asBitmap().into(this.mapImage.getImageView());
            }
            return model;
        }
    }

    /**
     * Emoticon bubble: an http(s) URL is played as an animated image through Fresco; any other
     * value is looked up as a built-in emoticon's mipmap.
     */
    private abstract class EmoticonBaseViewHolder extends NormalBaseViewHolder {
        private final SimpleDraweeView emoticonView;

        public EmoticonBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
            emoticonView = (SimpleDraweeView) view.findViewById(R.id.chatting_msg_content_imageview);
        }

        @CallSuper
        @Override
        public ChatModel bind(int position, ChatModel model) {
            super.bind(position, model);
            if (HttpTools.isHttpUri(model.url)) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(model.url).setAutoPlayAnimations(true).build();
                emoticonView.setController(controller);
            } else {
                emoticonView.setImageResource(EmoticonsLayout.getMipmapId(model.url));
            }
            return model;
        }
    }

    /**
     * 文本的抽象Holder
     */
    private abstract class TextBaseViewHolder extends NormalBaseViewHolder {
        // 消息内容
        private final TextView contentText;

        public TextBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
            this.contentText = (TextView) view.findViewById(R.id.chatting_msg_content_textview);
        }

        @CallSuper
        @Override
        public ChatModel bind(int position, ChatModel model) {
            super.bind(position, model);
            EmoticonTextHelper.setTextWithEmoticons(contentText, model.msg);
            return model;
        }
    }

    /**
     * 图片的抽象Holder
     */
    private abstract class ImageBaseViewHolder extends NormalBaseViewHolder {
        private final ProgressImageView2 imageView;

        public ImageBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
            this.imageView = (ProgressImageView2) view.findViewById(R.id.chatting_image_imageview);
            this.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        openMediaDisplay(rootView);
                    }
                }
            });
        }

        @CallSuper
        @Override
        public ChatModel bind(final int position, ChatModel model) {
            super.bind(position, model);
            String url = model.url;
            this.imageView.setContent(model.msg);

            this.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        if (null != longClickListener) {
                            longClickListener.onItemLongClick(rootView, position);
                        }
                    }
                    return true;
                }
            });

            // Same tag scheme as the map bubble: a repeat bind of the same URL only updates the
            // progress, and a new URL starts a fresh load with a placeholder.
            if (TextUtils.equals(url, String.valueOf(this.imageView.getTag()))) {
                this.imageView.setProgress(model.progress);
            } else {
                this.imageView.setTag(url);
                this.imageView.getImageView().setImageResource(R.mipmap.video_default_icon);
                // The loader's callbacks are posted to the UI thread. Each one first checks that
                // the path still equals the view's tag, so a recycled view ignores results meant
                // for a URL it no longer shows.
                ImageLoader.getInstance(context).loadImage(url, new ImageLoader.ImageCallback.SimpleImageCallback() {
                    @Override
                    public void loadImage(String path, final Bitmap bitmap) {
                        super.loadImage(path, bitmap);
                        if (null != bitmap && TextUtils.equals(path, String.valueOf(imageView.getTag()))) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setProgress(100);
                                    imageView.getImageView().setImageBitmap(bitmap);
                                    onItemRefreshed(position);
                                }
                            });
                        }
                    }

                    @Override
                    public int onProgress(String path, final float total, final float current) {
                        if (TextUtils.equals(path, String.valueOf(imageView.getTag()))) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Percentage of bytes received; for example, 512 of 2048 gives
                                    // 25.
                                    imageView.setProgress(current / total * 100);
                                }
                            });
                        }
                        return super.onProgress(path, total, current);
                    }
                });
            }
            return model;
        }
    }

    /**
     * 语音的抽象Holder
     */
    private abstract class VoiceBaseViewHolder extends NormalBaseViewHolder implements
            View.OnClickListener,
            View.OnTouchListener,
            SeekBar.OnSeekBarChangeListener {
        private final ImageView statusIcon;
        private final SeekBar seekBar;
        private final TextView leftTimeText;
        private final TextView rightTimeText;
        private final VoicePlayer voicePlayer;
        private boolean seekingByUser;

        public VoiceBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
            this.statusIcon = (ImageView) view.findViewById(R.id.chatting_voice_status_imageview);
            this.seekBar = (SeekBar) view.findViewById(R.id.chatting_voice_seekbar);
            this.leftTimeText = (TextView) view.findViewById(R.id.chatting_voice_left_textview);
            this.rightTimeText = (TextView) view.findViewById(R.id.chatting_voice_right_textview);
            this.voicePlayer = VoicePlayer.getInstance();

            this.seekBar.setOnTouchListener(this);
            this.seekBar.setOnSeekBarChangeListener(this);
            this.statusIcon.setOnClickListener(this);
            // Widens the icon's touch area by the amount given to TouchUtil.
            TouchUtil.createTouchDelegate(this.statusIcon, 200);
        }

        @CallSuper
        @Override
        public ChatModel bind(final int position, ChatModel model) {
            super.bind(position, model);
            // The playback listener in playVoice compares each callback's path with this tag, so
            // only the row currently showing that URL is updated.
            seekBar.setTag(R.id.tag_key_transfer, model.url);
            //需要判断当前的语音音频是否正在播放中，如果播放中，需要控制
            if (null == voicePlayer || voicePlayer.isPlayingPath(model.url)) {
                seekBar.setProgress(0);
                statusIcon.setImageResource(R.mipmap.item_chatting_play_icon);
            }

            // 单位为：毫秒
            leftTimeText.setText("00:00");
            // duration is in seconds and is converted to milliseconds for formatting; for example,
            // 7 becomes 7000.
            rightTimeText.setText(TimeUtil.getVideoCurrentDuration(model.duration * 1000l));

            // 长按
            View.OnLongClickListener longClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        if (null != longClickListener) {
                            longClickListener.onItemLongClick(v, position);
                        }
                    }
                    return true;
                }
            };
            statusIcon.setOnLongClickListener(longClick);
            rootView.setOnLongClickListener(longClick);
            return model;
        }

        @Override
        public void onClick(View v) {
            if (!editMode) {
                Object tag = rootView.getTag(R.id.tag_key_transfer);
                if (tag instanceof ChatModel) {
                    ChatModel model = (ChatModel) tag;
                    // A tap stops this URL if it is playing; otherwise it starts it through
                    // playVoice.
                    if (voicePlayer.isPlayingPath(model.url)) {
                        // 正在播放，停止播放
                        voicePlayer.stop();
                    } else {
                        // 未在播放，开始播放
                        playVoice(model.url, voicePlayer, seekBar, statusIcon);
                    }
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            seekingByUser = fromUser;
            Object tag = this.rootView.getTag(R.id.tag_key_transfer);
            if (tag instanceof ChatModel) {
                ChatModel model = (ChatModel) tag;
                // Elapsed time is the duration times the bar's fraction, truncated to whole
                // seconds and then converted to ms. For example, 30 s at progress 50 gives 15,
                // then 15000.
                leftTimeText.setText(TimeUtil.getVideoCurrentDuration((int) (model.duration * (progress / 100.f)) * 1000));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consume = false;
            // A finger down on the seek bar releases the player with release(false) and consumes
            // the down event, so the SeekBar's own handler does not receive it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (null != voicePlayer) {
                        voicePlayer.release(false);
                        consume = true;
                    }
                    break;
            }
            return consume;
        }
    }

    /**
     * Video bubble: shows a cover with progress; tapping the status icon opens the media viewer.
     */
    private abstract class VideoBaseViewHolder extends NormalBaseViewHolder {
        private final ProgressImageView2 videoView;
        private final ImageView statusIcon;

        public VideoBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
            this.videoView = (ProgressImageView2) view.findViewById(R.id.chatting_video_view);
            this.statusIcon = (ImageView) view.findViewById(R.id.chatting_video_status_imageview);
            this.statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        openMediaDisplay(rootView);
                    }
                }
            });
        }

        @CallSuper
        @Override
        public ChatModel bind(final int position, final ChatModel model) {
            super.bind(position, model);
            // The progress is set on every bind, unlike the image bubble's URL-tag check.
            this.videoView.setProgress(model.progress);
            SimpleImageLoader.loadImage(model.cover_url, this.videoView.getImageView(), R.mipmap.video_default_icon);
            this.statusIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        if (null != longClickListener) {
                            longClickListener.onItemLongClick(rootView, position);
                        }
                    }
                    return true;
                }
            });
            return model;
        }
    }

    /**
     * 事件抽象Holder
     */
    private abstract class EventBaseViewHolder extends NormalBaseViewHolder {
        public EventBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
        }
    }

    /**
     * 探索的抽象Holder
     */
    private abstract class ExplorationBaseViewHolder extends NormalBaseViewHolder {
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView authorText;
        private final View bubbleLayout;

        public ExplorationBaseViewHolder(View view, LeftOrRightCallback callback) {
            super(view, callback);
            this.bubbleLayout = view.findViewById(callback instanceof LeftCallback ? R.id.chatting_left_bubble_layout : R.id.chatting_right_bubble_layout);
            this.coverImage = (ImageView) view.findViewById(R.id.chatting_exploration_imageview);
            this.titleText = (TextView) view.findViewById(R.id.chatting_exploration_title_textview);
            this.authorText = (TextView) view.findViewById(R.id.chatting_exploration_author_textview);
            this.bubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        Object tag = rootView.getTag(R.id.tag_key_transfer);
                        if (tag instanceof ChatModel) {
                            ChatModel model = (ChatModel) tag;
                            // formType 1 opens explore detail and 3 opens topic detail, both built
                            // from the message fields (the message text is passed as the web URL).
                            // 2 goes to shangjinClickListener with the id, and any other value
                            // opens dynamic detail by id.
                            if (1 == model.formType) {
                                Intent intent = new Intent(context, MeTalkExploreDetailActivity.class);
                                ExploreItemModel item = new ExploreItemModel();
                                item.exploreId = model.id;
                                item.images = model.url;
                                item.subject = model.title;
                                item.webUrl = model.msg;
                                item.userId = model.userId;
                                intent.putExtra("explore", item);
                                context.startActivity(intent);
                            } else if (2 == model.formType) {
                                if (null != shangjinClickListener) {
                                    shangjinClickListener.onShangjinClick(model.id);
                                }
                            } else if (3 == model.formType) {
                                Intent intent = new Intent(context, MeTalkTopicDetailActivity.class);
                                ExploreTopModel item = new ExploreTopModel();
                                item.topicId = model.id;
                                item.images = model.url;
                                item.subject = model.title;
                                item.webUrl = model.msg;
                                item.userId = model.userId;
                                intent.putExtra("explore", item);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, MetalkDynamicDetailActivity.class);
                                intent.putExtra("dynamicId", model.id);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }

        @CallSuper
        @Override
        public ChatModel bind(final int position, ChatModel model) {
            super.bind(position, model);
            EmoticonTextHelper.setTextWithEmoticons(this.titleText, model.title);
            // Form type 2 shows a fixed drawable and an "end:" label with the date formatted from
            // msg; if formatting throws, the raw msg is shown.
            if (2 == model.formType) {
                this.coverImage.setTag(R.id.tag_key, "");
                this.coverImage.setImageResource(R.drawable.metalk_dynamic_list_shangjin);
                try {
                    this.authorText.setText(context.getString(R.string.end) + "：" + DateUtil.formatDay(model.msg));
                } catch (Exception e) {
                    this.authorText.setText(model.msg);
                }
            } else {
                SimpleImageLoader.loadImage(model.url, this.coverImage, R.mipmap.chatting_file_icon);
                // The source label reads "discover" for form type 1 and "meTime" for every other
                // non-2 type.
                int stringId = 1 == model.formType ? R.string.discover : R.string.meTime;
                this.authorText.setText(StringHandler.format(context.getResources().getString(R.string.chat_history_from_qian) + " %s", context.getResources().getString(stringId)));
            }

            this.bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        if (null != longClickListener) {
                            longClickListener.onItemLongClick(rootView, position);
                        }
                    }
                    return true;
                }
            });
            return model;
        }
    }

    /**
     * 自己文本
     */
    private final class RightTextViewHolder extends TextBaseViewHolder {
        public RightTextViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 自己表情
     */
    private final class RightEmoticonViewHolder extends EmoticonBaseViewHolder {
        public RightEmoticonViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 自己图片
     */
    private final class RightImageViewHolder extends ImageBaseViewHolder {
        public RightImageViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 自己语音
     */
    private final class RightVoiceViewHolder extends VoiceBaseViewHolder {
        public RightVoiceViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 自己视频
     */
    private final class RightVideoViewHolder extends VideoBaseViewHolder {
        public RightVideoViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 自己事件
     */
    private final class RightEventViewHolder extends EventBaseViewHolder {
        public RightEventViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 自己名片
     */
    private final class RightCardViewHolder extends CardBaseViewHolder {
        public RightCardViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 自己地图
     */
    private final class RightMapViewHolder extends MapBaseViewHolder {
        public RightMapViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 自己文件
     */
    private final class RightFileViewHolder extends FileBaseViewHolder {
        public RightFileViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 自己探索
     */
    private final class RightExplorationViewHolder extends ExplorationBaseViewHolder {
        public RightExplorationViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 对方文本
     */
    private final class LeftTextViewHolder extends TextBaseViewHolder {
        public LeftTextViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 对方表情
     */
    private final class LeftEmoticonViewHolder extends EmoticonBaseViewHolder {
        public LeftEmoticonViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 对方图片
     */
    private final class LeftImageViewHolder extends ImageBaseViewHolder {
        public LeftImageViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 对方语音
     */
    private final class LeftVoiceViewHolder extends VoiceBaseViewHolder {

        // 播放标识
        private final ImageView playIcon;

        /**
         * Besides the shared voice views, looks up the marker shown on received voice messages.
         */
        public LeftVoiceViewHolder(View view) {
            super(view, new LeftCallback(view));
            this.playIcon = (ImageView) view.findViewById(R.id.chatting_voice_play_imageview);
        }

        @Override
        public ChatModel bind(int position, ChatModel model) {
            // The marker is hidden once the model reports it has been played, and is set before
            // the shared voice binding runs.
            this.playIcon.setVisibility(model.isPlay() ? View.GONE : View.VISIBLE);
            return super.bind(position, model);
        }
    }

    /**
     * 对方视频
     */
    private final class LeftVideoViewHolder extends VideoBaseViewHolder {
        public LeftVideoViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 对方事件
     */
    private final class LeftEventViewHolder extends EventBaseViewHolder {
        public LeftEventViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 对方名片
     */
    private final class LeftCardViewHolder extends CardBaseViewHolder {
        public LeftCardViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 对方地图
     */
    private final class LeftMapViewHolder extends MapBaseViewHolder {
        public LeftMapViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 对方文件
     */
    private final class LeftFileViewHolder extends FileBaseViewHolder {
        public LeftFileViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 对方探索
     */
    private final class LeftExplorationViewHolder extends ExplorationBaseViewHolder {
        public LeftExplorationViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 阅后即焚自己文本
     */
    private final class RightBurnTextViewHolder extends BurnTextBaseViewHolder {

        public RightBurnTextViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 阅后即焚自己图片
     */
    private final class RightBurnImageViewHolder extends BurnImageBaseViewHolder {
        public RightBurnImageViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 阅后即焚自己语音
     */
    private final class RightBurnVoiceViewHolder extends BurnVoiceBaseViewHolder {
        public RightBurnVoiceViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 阅后即焚自己视频
     */
    private final class RightBurnVideoViewHolder extends BurnVideoBaseViewHolder {
        public RightBurnVideoViewHolder(View view) {
            super(view, new RightCallback(view));
        }
    }

    /**
     * 阅后即焚对方文本
     */
    private final class LeftBurnTextViewHolder extends BurnTextBaseViewHolder {
        public LeftBurnTextViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 阅后即焚对方图片
     */
    private final class LeftBurnImageViewHolder extends BurnImageBaseViewHolder {
        public LeftBurnImageViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 阅后即焚对方语音
     */
    private final class LeftBurnVoiceViewHolder extends BurnVoiceBaseViewHolder {

        public LeftBurnVoiceViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 阅后即焚对方视频
     */
    private final class LeftBurnVideoViewHolder extends BurnVideoBaseViewHolder {
        public LeftBurnVideoViewHolder(View view) {
            super(view, new LeftCallback(view));
        }
    }

    /**
     * 长按回调
     */
    public interface OnLongClickListener {
        void onItemLongClick(View v, int position);
    }

    /**
     * An empty interface, separate from NewChattingAdapter.ShangjinClickListener, which is the
     * type the field uses.
     */
    public interface ShangjinClickListener {

    }

    /**
     * Returns quietly when any argument is missing; otherwise installs a listener on the shared
     * player and starts playback.
     */
    private void playVoice(final String url, final VoicePlayer voicePlayer, final SeekBar seekBar, final ImageView statusIcon) {
        if (TextUtils.isEmpty(url) || null == voicePlayer || null == seekBar || null == statusIcon) {
            return;
        }
        voicePlayer.setListener(new MediaPlayerListener() {
            // Set on completion so that any later progress callbacks leave the reset bar alone.
            private boolean completed;

            @Override
            public void onPrepared(String path, int duration) {
                LogUtil.e("onPrepared path:" + path + ", tagUri:" + seekBar.getTag(R.id.tag_key_transfer));
            }

            @Override
            public void onProgress(String path, int current, int duration) {
                if (!completed && TextUtils.equals(path, String.valueOf(seekBar.getTag(R.id.tag_key_transfer)))) {
                    // Progress percent is current times 100/duration, rounded up; for example,
                    // 2000 of 8000 ms gives 25.
                    float percent = 100 / (float) duration;
                    seekBar.setProgress((int) Math.ceil(current * percent));
                }
                LogUtil.e("onProgress path:" + path + ", tagUri:" + seekBar.getTag(R.id.tag_key_transfer));
            }

            @Override
            public void onComplete(final String path) {
                // Only the row still tagged with this path is reset, and the reset is posted to
                // the UI thread.
                if (TextUtils.equals(path, String.valueOf(seekBar.getTag(R.id.tag_key_transfer)))) {
                    completed = true;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            seekBar.setProgress(0);
                            statusIcon.setImageResource(R.mipmap.item_chatting_play_icon);
                        }
                    });
                }
                LogUtil.e("onComplete path:" + path + ", tagUri:" + seekBar.getTag(R.id.tag_key_transfer));
            }

        });
        voicePlayer.play(url);
    }

    /**
     * 查看大图或视频
     *
     * @param view 原始视图
     */
    private void openMediaDisplay(View view) {
        Object tag;
        if ((tag = view.getTag(R.id.tag_key_transfer)) instanceof ChatModel) {
            ChatModel chatModel = (ChatModel) tag;
            Intent intent = new Intent(context, MediaDisplayActivity.class);
            List<String> medias = new ArrayList<>();
            int pageIndex = 0;

            for (ChatModel model : chatModels) {
                switch (model.m_type) {
                    case MSG_TYPE_203_VIDEO:
                        medias.add(model.url);
                        break;
                    case MSG_TYPE_201_IMAGE:
                        medias.add(model.url);
                        break;
                    default:
                        break;
                }
                // Matched by identity. The page index is the tapped item's position among the
                // collected media; for example, [text, image A, video B, image C] with B tapped
                // gives medias [A, B, C] and index 1.
                if (chatModel == model) {
                    if (medias.size() > 0) {
                        // If the tapped model is not in the list, the index stays 0.
                        pageIndex = medias.size() - 1;
                    }
                }
            }

            intent.putExtra("medias", (ArrayList<String>) medias);
            intent.putExtra("currentItem", pageIndex);
            context.startActivity(intent);
        }
    }
}
