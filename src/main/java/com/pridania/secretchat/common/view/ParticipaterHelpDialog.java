package com.pridania.secretchat.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridania.secretchat.R;

/**
 * 帮助说明对话框：标题，下面是若干条（小标题 + 说明），点击任意处关闭
 */
public class ParticipaterHelpDialog extends Dialog {

    private final int titleRes;
    private final int titlesRes;
    private final int summariesRes;

    public ParticipaterHelpDialog(Context context, int titleRes, int titlesArrayRes, int summariesArrayRes) {
        super(context, R.style.my_dialog);
        this.titleRes = titleRes;
        this.titlesRes = titlesArrayRes;
        this.summariesRes = summariesArrayRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(0xffffffff);
        TextView title = new TextView(context);
        title.setTextSize(18);
        title.setText(titleRes);
        content.addView(title);
        String[] titles = context.getResources().getStringArray(titlesRes);
        String[] summaries = context.getResources().getStringArray(summariesRes);
        for (int i = 0; i < titles.length; i++) {
            TextView itemTitle = new TextView(context);
            itemTitle.setTextSize(15);
            itemTitle.setPadding(0, pad / 2, 0, 0);
            itemTitle.setText(titles[i]);
            content.addView(itemTitle);
            if (i < summaries.length) {
                TextView summary = new TextView(context);
                summary.setTextSize(13);
                summary.setText(summaries[i]);
                content.addView(summary);
            }
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);
        setContentView(scrollView);
        setCanceledOnTouchOutside(true);
    }
}
