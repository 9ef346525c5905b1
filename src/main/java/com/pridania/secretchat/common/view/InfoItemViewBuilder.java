package com.pridania.secretchat.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 资料页里的一行信息（工作、教育、协会）：标题，下面一行或两行说明
 */
public class InfoItemViewBuilder {

    /** 工作经历：公司、时间与职位、备注 */
    public View buildWorkItem(Context context, String title, String summary, String remark) {
        return createRemarkItemView(context, title, summary, remark);
    }

    /** 教育经历：学校、时间专业与学历 */
    public View buildEducationItem(Context context, String title, String summary) {
        return createItemView(context, title, summary);
    }

    /** 协会：名称、职务 */
    public View buildAssociationItem(Context context, String title, String duty) {
        return createDutyItemView(context, title, duty);
    }

    public View createRemarkItemView(Context context, String title, String summary, String remark) {
        return build(context, title, summary, remark);
    }

    public View createItemView(Context context, String title, String summary) {
        return build(context, title, summary, null);
    }

    public View createDutyItemView(Context context, String title, String duty) {
        return build(context, title, duty, null);
    }

    private View build(Context context, String title, String line1, String line2) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        TextView titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setText(title);
        layout.addView(titleView);
        addLine(context, layout, line1);
        addLine(context, layout, line2);
        return layout;
    }

    private void addLine(Context context, LinearLayout layout, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(context);
        view.setTextSize(13);
        view.setText(text);
        layout.addView(view);
    }
}
