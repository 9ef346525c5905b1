/*
 * Feeds a list of MetalkDynamicModel posts into a RecyclerView and maps each post's type string to
 * one of several view holders, all of which extend DynamicBaseViewHolder. getItemViewType turns
 * the type string into an int, and onCreateViewHolder inflates the layout for that int. Shared
 * posts, type "9", get codes 113 to 117 based on the type of their shared content.
 * onBindViewHolder calls bind: the base class fills the common header, counters and click
 * listeners, then each subclass fills its own body. Like and follow clicks go through APIService
 * and update the models and views in place, while more-menu actions go to an
 * onRecyclerClickListener set by the host.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.NewHome.view.NewHomePersonView;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.common.view.CheckOverSizeTextView;
import com.pridania.secretchat.common.view.DynamicListCommentView;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.DynamicUrlView;
import com.pridania.secretchat.common.view.DynamicUserView;
import com.pridania.secretchat.common.view.ItemPopupMenu;
import com.pridania.secretchat.common.view.dialog.MainPopupWindowInterface;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.contact.activity.MetalkTwoContactDetailActivity;
import com.pridania.secretchat.contact.activity.MetalkUserMoreInfoActivity;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.dynamic.ImgTagParser;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.dynamic.activity.MetalkShareDynamicActivity;
import com.pridania.secretchat.dynamic.view.DynamicSecondFriendView;
import com.pridania.secretchat.dynamic.view.DynamicVideoView;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Bridges the dynamic model classes and the RecyclerView.
 */
public class DynamicRecylerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts, read strings, show toasts and start activities. openDynamicDetail
     * and the comment click cast it to Activity, so on those paths it must be an Activity or a
     * ClassCastException follows.
     */
    Context context;
    /**
     * The constructor replaces this with the caller's own list reference, so the caller and the
     * adapter share one list. removeDynamic and toggleFocus change its items directly, and any
     * outside change needs a matching notify call.
     */
    private List<MetalkDynamicModel> dynamicList = new ArrayList<>();
    /**
     * Receives the actions picked in a row's more-menu. It stays null until
     * setRecyclerClickListener is called, and every menu branch checks for null, so actions are
     * dropped silently until then.
     */
    private onRecyclerClickListener recyclerClickListener;

    /**
     * View-type codes compared with the parsed type string in getItemViewType and
     * onCreateViewHolder. A code with no case in onCreateViewHolder's switch falls through to
     * TextViewHolder, and the shared-post codes 113 to 117 sit above all of these.
     */
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_EXP = 4;
    private static final int TYPE_CHANGE_ICON = 5;
    private static final int TYPE_NAME_CHANGE = 6;
    private static final int TYPE_INFO_CHANGE = 7;
    private static final int TYPE_SIGN_CHANGE = 8;
    /**
     * onCreateViewHolder has no case for this code, so link posts get a TextViewHolder, whose bind
     * shows urlView when it sees this type.
     */
    private static final int TYPE_LINK_SHARE = 12;
    /**
     * canShareWithFlag and the forward click also compare against the literal 10, which is this
     * same value.
     */
    private static final int TYPE_EXPLORE = 10;
    private static final int TYPE_QUESTION = 13;
    private static final int TYPE_EXP_CONVERSATION = 14;
    private static final int TYPE_SHANGJIN = 11;
    private static final int TYPE_GAME = 15;


    /**
     * Keeps the given list itself rather than a copy, so the list must not be null before
     * getItemCount runs.
     */
    public DynamicRecylerviewAdapter(Context context,List<MetalkDynamicModel> list){
        this.dynamicList = list;
        this.context = context;
    }

    /**
     * Shorthand for canShareWithFlag with the flag false. bind uses it to decide whether
     * forwardText is shown, the forward click re-checks it, and the more-menu uses it to decide
     * whether to offer collect.
     */
    public static boolean canShare(MetalkDynamicModel model) {
        return canShareWithFlag(model, false);
    }

    /**
     * Returns true only when dataType is null, empty or "1" and type parses to one of the listed
     * codes. For example, dataType "3" gives false for any type, and dataType "1" with type "5"
     * gives false because 5 is not listed. A type that is not numeric makes parseInt throw; the
     * exception is caught and logged, and the result stays false.
     */
    public static boolean canShareWithFlag(MetalkDynamicModel model, boolean newVersion) {
        boolean flag = false;
        try{
            // Serializes the whole model with Gson on every call, and bind reaches this at least
            // once per bound row.
            LogUtil.e("=====iscanshare----->" + new Gson().toJson(model));
            if (TextUtils.isEmpty(model.getDataType()) || TextUtils.equals(model.getDataType(), "1")) {
                int shareType = Integer.parseInt(model.getType());
                if (shareType == 1 || shareType == 2 || shareType == TYPE_VIDEO || shareType == TYPE_EXP
                        || shareType == 9 || shareType == 10 || shareType == TYPE_LINK_SHARE
                        || shareType == TYPE_QUESTION || shareType == TYPE_EXP_CONVERSATION) {
                    flag = true;
                }
            }
        }catch (Exception e){
            LogUtil.e("=====iscanshare----->" + e.toString());
        }
        return flag;
    }

    /**
     * Chooses the request from the model's current isLike: "1" sends delLike, anything else sends
     * addLike. Only a response with code 200 changes the model and the two views. onError and
     * onCompleted are empty, so a failed request leaves both unchanged with no message.
     */
    public void toggleLike(final MetalkDynamicModel dynamic, final TextView likeView, final TextView countView){
        if(TextUtils.equals(dynamic.getIsLike(), "1")){
            //取消点赞
            APIService.delLike(new Observer() {
                // A plain method on the anonymous Observer, reached only through onNext, which
                // casts whatever the observable emits to BaseModel.
                public void handleResponse(BaseModel response) {
                    if (response.code == 200) {
                        dynamic.setIsLike("0");
                        // likeNum is a numeric string parsed on each change: "12" becomes "11"
                        // here. A non-numeric count would make parseInt throw inside the callback.
                        dynamic.setLikeNum("" + (Integer.parseInt(dynamic.getLikeNum()) - 1));
                        countView.setText(dynamic.getLikeNum());
                        likeView.setSelected(false);
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object response) {
                    // The cast assumes APIService emits BaseModel instances for this call.
                    handleResponse((BaseModel) response);
                }
            }, dynamic.getDynamicId());
        }else {
            //点赞
            APIService.addLike(new Observer() {
                public void handleResponse(BaseModel response) {
                    if (response.code == 200) {
                        dynamic.setIsLike("1");
                        // Increments the same way: "12" becomes "13". The new string is written
                        // back to the model, so the next bind shows it too.
                        dynamic.setLikeNum("" + (Integer.parseInt(dynamic.getLikeNum()) + 1));
                        countView.setText(dynamic.getLikeNum());
                        likeView.setSelected(true);
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object response) {
                    // Same cast as in the unlike observer.
                    handleResponse((BaseModel) response);
                }
            }, dynamic.getDynamicId());
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns the menu actions off again.
     */
    public void setRecyclerClickListener(onRecyclerClickListener clickListener) {
        this.recyclerClickListener = clickListener;
    }

    /**
     * Removes the first post with the given id and animates the removal. An unknown id gives -1
     * from indexOfDynamic and leaves the list untouched.
     */
    public void removeDynamic(String dynamicId) {
        int position = indexOfDynamic(dynamicId);
        if (position != -1) {
            dynamicList.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one move up, and their listeners captured the old position at
            // bind time, so they are rebound. Example: with 5 items, removing index 1 leaves 4 and
            // refreshes range (1, 3). Removing the last item makes position equal the new size,
            // and the refresh is skipped.
            if (position != dynamicList.size()) {
                notifyItemRangeChanged(position, dynamicList.size() - position);
            }
        }
    }

    /**
     * Callbacks for the more-menu actions. Each position is the adapter position captured when the
     * row was last bound, which removeDynamic keeps current by rebinding the rows after a removal.
     */
    public interface onRecyclerClickListener{
        void onBlockItem(String dynamicId, int position);
        void onHideDynamic(String dynamicId, int position);
        void onHideUser(String userId, int position);
        void onReportDynamic(String dynamicId, int position,String userId);
        void onDeleteDynamic(String dynamicId, int position,String type);
        void onCollect(MetalkDynamicModel model);
    }

    /**
     * flag true follows the user at once. flag false first asks for confirmation and unfollows
     * only when the confirm button is pressed. The current user's id is read from
     * SharedPrefsHelper under "userId", with an empty default.
     */
    public void toggleFocus(final String userId, boolean flag, final TextView followText, final MetalkDynamicModel dynamic){
        if(flag){
            APIService.dynamicFocusUser(new Observer() {
                public void handleResponse(BaseModel response) {
                    // A null response and a non-200 code both leave the models unchanged and only
                    // show a toast.
                    if (response != null && response.code == 200) {
                        followText.setText(context.getString(R.string.unfollow));
                        dynamic.setIsFocus("1");
                        // The same author can appear in many rows, so every post whose user id
                        // matches gets the new focus state. notifyDataSetChanged then rebinds all
                        // rows, and bind rebuilds each follow label from isFocus. Every item must
                        // have a non-null user for this loop.
                        for (MetalkDynamicModel dd : dynamicList) {
                            if (TextUtils.equals(dd.getUser().getUserId(), userId)) {
                                dd.setIsFocus("1");
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        if (response != null) {
                            // ErrorCodeUtil turns the server code and message into the text shown
                            // in the toast.
                            Toast.makeText(context, ErrorCodeUtil.getErrorMsg(response.code, response.msg, context), Toast.LENGTH_SHORT).show();
                        } else {
                            // A null response, with no code to report, falls back to the generic
                            // connection-failure string.
                            Toast.makeText(context, R.string.conect_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object response) {
                    handleResponse((BaseModel) response);
                }
            },  SharedPrefsHelper.getValue("userId", ""), userId);
        }else{
            // The confirmation dialog is built afresh on each unfollow click, with confirm and
            // cancel labels.
            MyAlertDialog myAlertDialog2 = new MyAlertDialog(
                    context, R.style.my_dialog);
            myAlertDialog2.showMessage(
                    context.getResources().getString(R.string.sync_tip_title),
                    context.getResources().getString(R.string.sure_cancel_guan_zhu), false,
                    true);
            myAlertDialog2.setButtonTexts(
                    context.getResources().getString(R.string.confirm),
                    context.getResources().getString(
                            R.string.cancel));
            myAlertDialog2
                    .setDialogListener(new MyAlertDialog.MyDialogInterface() {

                        @Override
                        public void onClick(int i) {
                            // Only button index 1 sends the unfollow request. Any other index does
                            // nothing here.
                            if (i == 1) {
                                APIService.dynamicFocusUserDel(new Observer() {
                                    public void handleResponse(BaseModel response) {
                                        if (response != null && response.code == 200) {
                                            // The "＋" prefix matches the text bind builds for
                                            // isFocus "0", so a later rebind shows the same label.
                                            followText.setText("＋" + context.getString(R.string.follow));
                                            dynamic.setIsFocus("0");
                                            for (MetalkDynamicModel dd : dynamicList) {
                                                // Mirrors the follow branch: every row by this
                                                // author is set to "0" before the full refresh.
                                                if (TextUtils.equals(dd.getUser().getUserId(), userId)) {
                                                    dd.setIsFocus("0");
                                                }
                                            }
                                            notifyDataSetChanged();
                                        } else {
                                            if (response != null) {
                                                Toast.makeText(context, ErrorCodeUtil.getErrorMsg(response.code, response.msg, context), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(context, R.string.conect_fail, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object response) {
                                        handleResponse((BaseModel) response);
                                    }
                                }, SharedPrefsHelper.getValue("userId", ""), userId);
                            }
                        }
                    });
        }
    }

    /**
     * Linear scan that returns the index of the first post whose id matches, or -1 if none does.
     * TextUtils.equals treats two nulls as equal, so a null id matches the first post that also
     * has a null id.
     */
    public int indexOfDynamic(String dynamicId) {
        int position = -1;
        for (int i = 0; i < dynamicList.size(); i++) {
            if (TextUtils.equals(dynamicList.get(i).getDynamicId(),dynamicId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Sends the type, the id and the serializable model in one Bundle. Request code 100 lets the
     * host Activity's onActivityResult recognise the return from the detail screen.
     */
    public void openDynamicDetail(MetalkDynamicModel model){
        Intent intent = new Intent(context, MetalkDynamicDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("type", model.getType());
        mBundle.putString("dynamicId", model.getDynamicId());
        mBundle.putSerializable("model", model);
        intent.putExtras(mBundle);
        ((Activity)context).startActivityForResult(intent, 100);
    }


    @Override
    public int getItemCount() {
        // Reads the shared list's size directly, so the count follows any change the caller makes
        // to that list.
        return dynamicList.size();
    }

    /**
     * Example: a type "9" post whose shared content has type "4" yields 114, which makes a
     * ShareExpViewHolder. A type "9" post with no shared content yields 116. A shared type outside
     * 3, 4 and 13 yields 115.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        String typeStr = dynamicList.get(position).getType();
        if ("9".equals(typeStr)) {
            // shared items use view types above 100, chosen by the type of the shared content
            if (dynamicList.get(position).getBody().getShareContent() == null) {
                type = 116;
            }else{
                // A switch on a null string throws, so shared content with a null type fails here.
                switch (dynamicList.get(position).getBody().getShareContent().getType()) {
                    case "3":
                        type = 113;
                        break;
                    case "4":
                        type = 114;
                        break;
                    case "13":
                        type = 117;
                        break;
                    default:
                        type = 115;
                        break;
                }
            }
        } else {
            // A null or non-numeric type makes parseInt throw NumberFormatException, so every
            // non-shared post needs a numeric type string.
            type = Integer.parseInt(typeStr);
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder extends DynamicBaseViewHolder, so the cast
        // holds. A full bind is always requested, with updateTextOnly false.
        DynamicBaseViewHolder baseViewHolder = (DynamicBaseViewHolder) holder;
        baseViewHolder.bind(dynamicList.get(position), position, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView's default for this overload calls the two-argument onBindViewHolder, so a
        // change with a payload still rebinds the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Several codes share a holder: name and sign changes use NameSignViewHolder, explore and
        // conversation use ExploreViewHolder, and 115 and 116 both use ShareTextViewHolder.
        DynamicBaseViewHolder dynamicViewHolder;
        // Logged once for each holder inflated, not for each bind.
        LogUtil.e("========onCreateViewHolder");
        switch(viewType){
            case TYPE_VIDEO:
                View view1 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_video, parent, false);
                dynamicViewHolder = new VideoViewHolder(view1);
                break;
            case TYPE_EXP:
                View view2 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_exp, parent, false);
                dynamicViewHolder = new ExpViewHolder(view2);
                break;
            case TYPE_CHANGE_ICON:
                View view4 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_changeicon, parent, false);
                dynamicViewHolder = new ChangeIconViewHolder(view4);
                break;
            case TYPE_NAME_CHANGE:
            // Both change types inflate one layout. NameSignViewHolder picks the label from the
            // model's type at bind time.
            case TYPE_SIGN_CHANGE:
                View view5 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_name_sign, parent, false);
                dynamicViewHolder = new NameSignViewHolder(view5);
                break;
            case TYPE_INFO_CHANGE:
                View view6 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_info, parent, false);
                dynamicViewHolder = new InfoChangeViewHolder(view6);
                break;
            case 113:
                View view7 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_share_video, parent, false);
                dynamicViewHolder = new ShareVideoViewHolder(view7);
                break;
            case 114:
                View view8 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_share_exp, parent, false);
                dynamicViewHolder = new ShareExpViewHolder(view8);
                break;
            case 117:
                View view10 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_share_question, parent, false);
                dynamicViewHolder = new ShareQuestionViewHolder(view10);
                break;
            case 115:
                View view9 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_share_text, parent, false);
                dynamicViewHolder = new ShareTextViewHolder(view9);
                break;
            // 116 is the code for a shared post with no shared content. It uses the same layout
            // and holder as 115, whose bind shows the deleted label in that case.
            case 116:
                View view15 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_share_text, parent, false);
                dynamicViewHolder = new ShareTextViewHolder(view15);
                break;
            case TYPE_EXPLORE:
            // The conversation type reuses the explore layout, and DynamicItemBinder fills both.
            case TYPE_EXP_CONVERSATION:
                View view11 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_explor, parent, false);
                dynamicViewHolder = new ExploreViewHolder(view11);
                break;
            case TYPE_SHANGJIN:
                View view12 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_shangjin, parent, false);
                dynamicViewHolder = new ShangJinViewHolder(view12);
                break;
            case TYPE_QUESTION:
                View view13 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_question, parent, false);
                dynamicViewHolder = new QuestionViewHolder(view13);
                break;
            case TYPE_GAME:
                View view14 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_hunter, parent, false);
                dynamicViewHolder = new HunterViewHolder(view14);
                break;
            // Reached by every code with no case above, including TYPE_LINK_SHARE. TextViewHolder
            // sorts these out by type at bind time.
            default:
                View view3 = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_text, parent, false);
                dynamicViewHolder = new TextViewHolder(view3);
                break;
        }
        return dynamicViewHolder;
    }

    /**
     * Shows an author's profile-info update: the icon, the nickname followed by the new_info
     * string, and one education or work entry parsed from the JSON in the body content.
     */
    final class InfoChangeViewHolder extends DynamicBaseViewHolder {

        ImageView iconImage;
        TextView nameText, workText, dateText;
        LinearLayout infoLayout;

        public InfoChangeViewHolder(View view) {
            super(view);
            iconImage = (ImageView) view.findViewById(R.id.tv_change_info_icon);
            nameText = (TextView) view.findViewById(R.id.tv_change_info_name);
            workText = (TextView) view.findViewById(R.id.tv_change_info_work);
            dateText = (TextView) view.findViewById(R.id.tv_change_info_date);
            infoLayout = (LinearLayout) view.findViewById(R.id.ll_info_layout);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            // Concatenates the nickname and the resource text with no separator between them.
            nameText.setText(dynamic.getUser().getNickName() + context.getResources().getString(R.string.new_info));
            SimpleImageLoader.loadImage(dynamic.getUser().getIcon(), iconImage, R.drawable.dy_defaut_user_icon);
            String content = dynamic.getBody().getContent();
            // Tapping the block opens MetalkUserMoreInfoActivity for the post's author, with
            // friendId and an int extra type of 2.
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MetalkUserMoreInfoActivity.class);
                    intent.putExtra("friendId", dynamic.getUser().getUserId());
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            });
            // The content is tried as EducationModel first and as WorkModel when it has no
            // educateName, which every education record carries. A parse failure clears both
            // texts.
            try {
                EducationModel education = new Gson().fromJson(content, EducationModel.class);
                if (education != null && education.educateName != null) {
                    workText.setText(education.getRealyDynamicShow());
                    dateText.setText(education.startTime + "-" + education.endTime);
                } else {
                    // This branch is reached when the education parse gives null or has no
                    // educateName, and it parses the same string again as WorkModel.
                    WorkModel work = new Gson().fromJson(content, WorkModel.class);
                    if (work != null) {
                        workText.setText(work.getRealyDynamicShow());
                        dateText.setText(work.startTime + "-" + work.endTime);
                    } else {
                        // Only the work text is cleared here. dateText keeps whatever an earlier
                        // bind of this recycled holder set.
                        workText.setText("");
                    }
                }
            } catch (Exception e) {
                workText.setText("");
                dateText.setText("");
            }
        }
    }
    /**
     * Serves both TYPE_NAME_CHANGE and TYPE_SIGN_CHANGE: it shows the author's nickname, the new
     * value from the body content, and a label chosen by type.
     */
    final class NameSignViewHolder extends DynamicBaseViewHolder {

        TextView nameText, typeText,signText;

        public NameSignViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_change_name);
            typeText = (TextView) view.findViewById(R.id.tv_change_type);
            signText = (TextView) view.findViewById(R.id.tv_dynamic_change_name_sign);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            nameText.setText(dynamic.getUser().getNickName());
            signText.setText(dynamic.getBody().getContent());
            // The type is parsed again. Example: type "6" gives alias_edited, and type "8", or any
            // other value, gives signature_edited.
            typeText.setText(Integer.parseInt(dynamic.getType()) == TYPE_NAME_CHANGE ? context.getResources().getString(R.string.alias_edited) : context.getResources().getString(R.string.signature_edited));
        }
    }
    /**
     * Shows a post carrying a subject, content, an end time and a list of money entries, of which
     * only the largest amount is shown.
     */
    final class ShangJinViewHolder extends DynamicBaseViewHolder {

        TextView titleText, countText,dateText;
        CheckOverSizeTextView contentText;

        public ShangJinViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_shangjin_title);
            countText = (TextView) view.findViewById(R.id.tv_shangjin_count);
            dateText = (TextView) view.findViewById(R.id.tv_shangjin_date);
            contentText = (CheckOverSizeTextView) view.findViewById(R.id.tv_shangjin_content);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            titleText.setText(dynamic.getBody().getSubject());
            contentText.setText(dynamic.getBody().getContent());
            // The end time goes through DateUtil.getFormatTimeEventDetailTime and follows the end
            // string and a full-width colon.
            dateText.setText(context.getString(R.string.end) + "："
                    + DateUtil.getFormatTimeEventDetailTime(dynamic.getBody().getEndTime()));
            String moneyType = dynamic.getBody().getMoneyType();
            // Starts at 0 and keeps the largest amount seen. Example: amounts 5, 20 and 10 give
            // 20. An empty list, or one with no positive amount, leaves 0.
            double count = 0;
            for (int i = 0; i < dynamic.getBody().getMoney().size(); i++) {
                if (dynamic.getBody().getMoney().get(i).getMoney() > count) {
                    count = dynamic.getBody().getMoney().get(i).getMoney();
                }
            }
            // Concatenating a double with "" keeps the decimal, so 20 becomes "20.0" before
            // buildPriceSpan formats it with moneyType.
            countText.setText(DynamicItemBinder.buildPriceSpan(moneyType, "" + count));
        }
    }

    /**
     * Shows a post's subject with emoticons and an optional location line.
     */
    final class QuestionViewHolder extends DynamicBaseViewHolder {

        TextView titleText, locationText;

        public QuestionViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_question_title);
            locationText = (TextView) view.findViewById(R.id.tv_send_location);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            EmoticonTextHelper.setEmoticonText(context, titleText, dynamic.getBody().getSubject());
            // Visibility is set on both branches because holders are recycled: a row with no
            // location must hide a line an earlier post may have shown.
            if (TextUtils.isEmpty(dynamic.getBody().getPosition())) {
                locationText.setVisibility(View.GONE);
            } else {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(dynamic.getBody().getPosition());
            }
        }
    }

    /**
     * Shows the optional body text and, when the body carries a shareHunter, two views filled from
     * it.
     */
    final class HunterViewHolder extends DynamicBaseViewHolder {

        TextView contentText;
        private final NewHomeView newHomeView;
        private final NewHomePersonView personView;

        public HunterViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            newHomeView = (NewHomeView) view.findViewById(R.id.newhome_view);
            personView = (NewHomePersonView) view.findViewById(R.id.newhome_personview);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            // Empty or null content hides the text view instead of leaving a blank line.
            if (TextUtils.isEmpty(dynamic.getBody().getContent())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(dynamic.getBody().getContent());
            }
            // Both views share the same data, so they are shown, filled and hidden together.
            if (dynamic.getBody().getShareHunter() != null) { //猎人
                newHomeView.setVisibility(View.VISIBLE);
                personView.setVisibility(View.VISIBLE);
                newHomeView.setData(dynamic.getBody().getShareHunter());
                personView.setPersonInfo(dynamic.getBody().getShareHunter());
            } else {
                newHomeView.setVisibility(View.GONE);
                personView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Used for TYPE_EXPLORE and TYPE_EXP_CONVERSATION. The header comes from the base class and
     * the body from DynamicItemBinder.
     */
    final class ExploreViewHolder extends DynamicBaseViewHolder {

        ImageView icon;
        TextView titleText, contentText,nameText;
        LinearLayout layout;

        public ExploreViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_explore_icon);
            titleText = (TextView) view.findViewById(R.id.tv_explore_title);
            contentText = (TextView) view.findViewById(R.id.tv_explore_content);
            nameText = (TextView) view.findViewById(R.id.tv_change_name);
            layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            // DynamicItemBinder.bindShareView fills the name, icon, title, content and layout from
            // the model and context.
            DynamicItemBinder.bindShareView(context, dynamic, nameText, icon, titleText, contentText,layout);
        }
    }
    /**
     * Shows the wrapper post's own text above the shared question's author and subject.
     */
    final class ShareQuestionViewHolder extends DynamicBaseViewHolder {

        RelativeLayout  shareView;
        TextView shareContent, questionTitle;
        DynamicUserView userView;

        public ShareQuestionViewHolder(View view) {
            super(view);
            shareView = (RelativeLayout) view.findViewById(R.id.shareView);
            shareContent = (TextView) view.findViewById(R.id.ctv_dynamic_share_content);
            questionTitle = (TextView) view.findViewById(R.id.tv_question_title);
            userView = (DynamicUserView) view.findViewById(R.id.dynamic_user_view);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            EmoticonTextHelper.setEmoticonText(context, shareContent, dynamic.getBody().getContent());

            // The shared post can be null. The author header and title are then left as they were,
            // and a tap on the shared area does nothing.
            final MetalkDynamicModel shareModel = dynamic.getBody().getShareContent();

            if (shareModel != null) {
                userView.setVisibility(View.VISIBLE);
                userView.setUserInfo(shareModel.getUser());
                EmoticonTextHelper.setEmoticonText(context, questionTitle, shareModel.getBody().getSubject());
            }
            // Opens the shared post itself, not the wrapper, in the detail screen.
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareModel != null) {
                        openDynamicDetail(shareModel);
                    }
                }
            });
        }
    }

    /**
     * The fallback holder for every code without its own layout. The type decides whether a
     * picture grid, a link preview or neither is shown under the text.
     */
    final class TextViewHolder extends DynamicBaseViewHolder {

        DynamicPicView picView;
        DynamicUrlView urlView;
        CheckOverSizeTextView contentView;
        TextView moreText;
        TextView locationText;

        public TextViewHolder(View view) {
            super(view);
            picView = (DynamicPicView) view.findViewById(R.id.dynamic_picview);
            urlView = (DynamicUrlView) view.findViewById(R.id.dynamic_url_view);
            contentView = (CheckOverSizeTextView) view.findViewById(R.id.ctv_dynamic_content);
            moreText = (TextView) view.findViewById(R.id.tv_text_all);
            locationText = (TextView) view.findViewById(R.id.tv_send_location);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            LogUtil.e("===========getPosition====" + dynamic.getBody().getPosition());
            // Set on both branches because this recycled holder may have shown a location for an
            // earlier post.
            if (TextUtils.isEmpty(dynamic.getBody().getPosition())) {
                locationText.setVisibility(View.GONE);
            } else {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(dynamic.getBody().getPosition());
            }
            LogUtil.e("========updateView");
            // Example: type "12" equals TYPE_LINK_SHARE, so urlView is shown and filled from this
            // post. Any type that is not 1, 2 or 12 hides both picture and link views.
            if(1 == Integer.parseInt(dynamic.getType())){//文字
                picView.setVisibility(View.GONE);
                urlView.setVisibility(View.GONE);
            }else if(2 == Integer.parseInt(dynamic.getType())){//图片
                String images = dynamic.getBody().getImages();
                if(!TextUtils.isEmpty(images)){
                    picView.setVisibility(View.VISIBLE);
                    // The images field is a comma-separated list, so "a,b,c" gives a count of 3
                    // and three entries. An empty field hides the grid.
                    picView.setImages(images.split(",").length, images.split(","));
                }else{
                    picView.setVisibility(View.GONE);
                }
                urlView.setVisibility(View.GONE);
            }else if(TYPE_LINK_SHARE == Integer.parseInt(dynamic.getType())){//链接
                picView.setVisibility(View.GONE);
                urlView.setVisibility(View.VISIBLE);
                urlView.setUrlData(dynamic);
            }else{
                picView.setVisibility(View.GONE);
                urlView.setVisibility(View.GONE);
            }
            // EmoticonTextHelper renders the content with its emoticons into the text view that
            // watches for overflow.
            EmoticonTextHelper.setEmoticonText(context, contentView, dynamic.getBody().getContent());

            // CheckOverSizeTextView reports whether the text goes past its line limit. The "all
            // text" label is shown only while it does.
            contentView.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
                @Override
                public void onOverSizeChanged(boolean isOverSize) {
                    if (isOverSize) {
                        moreText.setVisibility(View.VISIBLE);
                    } else {
                        moreText.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    /**
     * Used for codes 115 and 116: the wrapper's text sits on top and the shared post below it,
     * with media chosen by the shared post's own type.
     */
    final class ShareTextViewHolder extends DynamicBaseViewHolder {

        RelativeLayout shareView;
        TextView shareContent, shareTextContent;
        DynamicUserView userView;
        TextView deleteLabel;
        DynamicPicView picView;
        DynamicUrlView urlView;

        public ShareTextViewHolder(View view) {
            super(view);
            shareView = (RelativeLayout) view.findViewById(R.id.shareView);
            shareContent = (TextView) view.findViewById(R.id.ctv_dynamic_share_content);
            userView = (DynamicUserView) view.findViewById(R.id.dynamic_user_view);
            shareTextContent = (TextView) view.findViewById(R.id.share_dynamic_content);
            deleteLabel = (TextView) view.findViewById(R.id.share_dynamic_delete);
            picView = (DynamicPicView) view.findViewById(R.id.share_dynamic_picview);
            urlView = (DynamicUrlView) view.findViewById(R.id.share_dynamic_url_view);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            EmoticonTextHelper.setEmoticonText(context, shareContent, dynamic.getBody().getContent());

            final MetalkDynamicModel shareModel = dynamic.getBody().getShareContent();

            if (shareModel != null) {
                userView.setVisibility(View.VISIBLE);
                userView.setUserInfo(shareModel.getUser());
                // The shared type is parsed with parseInt, so it must be numeric. Types other than
                // 1, 2 and 12 leave the picture and link views as they were.
                if(1 == Integer.parseInt(shareModel.getType())){//文字
                    picView.setVisibility(View.GONE);
                    urlView.setVisibility(View.GONE);
                }else if(2 == Integer.parseInt(shareModel.getType())){//图片
                    String images = shareModel.getBody().getImages();
                    if(!TextUtils.isEmpty(images)){
                        picView.setVisibility(View.VISIBLE);
                        // The last argument is false when the shared post's isDel is "1" and true
                        // for any other value.
                        picView.setImagesDeletable(images.split(",").length, images.split(","), TextUtils.equals("1", shareModel.getIsDel()) ? false : true);
                    }else{
                        picView.setVisibility(View.GONE);
                    }
                    urlView.setVisibility(View.GONE);
                }else if(TYPE_LINK_SHARE == Integer.parseInt(shareModel.getType())){//链接
                    picView.setVisibility(View.GONE);
                    urlView.setVisibility(View.VISIBLE);
                    urlView.setUrlData(shareModel);
                }
                EmoticonTextHelper.setEmoticonText(context, shareTextContent, shareModel.getBody().getContent());
                // A present shared post always hides the deleted label that the null branch shows.
                deleteLabel.setVisibility(View.GONE);
            }else{
                // No shared content means the original post is gone, so every view of the shared
                // post is hidden and only the deleted label shows.
                LogUtil.e("======sssnull====");
                userView.setVisibility(View.GONE);
                picView.setVisibility(View.GONE);
                urlView.setVisibility(View.GONE);
                shareTextContent.setVisibility(View.GONE);
                deleteLabel.setVisibility(View.VISIBLE);
            }

            // The click listener is set in both branches, but it acts only when a shared post
            // exists.
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareModel != null) {
                        openDynamicDetail(shareModel);
                    }
                }
            });
        }
    }

    /**
     * Shows the wrapper's text, the shared video post's author, a video view and the shared post's
     * own text.
     */
    final class ShareVideoViewHolder extends DynamicBaseViewHolder {

        RelativeLayout shareView;
        TextView shareContent,contentView;
        private final DynamicUserView userView;
        DynamicVideoView videoView;

        public ShareVideoViewHolder(View view) {
            super(view);
            shareView = (RelativeLayout) view.findViewById(R.id.shareView);
            shareContent = (TextView) view.findViewById(R.id.ctv_dynamic_share_content);
            contentView = (TextView) view.findViewById(R.id.tv_dynamic_content);
            userView = (DynamicUserView) view.findViewById(R.id.dynamic_user_view);
            videoView = (DynamicVideoView) view.findViewById(R.id.dynamic_video_view);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            EmoticonTextHelper.setEmoticonText(context, shareContent, dynamic.getBody().getContent());
            userView.setUserInfo(dynamic.getBody().getShareContent().getUser());

            final MetalkDynamicModel shareModel = dynamic.getBody().getShareContent();
            if (shareModel != null) {
                videoView.setVisibility(View.VISIBLE);
                // DynamicVideoView.bind gets false here and true in VideoViewHolder and
                // ChangeIconViewHolder, where the post itself holds the video.
                videoView.bind(shareModel, false);
                EmoticonTextHelper.setEmoticonText(context, contentView, shareModel.getBody().getContent());
            }


            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareModel != null) {
                        openDynamicDetail(shareModel);
                    }
                }
            });
        }
    }

    /**
     * Shows a shared post with a subject, content, and a cover or image, under the wrapper's own
     * text.
     */
    final class ShareExpViewHolder extends DynamicBaseViewHolder {

        RelativeLayout  shareView;
        TextView shareContent, expTitle;
        DynamicUserView userView;
        TextView  expContent;
        ImageView  expImage;

        public ShareExpViewHolder(View view) {
            super(view);
            shareView = (RelativeLayout) view.findViewById(R.id.shareView);
            shareContent = (TextView) view.findViewById(R.id.ctv_dynamic_share_content);
            userView = (DynamicUserView) view.findViewById(R.id.dynamic_user_view);
            expTitle = (TextView) view.findViewById(R.id.tv_exp_title);
            expContent = (TextView) view.findViewById(R.id.ctv_exp_content);
            expImage = (ImageView) view.findViewById(R.id.iv_exp_image);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            EmoticonTextHelper.setEmoticonText(context, shareContent, dynamic.getBody().getContent());

            final MetalkDynamicModel shareModel = dynamic.getBody().getShareContent();

            // The body is filled only when the shared post exists and has a non-empty id.
            // Otherwise the recycled views keep their earlier content.
            if (shareModel != null && !TextUtils.isEmpty(shareModel.getDynamicId())) {
                userView.setVisibility(View.VISIBLE);
                userView.setUserInfo(shareModel.getUser());
                EmoticonTextHelper.setEmoticonText(context, expTitle, shareModel.getBody().getSubject());

                // The content may carry image tags. ImgTagParser strips them so only text is
                // rendered here.
                EmoticonTextHelper.setEmoticonText(context, expContent, ImgTagParser.removeImgTags(shareModel.getBody().getContent()));

                //加载图片
                SimpleImageLoader.loadImage(TextUtils.isEmpty(shareModel.getBody().getCover()) ? shareModel.getBody().getImages() : shareModel.getBody().getCover(), expImage, R.drawable.dynamic_default_pic);
            }

            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareModel != null) {
                        openDynamicDetail(shareModel);
                    }
                }
            });
        }
    }
    /**
     * Shows the post's text, its video and an optional location line.
     */
    final class VideoViewHolder extends DynamicBaseViewHolder {

        TextView contentText, locationText;
        DynamicVideoView videoView;

        public VideoViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.tv_dynamic_content);
            locationText = (TextView) view.findViewById(R.id.tv_send_location);
            videoView = (DynamicVideoView) view.findViewById(R.id.dynamic_video_view);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            LogUtil.e("====updateView=====");
            EmoticonTextHelper.setEmoticonText(context, contentText, dynamic.getBody().getContent());
            // true is passed here, while ShareVideoViewHolder passes false for a shared video.
            videoView.bind(dynamic, true);
            if (TextUtils.isEmpty(dynamic.getBody().getPosition())) {
                locationText.setVisibility(View.GONE);
            } else {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(dynamic.getBody().getPosition());
            }
        }
    }
    /**
     * Shows a post with a subject, content with image tags removed, a cover image, and an "all
     * text" label that appears when the content overflows.
     */
    final class ExpViewHolder extends DynamicBaseViewHolder {

        TextView titleText, moreText;
        CheckOverSizeTextView contentView;
        ImageView imageView;

        public ExpViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_exp_title);
            moreText = (TextView) view.findViewById(R.id.tv_text_all);
            contentView = (CheckOverSizeTextView) view.findViewById(R.id.ctv_exp_content);
            imageView = (ImageView) view.findViewById(R.id.iv_exp_image);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            EmoticonTextHelper.setEmoticonText(context, titleText, dynamic.getBody().getSubject());
            EmoticonTextHelper.setEmoticonText(context, contentView, ImgTagParser.removeImgTags(dynamic.getBody().getContent()));
            // Loads the cover into imageView, with dynamic_default_pic passed as the placeholder.
            SimpleImageLoader.loadImage(dynamic.getBody().getCover(), imageView, R.drawable.dynamic_default_pic);

            // Same overflow rule as TextViewHolder: the label is shown only while
            // CheckOverSizeTextView reports overflow.
            contentView.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
                @Override
                public void onOverSizeChanged(boolean isOverSize) {
                    if (isOverSize) {
                        moreText.setVisibility(View.VISIBLE);
                    } else {
                        moreText.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Shows the author's nickname and binds this post to a DynamicVideoView.
     */
    final class ChangeIconViewHolder extends DynamicBaseViewHolder {
        TextView nameText, typeText;
        private final DynamicVideoView videoView;

        public ChangeIconViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_change_name);
            typeText = (TextView) view.findViewById(R.id.tv_change_type);
            videoView = (DynamicVideoView) view.findViewById(R.id.dynamic_video_view);
        }
        @Override
        public void bind(final MetalkDynamicModel dynamic, int position, boolean updateTextOnly) {
            super.bind(dynamic, position, updateTextOnly);
            nameText.setText(dynamic.getUser().getNickName());
            videoView.bind(dynamic, true);
        }
    }

    /**
     * Looks up the shared header, counters and more-menu views once per holder. bind sets the
     * visibility and listeners of each of them on every call, because a recycled holder carries
     * state from the previous post.
     */
    abstract class DynamicBaseViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout statusLayout;
        protected DynamicListCommentView commentView;
        protected LinearLayout dynamicLayout, secondFriendLayout;
        protected LinearLayout secondThreeLayout;
        protected DynamicSecondFriendView secondFriendView;
        protected RelativeLayout moreLayout;
        protected View dividerLine;
        protected ImageView moreIcon, userIcon;
        protected TextView userName,userType, userJob, commentText, upvoteText, forwardText, timeText;
        private final TextView followText;

        public DynamicBaseViewHolder(View itemView) {
            super(itemView);
            statusLayout = (LinearLayout) itemView.findViewById(R.id.ll_three_status);
            commentView = (DynamicListCommentView) itemView.findViewById(R.id.comment_view);
            dynamicLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_layout);
            secondFriendLayout = (LinearLayout) itemView.findViewById(R.id.ll_second_friend);
            secondThreeLayout = (LinearLayout) itemView.findViewById(R.id.ll_second_three);
            secondFriendView = (DynamicSecondFriendView) itemView.findViewById(R.id.secondView);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.dymamic_more);
            dividerLine = itemView.findViewById(R.id.viewline);
            moreIcon = (ImageView) itemView.findViewById(R.id.image_more);
            userIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            userName = (TextView) itemView.findViewById(R.id.iv_user_name);
            userJob = (TextView) itemView.findViewById(R.id.iv_user_job);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            upvoteText = (TextView) itemView.findViewById(R.id.tv_upvote);
            forwardText = (TextView) itemView.findViewById(R.id.tv_forword);
            timeText = (TextView) itemView.findViewById(R.id.tv_dynamic_time);
            userType = (TextView) itemView.findViewById(R.id.iv_user_type);
            followText = (TextView) itemView.findViewById(R.id.tv_guanzhu);
        }
        /**
         * Runs before each subclass body. It sets the header by dataType, the follow label, the
         * background, the forward visibility, the author or second-degree header, the counters,
         * and the like, forward, comment and more-menu listeners. The listeners capture this
         * dynamic and position until the next bind.
         */
        public void bind(final MetalkDynamicModel dynamic, final int position, boolean updateTextOnly){
            LogUtil.e("=======model====>"+new Gson().toJson(dynamic));
            // dataType "1", "2", null and unknown values hide the type label and follow button and
            // show the more icon. "3" to "6" show a type label and the follow button and hide the
            // more icon; the forward click later tests for that pattern.
            if(dynamic.getDataType()!=null) {
                switch (dynamic.getDataType()) {
                    case "1":
                        userType.setVisibility(View.GONE);
                        followText.setVisibility(View.GONE);
                        moreIcon.setVisibility(View.VISIBLE);
                        break;
                    case "2"://二度好友
                        userType.setVisibility(View.GONE);
                        followText.setVisibility(View.GONE);
                        moreIcon.setVisibility(View.VISIBLE);
                        break;
                    case "3"://附近的人
                        userType.setVisibility(View.VISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        moreIcon.setVisibility(View.GONE);
                        userType.setText(context.getString(R.string.nearby));
                        break;
                    case "4"://同城好友
                        userType.setVisibility(View.VISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        moreIcon.setVisibility(View.GONE);
                        userType.setText(context.getString(R.string.samecity));
                        break;
                    case "5"://同行
                        userType.setVisibility(View.VISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        moreIcon.setVisibility(View.GONE);
                        userType.setText(context.getString(R.string.common_profession));
                        break;
                    case "6"://自己关注
                        userType.setVisibility(View.VISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        moreIcon.setVisibility(View.GONE);
                        userType.setText(context.getString(R.string.follow));
                        break;
                    default:
                        followText.setVisibility(View.GONE);
                        moreIcon.setVisibility(View.VISIBLE);
                        userType.setVisibility(View.GONE);
                        break;
                }
            }else{
                followText.setVisibility(View.GONE);
                moreIcon.setVisibility(View.VISIBLE);
                userType.setVisibility(View.GONE);
            }
            // Example: isFocus "0" gives "＋" plus the follow string. Any other value, including
            // null, gives the unfollow string with no prefix.
            followText.setText((TextUtils.equals(dynamic.getIsFocus(), "0") ? "＋" : "") + context.getResources().getString(TextUtils.equals(dynamic.getIsFocus(), "0") ? R.string.follow : R.string.unfollow));
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关注
                    v.setEnabled(false);
                    // Passes true, meaning follow, when isFocus is "0". toggleFocus returns before
                    // the request finishes, so the button is disabled only for the moment of that
                    // call.
                    toggleFocus(dynamic.getUser().getUserId(),TextUtils.equals(dynamic.getIsFocus(), "0"), followText, dynamic);
                    v.setEnabled(true);
                }
            });

            statusLayout.setVisibility(View.VISIBLE);
            commentView.setVisibility(View.VISIBLE);
            // Posts marked local get the skin_metalk_bg_two background, and others get
            // skin_metalk_bg_three.
            if(dynamic.getIsLocal()){
                dynamicLayout.setBackgroundResource(R.color.skin_metalk_bg_two);
            }else{
                dynamicLayout.setBackgroundResource(R.color.skin_metalk_bg_three);
            }
            // Padding is reset to zero on every bind.
            dynamicLayout.setPadding(0, 0, 0, 0);

            dividerLine.setVisibility(View.VISIBLE);
            // canShare is checked again on the forward click, because this only controls
            // visibility.
            if(canShare(dynamic)){
                forwardText.setVisibility(View.VISIBLE);
            }else{
                forwardText.setVisibility(View.GONE);
            }
            // Second-degree posts show the DynamicSecondFriendView built from userDatas and a
            // fixed name string instead of the author's nickname.
            if (TextUtils.equals("2", dynamic.getDataType())) {
                secondThreeLayout.setVisibility(View.GONE);
                secondFriendLayout.setVisibility(View.VISIBLE);
                LogUtil.e("====model.getUserDatas()====>" + new Gson().toJson(dynamic.getUserDatas()));
                secondFriendView.setSecondFriend(dynamic.getUserDatas());
                userName.setText(R.string.second_friend);
            } else {
                userName.setText(dynamic.getUser().getNickName());
                secondThreeLayout.setVisibility(View.VISIBLE);
                secondFriendLayout.setVisibility(View.GONE);
            }

            // Tapping the author's icon does nothing on the user's own posts. For dataType "2" it
            // opens MetalkTwoContactDetailActivity with the model; otherwise it opens
            // MetalkContactDetailActivity.
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.equals(dynamic.getUser().getUserId(), SharedPrefsHelper.getValue("userId", ""))) {
                        if (!TextUtils.equals(dynamic.getDataType(), "2")) {
                            Intent intent = new Intent(context, MetalkContactDetailActivity.class);
                            intent.putExtra("friendId", dynamic.getUser().getUserId());
                            intent.putExtra("friendNickname", dynamic.getUser().getNickName());
                            intent.putExtra("friendIdIcon", dynamic.getUser().getIcon());
                            // Reads the block state from the local chat database. 1 is passed on
                            // as type "0", 2 as type "2", and any other value as type "1".
                            int isBlack = ChatDatabaseDao.getBlackState(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("userId", ""), dynamic.getUser().getUserId());
                            if(isBlack == 1){
                                intent.putExtra("type", "0");
                            }else if(isBlack == 2){
                                intent.putExtra("type", "2");
                            }else {
                                intent.putExtra("type", "1");
                            }
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, MetalkTwoContactDetailActivity.class);
                            intent.putExtra("friendId", dynamic.getUser().getUserId());
                            intent.putExtra("secondtype", 1);
                            intent.putExtra("dynamicModel", dynamic);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            SimpleImageLoader.loadImage(dynamic.getUser().getIcon(), userIcon, R.drawable.dy_defaut_user_icon);
            // The duty text comes from the user model, which takes the context to build it.
            userJob.setText(dynamic.getUser().getDuty(context));
            // The comment preview is filled from the post and its commentInfos list.
            commentView.setComments(dynamic, dynamic.getCommentInfos());
            commentText.setText(dynamic.getCommentNum());
            forwardText.setText(dynamic.getShareNum());
            upvoteText.setText(dynamic.getLikeNum());
            // The time text is cleared on every bind and not filled anywhere in this adapter.
            timeText.setText("");
            // The selected state drives the like icon, so it is set on both branches to undo a
            // recycled holder's state.
            if(TextUtils.equals("1", dynamic.getIsLike())){
                upvoteText.setSelected(true);
            }else{
                upvoteText.setSelected(false);
            }
            upvoteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(dynamic.getDynamicId())) {
                        // The same TextView serves as both the like toggle and the count, so both
                        // arguments are upvoteText.
                        toggleLike(dynamic,upvoteText,upvoteText);
                    }
                }
            });
            forwardText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwarding acts only when the header is not in the state set for dataType
                    // "3" to "6", that is follow visible and more icon hidden. In that state a tap
                    // does nothing.
                    if(followText.getVisibility()!=View.VISIBLE||moreIcon.getVisibility()!=View.GONE){
                        // The post must pass canShare and have showType exactly "0". A null
                        // showType also shows the not-permitted toast.
                        if (!canShare(dynamic) || !TextUtils.equals("0", dynamic.getShowType())) {
                            Toast.makeText(context, context.getResources().getString(R.string.not_permitted_to_share_this_MeTime), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // A shared post needs its shared content, and explore or conversation
                            // posts need a shareExplore whose state is not "1". Otherwise the
                            // deleted-by-author toast is shown.
                            if (dynamic.getType().equals("9")) {
                                if (dynamic.getBody().getShareContent() == null) {
                                    Toast.makeText(context, context.getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (dynamic.getType().equals(10 + "") || dynamic.getType().equals(TYPE_EXP_CONVERSATION + "")) {
                                if (dynamic.getBody().getShareExplore() == null || "1".equals(dynamic.getBody().getShareExplore().state)) {
                                    Toast.makeText(context, context.getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        Intent intent = new Intent(context, MetalkShareDynamicActivity.class);
                        // For a type "9" post the inner shared post is forwarded, not the wrapper,
                        // so a forward never wraps a wrapper.
                        intent.putExtra("model", dynamic.getType().equals("9") ? dynamic.getBody().getShareContent() : dynamic);
                        context.startActivity(intent);
                    }
                }
            });
            commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(dynamic.getDynamicId())) {
                        Intent intent = new Intent(context, MetalkDynamicDetailActivity.class);
                        Bundle mBundle = new Bundle();
                        // onclicktype is "4" when the post already has comments and "1" otherwise.
                        // commentInfos must not be null here.
                        mBundle.putString("onclicktype", dynamic.getCommentInfos().size() > 0 ? "4" : "1");
                        mBundle.putString("dynamicId", dynamic.getDynamicId());
                        mBundle.putString("type", dynamic.getType());
                        mBundle.putSerializable("model", dynamic);
                        intent.putExtras(mBundle);
                        ((Activity)context).startActivityForResult(intent, 100);
                    }
                }
            });
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts without an id get no menu, which matches the like and comment clicks
                    // that also need an id.
                    if (!TextUtils.isEmpty(dynamic.getDynamicId())) {
                        List<ItemModel> list;
                        if (TextUtils.equals(dynamic.getUser().getUserId(), SharedPrefsHelper.getValue("userId", ""))) {
                            list = new ArrayList<>();
                        } else {
                            list = new ArrayList<>();
                        }
                        // The collect item is offered only for posts that pass canShare, and its
                        // label follows isCollect.
                        if (canShare(dynamic)) {
                            if ("1".equals(dynamic.getIsCollect())) {
                                list.add(new ItemModel(R.string.unsaved, R.drawable.dynamic_more_collect, 0));
                            } else {
                                list.add(new ItemModel(R.string.collect, R.drawable.dynamic_more_collect, 0));
                            }
                        }
                        // The user's own posts offer only delete. Other posts offer hide and
                        // report, plus hide-all-from-user only when dataType is "1".
                        if (TextUtils.equals(dynamic.getUser().getUserId(), SharedPrefsHelper.getValue("userId", ""))) {
                            list.add(new ItemModel(R.string.delete, R.drawable.dynamic_more_delete, 5));
                        } else {
                            list.add(new ItemModel(context.getResources().getString(R.string.hide_status), R.drawable.dynamic_more_pingbi_dynamic, 1));
                            if("1".equals(dynamic.getDataType())) {
                                list.add(new ItemModel(context.getResources().getString(R.string.hide_all_status_from_this_user), R.drawable.dynamic_more_pingbi_ren, 2));
                            }
                            list.add(new ItemModel(R.string.report, R.drawable.dynamic_more_jubao, 3));
                        }


                        // The menu is rebuilt and shown on each tap, anchored to the more icon.
                        ItemPopupMenu popupMenu = new ItemPopupMenu(context, list);
                        popupMenu.show(moreIcon);
                        popupMenu.setOnItemClickListener(new MainPopupWindowInterface() {
                            @Override
                            public void onClick(int i) {
                                // Each branch hands the action to the host listener, with the
                                // position captured at bind time. Nothing happens when no listener
                                // is set.
                                if (i == 0) {
                                    if (recyclerClickListener != null) {
                                        recyclerClickListener.onCollect(dynamic);
                                    }
                                } else if (i == 1) {
                                    if (recyclerClickListener != null) {
                                        recyclerClickListener.onHideDynamic(dynamic.getDynamicId(), position);
                                    }
                                } else if (i == 2) {
                                    if (recyclerClickListener != null) {
                                        recyclerClickListener.onHideUser(dynamic.getUser().getUserId(), position);
                                    }
                                } else if (i == 3) {
                                    if (recyclerClickListener != null) {
                                        recyclerClickListener.onReportDynamic(dynamic.getDynamicId(), position, dynamic.getUser().getUserId());
                                    }
                                } else if (i == 4) {
                                    if (recyclerClickListener != null) {
                                        recyclerClickListener.onBlockItem(dynamic.getDynamicId(), position);
                                    }
                                } else if (i == 5) {
                                    if (recyclerClickListener != null) {
                                        // The type is passed along with the id so the host can
                                        // handle deletion by post type.
                                        recyclerClickListener.onDeleteDynamic(dynamic.getDynamicId(), position, dynamic.getType());
                                    }
                                }
                            }
                        });
                    }
                }
            });

        }

    }
}
