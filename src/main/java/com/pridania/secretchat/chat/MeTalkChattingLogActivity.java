/*
 * Shows a chat-log list with a header row, plus a popup menu opened from the title bar. onCreate
 * inflates the layout, sets the title and right button, and attaches an adapter that reads from
 * the chattingLogs list. onResume fills that list once with ten sample entries and a header entry
 * at index 0, then notifies the adapter. The adapter picks a header or item holder from each
 * entry's viewType, and each holder's bind sets click targets and styling from the entry's type
 * and position. Each of the popup's five options shows a toast and then dismisses the popup.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.chat.ChattingLogBean;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.common.view.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.util.ArrayList;
import java.util.List;

public class MeTalkChattingLogActivity extends MeTalkScreenLockActivity {
    private RecyclerView recyclerView;
    /**
     * Assigned in onCreate; onResume depends on onCreate having run first when it calls
     * notifyDataSetChanged on it.
     */
    private Adapter adapter;
    /**
     * Backs the adapter directly, so any change to it must be followed by a notify call on adapter
     * before the list redraws.
     */
    private final List<ChattingLogBean> chattingLogs = new ArrayList<>();

    /**
     * Sets the opacity of the whole activity window; here it is only called from the popup's
     * dismiss listener, to restore full opacity with 1f.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.chatting_log_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupWindowStyle);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup, or the back key, dismiss it, which then fires the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // One shared listener serves all five options: it branches on the clicked view's id, shows
        // a toast, and dismisses the popup whatever the id was.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.chatting_log_popup_window_meeting_textview:
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.create_a_group_new), Toast.LENGTH_LONG).show();
                        break;
                    case R.id.chatting_log_popup_window_add_textview:
                        Toast.makeText(getBaseContext(), "添加联系人!", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.chatting_log_popup_window_scan_textview:
                        Toast.makeText(getBaseContext(), "扫一扫!", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.chatting_log_popup_window_invitation_textview:
                        Toast.makeText(getBaseContext(), "邀请好友!", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.chatting_log_popup_window_search_textview:
                        Toast.makeText(getBaseContext(), "搜索!", Toast.LENGTH_LONG).show();
                        break;
                }

                popupWindow.dismiss();
            }
        };

        contentView.findViewById(R.id.chatting_log_popup_window_meeting_textview).setOnClickListener(listener);
        contentView.findViewById(R.id.chatting_log_popup_window_add_textview).setOnClickListener(listener);
        contentView.findViewById(R.id.chatting_log_popup_window_scan_textview).setOnClickListener(listener);
        contentView.findViewById(R.id.chatting_log_popup_window_invitation_textview).setOnClickListener(listener);
        contentView.findViewById(R.id.chatting_log_popup_window_search_textview).setOnClickListener(listener);

        // Places the popup against the window's top edge, centered horizontally and pushed down by
        // the anchor's height; for a 48-pixel-high button it starts 48 pixels below the top.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, view.getHeight());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.metalk_activity_chatting_log);
        TopView titleTopView = (TopView) findViewById(R.id.chatting_log_title_topview);
        recyclerView = (RecyclerView) findViewById(R.id.chatting_log_show_recyclerview);

        titleTopView.setTitle("Chat Log");
        titleTopView.setRightOneImage(R.drawable.metalk_add_select);

        titleTopView.setTopBarTitleViewListener(new TopView.TopBarTitleViewListener() {
            @Override
            public void onRightOneClick(View view) {
                showPopupWindow(view);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is anonymous, so it and the holders reach chattingLogs and the activity's
        // methods through the enclosing instance.
        recyclerView.setAdapter(adapter = new Adapter() {
            private LogViewHolder createItemHolder(ViewGroup parent, int viewType) {
                LogViewHolder holder;

                // viewType 0 yields a HeaderViewHolder; every other value yields an
                // ItemViewHolder.
                switch (viewType) {
                    case 0:
                        View headerView = LayoutInflater.from(MeTalkChattingLogActivity.this.getBaseContext())
                                .inflate(R.layout.item_chatting_log_header, parent, false);
                        holder = new HeaderViewHolder(headerView);
                        break;
                    default:
                        View itemView = LayoutInflater.from(MeTalkChattingLogActivity.this.getBaseContext())
                                .inflate(R.layout.item_chatting_log, parent, false);

                        holder = new ItemViewHolder(itemView);
                        break;
                }

                return holder;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            private void bindItemHolder(LogViewHolder holder, int position) {
                holder.bind(position, chattingLogs.get(position));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The cast holds because onCreateViewHolder only creates LogViewHolder subclasses.
                bindItemHolder((LogViewHolder) holder, position);
            }

            @Override
            public int getItemCount() {
                return chattingLogs.size();
            }

            @Override
            public int getItemViewType(int position) {
                // The holder kind comes from the entry's viewType field, not its type field; type
                // only drives item styling.
                return chattingLogs.get(position).viewType;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filling only when the list is empty stops each later resume from appending another ten
        // entries.
        if (chattingLogs.isEmpty()) {
            for (int i = 0; i < 10; i++) {
                ChattingLogBean chattingLogBean = new ChattingLogBean();
                // For i from 0 to 9 this gives type 0 to the first two entries, type 1 to the next
                // two and type 2 to the remaining six.
                chattingLogBean.type = i < 2 ? 0 : i < 4 ? 1 : 2;
                chattingLogs.add(chattingLogBean);
            }

            // header entry at the top of the list
            chattingLogs.add(0, new ChattingLogBean(0));
            // After the header insert the list holds eleven entries with the header at position 0,
            // which shifts every item to positions 1 through 10.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Common base that lets the adapter call bind without knowing which row kind it holds.
     */
    private abstract class LogViewHolder extends ViewHolder {
        public LogViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, ChattingLogBean chattingLogBean);
    }

    private final class HeaderViewHolder extends LogViewHolder {
        private final TextView headerTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerTextView = (TextView) itemView.findViewById(R.id.chatting_log_header_textview);
        }

        @Override
        public void bind(int position, ChattingLogBean chattingLogBean) {
            // The click listener is set again on every bind because holders are recycled between
            // positions.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getBaseContext(), MeTalkBisMessageListActivity.class));
                }
            });

            // The count is the fixed string "8"; indexOf then finds the first "8" in the formatted
            // title, and the span colors that single character with the highlight color.
            String headerTitle = StringHandler.format(getResources().getString(R.string.nd_tier_contact_chats), "8");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(headerTitle);

            int indexOf = headerTitle.indexOf("8");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseContext(), R.color.chattingShopBuyRecordPriceColor)),
                    indexOf, indexOf + "8".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            headerTextView.setText(spannableStringBuilder);
        }
    }

    private final class ItemViewHolder extends LogViewHolder {
        private final View dividerView;
        private final TextView statusTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            dividerView = itemView.findViewById(R.id.chatting_log_divider_view);
            statusTextView = (TextView) itemView.findViewById(R.id.chatting_log_status_read_textview);
        }

        @Override
        public void bind(final int position, ChattingLogBean chattingLogBean) {
            LogUtil.e("Position:" + position + " --> " + chattingLogBean.viewType + ", chattingLogBean:" + chattingLogBean);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getBaseContext(), ChattingActivity.class));
                }
            });

            // Type 0 gets the top selector, type 1 the unread selector, and any other type the
            // plain selector.
            itemView.setBackgroundResource(chattingLogBean.type == 0 ? R.drawable.metalk_log_top_selector :
                    1 == chattingLogBean.type ? R.drawable.metalk_log_unread_selector :
                            R.drawable.metalk_log_selector);

            // Types 0 and 1 use the first divider color; types 2 and above use the second.
            dividerView.setBackgroundColor(Color.parseColor(2 > chattingLogBean.type ? "#1E2225" : "#384046"));
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            // The height is 3 dp for types below 2 and 1 dp otherwise, converted to pixels by
            // screen density; at density 2.0 a type 1 row gets a 6-pixel divider and a type 2 row
            // a 2-pixel one.
            layoutParams.height = (int) ((2 <= chattingLogBean.type ? 1 : 3) *
                    getResources().getDisplayMetrics().density);

            dividerView.setLayoutParams(layoutParams);

            // Position counts the header, so the first item sits at position 1 and is odd. Odd
            // rows show "99+" with 20 pixels of padding on the left and the right; even rows show
            // "8" with 5 pixels on the left (10 / 2) and 10 on the right.
            boolean isEven = position % 2 == 0;
            int padding = isEven ? 10 : 20;
            statusTextView.setText(isEven ? "8" : "99+");
            statusTextView.setPadding(padding / (isEven ? 2 : 1), 0, padding, 0);
        }
    }
}
